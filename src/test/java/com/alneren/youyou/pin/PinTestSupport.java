package com.alneren.youyou.pin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.StandInClient;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.robolectric.RuntimeEnvironment;

import java.net.BindException;
import java.time.Duration;

import server.StubServer;

/** Shared set-up of the group-buy and credit-shop tests: host libraries, the stand-in, a member's session. */
final class PinTestSupport {

    static final int PORT = 18080; // the port of R.string.base_url
    private static int nextMobile = 0;

    private PinTestSupport() {
    }

    /** What a device and the privacy consent would have set up; the stand-in in this process. */
    static Context setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(context);
        UUStarApplication.initImageLoader(context);
        try {
            StubServer.start(PORT);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
        Member.getInstance(context).removeMemberInfo(context);
        return context;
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
        if (mobile == null) mobile = String.format("137%08d", (System.nanoTime() / 1000 + nextMobile++) % 100000000L);
        StandInClient.smsLogin(context, mobile);
    }

}
