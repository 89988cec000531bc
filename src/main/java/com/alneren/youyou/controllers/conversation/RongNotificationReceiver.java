/*
 * Receives RongCloud push notification arrival and click callbacks, logs each one under its own
 * tag, and returns false from both.
 */
package com.alneren.youyou.controllers.conversation;

import android.content.Context;
import android.util.Log;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class RongNotificationReceiver extends PushMessageReceiver {

    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage message) {

        Log.e("融云推送到达", "fff");
        return false;
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage message) {

        Log.e("融云推送点击", "fff");
        return false;
    }
}
