/*
 * Posts a daily check-in reminder: the owner passes the reminder time and the on/off switch
 * through updateSetting, and onReceive compares them with the clock on each minute tick. When the
 * formatted current time equals the stored time, showCheckinNotification creates the channel, a
 * launch PendingIntent and the notification. That static method is also called from the
 * alarm-based receiver in this package.
 */
package com.alneren.youyou.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.alneren.youyou.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 签到提醒：CheckService 为它注册 ACTION_TIME_TICK（每分钟一次），到了设定的时间（"HH:mm"）
 * 且提醒开着时发一条通知，点开进入应用。
 */
public class TimeReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "checkin_remind";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Zero-padded 24-hour "HH:mm" text, compared as a string, so "08:30" can match but "8:30"
     * never does.
     */
    private String clockTime;
    private boolean isOn;

    public void updateSetting(String clockTime, boolean isOn) {
        this.clockTime = clockTime;
        this.isOn = isOn;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
            return;
        }
        if (!isOn || TextUtils.isEmpty(clockTime)) {
            return;
        }
        // Matching is to the minute only; since ACTION_TIME_TICK arrives once per minute, a
        // matching time normally fires one notification that day.
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        if (now.equals(clockTime)) {
            showCheckinNotification(context);
        }
    }

    /**
     * 发出签到提醒通知，点击打开应用
     */
    static void showCheckinNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "签到提醒",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // Creating a channel that already exists is harmless, so this can run on every call.
            manager.createNotificationChannel(channel);
        }

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            launch = new Intent();
            launch.setPackage(context.getPackageName());
        }
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every reminder;
        // FLAG_IMMUTABLE is added only on API levels that support it.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launch, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launch_logo)
                .setContentTitle("签到提醒")
                .setContentText("今天签到了吗？快来签到领U币吧")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id means a new reminder replaces any earlier one still showing.
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
