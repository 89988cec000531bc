/*
 * A PopupWindow whose content view sits on a fully transparent background.
 */
package com.alneren.youyou.controllers.usercenter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 全屏弹窗（隐私协议等），背景透明
 */
public class MyPopwindow extends PopupWindow {

    public MyPopwindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // Alpha 0, so only the content view is visible.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }
}
