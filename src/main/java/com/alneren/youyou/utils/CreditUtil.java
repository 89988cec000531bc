/*
 * Shows a short-lived reward popup for earned U币. Both public overloads take a title and an amount
 * and pass them to the private method. That method does nothing for a null context or a
 * non-positive amount; otherwise it shows a custom progress dialog and schedules its close on the
 * main thread.
 */
package com.alneren.youyou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.models.Credit;

import org.json.JSONObject;

/**
 * 获得U币的提示：积分动画加标题和获得的数量，两秒后自动关闭
 */
public class CreditUtil {

    private static final long SHOW_TIME = 2000;

    /**
     * credit: {"title": "分享成功", "current_credit": 5}；为 null 或数量不大于 0 时不提示
     */
    public static void showCreditDialog(Context context, JSONObject credit) {
        if (credit == null) {
            return;
        }
        // Missing keys give "" and 0, and an amount of 0 shows nothing.
        showCreditDialog(context, credit.optString("title"), credit.optInt("current_credit"));
    }

    public static void showCreditDialog(Context context, Credit credit) {
        if (credit == null) {
            return;
        }
        showCreditDialog(context, credit.getTitle(), credit.getCurrent_credit());
    }

    private static void showCreditDialog(final Context context, String title, int currentCredit) {
        if (context == null || currentCredit <= 0) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_credit, null);
        ((TextView) view.findViewById(R.id.tvCreditTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvCreditNum)).setText(String.format("U币 +%d", currentCredit));

        final ProgressDialog dialog = SystemUtil.showCustomProgress(context, view, R.drawable.img_share_credit, true);
        // Posting to the main looper runs the close on the UI thread whichever thread called this;
        // the dialog closes after SHOW_TIME, 2000 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SystemUtil.closeDialog(context, dialog);
            }
        }, SHOW_TIME);
    }
}
