package com.alneren.youyou.pin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.StandInClient;

import java.time.Duration;

/** The group-buy and credit-shop tests' looper pump (its clock moves along for the countdowns) and login. */
final class PinTestSupport {

    private PinTestSupport() {
    }

    /** Lets the main looper run for the given time (network answers arrive on it; its clock moves along for timers). */
    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Logs in with the SMS code the stand-in prints; null mobile = a new member. */
    static void login(Context context, String mobile) throws Exception {
        if (mobile == null) StandInClient.newMember(context);
        else StandInClient.smsLogin(context, mobile);
    }

}
