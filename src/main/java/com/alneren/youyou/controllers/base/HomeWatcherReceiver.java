/*
 * Reacts only to the close-system-dialogs broadcast whose reason extra is the home key, and then
 * sets the application's touchHome flag; other actions and reasons are ignored.
 */
package com.alneren.youyou.controllers.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alneren.youyou.UUStarApplication;

/**
 * 监听 Home 键：按下时记下 UUStarApplication.touchHome
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())) {
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            if (SYSTEM_DIALOG_REASON_HOME_KEY.equals(reason)) {
                Context app = context.getApplicationContext();
                // The type check avoids a ClassCastException when the application is some other
                // class.
                if (app instanceof UUStarApplication) {
                    ((UUStarApplication) app).touchHome = true;
                }
            }
        }
    }
}
