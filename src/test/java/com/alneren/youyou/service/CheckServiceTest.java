/*
 * Starts CheckService under Robolectric with a clock time and an on/off flag, sends one
 * ACTION_TIME_TICK broadcast, and counts the notifications posted by then. minuteFromNow builds
 * the clock time from the current wall clock, so the set minute either matches the tick's minute
 * or lies two minutes away.
 */
package com.alneren.youyou.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sign-in reminder: CheckService, started with the clock MainActivity fetched, notifies on the time tick of
 * the set minute, and not at another minute or when the clock is off.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckServiceTest {

    /**
     * Passes the clock as the "clockTime" and "isOn" extras, then runs onCreate and onStartCommand
     * with flags 0 and start id 1 before any tick arrives.
     */
    private static int notificationsAfterTick(String clockTime, boolean isOn) {
        Context context = RuntimeEnvironment.getApplication();
        Intent start = new Intent(context, CheckService.class);
        start.putExtra("clockTime", clockTime);
        start.putExtra("isOn", isOn);
        ServiceController<CheckService> service = Robolectric.buildService(CheckService.class, start).create().startCommand(0, 1);

        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // Runs the main-looper work the broadcast queued, so the service has handled the tick
        // before the notifications are counted.
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications().size();
    }

    private static String minuteFromNow(int minutes) {
        // minutes * 60000L is computed as a long, so for example 2 adds 120000 ms; the result is
        // formatted as 24-hour "HH:mm".
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis() + minutes * 60000L));
    }

    @Test
    public void notifiesAtTheSetMinute() {
        assertEquals(1, notificationsAfterTick(minuteFromNow(0), true));
    }

    @Test
    public void silentAtAnotherMinute() {
        // Two minutes ahead never equals the minute of the tick, so no notification is expected.
        assertEquals(0, notificationsAfterTick(minuteFromNow(2), true));
    }

    @Test
    public void silentWhenSwitchedOff() {
        assertEquals(0, notificationsAfterTick(minuteFromNow(0), false));
    }
}
