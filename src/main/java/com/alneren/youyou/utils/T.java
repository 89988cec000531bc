/*
 * Shows the message as a short toast on the given context.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 简写
 */
public class T {

    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
