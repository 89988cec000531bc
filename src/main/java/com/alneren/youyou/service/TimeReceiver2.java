/*
 * Fires the same check-in notification as the minute-tick receiver, but only when a broadcast with
 * the custom "START_CLOCK" action arrives.
 */
package com.alneren.youyou.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 签到提醒（闹钟方式）：SignActivity.setClock 每天定时发来 "START_CLOCK"，收到后发出签到提醒通知。
 * 需要在清单中声明。
 */
public class TimeReceiver2 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("START_CLOCK".equals(intent.getAction())) {
            TimeReceiver.showCheckinNotification(context);
        }
    }
}
