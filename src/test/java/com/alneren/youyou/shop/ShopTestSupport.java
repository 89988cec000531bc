package com.alneren.youyou.shop;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.StandInClient;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.net.BindException;

import server.StubServer;

/** Shared set-up of the shop and cart tests: host libraries, the stand-in, a member's session. */
final class ShopTestSupport {

    static final int PORT = 18080; // the port of R.string.base_url
    static String sessionId;

    private ShopTestSupport() {
    }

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

    /** Lets the main looper run (network answers arrive on it) for the given time. */
    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs a new member in with the SMS code the stand-in prints. */
    static void login(Context context) throws Exception {
        String mobile = String.format("136%08d", (System.nanoTime() / 1000) % 100000000L);
        sessionId = StandInClient.smsLogin(context, mobile).getString("session_id");
    }

    /** A request as the logged-in member, answering the envelope. */
    static JSONObject call(String method, String path, JSONObject body) throws Exception {
        return StandInClient.call(method, path, body, sessionId);
    }
}
