/*
 * Asks the user to confirm the given message in a dialog and, on confirm, opens a QQ chat with the
 * given number through a mqqwpa link. When no installed app handles that link, a toast asks the
 * user to install QQ instead.
 */
package com.alneren.youyou.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alneren.youyou.R;

/**
 * 腾讯 QQ 相关
 */
public class TencentUtils {

    /**
     * 提示 message 后打开与 qq 的 QQ 临时会话；未安装 QQ 时提示
     */
    public static void createChat(final Context context, String message, final String qq) {
        new AlertDialogWrapper.Builder(context)
                .setMessage(message)
                .setNegativeButton(R.string.button_cancel, null)
                .setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The qq value is appended as is, so it must already be a bare number fit
                        // for a query string.
                        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            SystemUtil.showToast(context, "请先安装QQ");
                        }
                    }
                })
                .show();
    }
}
