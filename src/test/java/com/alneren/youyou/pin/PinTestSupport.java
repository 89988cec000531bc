package com.alneren.youyou.pin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("GET", "common/getSmsVerifyCode?mobile=" + mobile, null);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        if (!code.find()) throw new AssertionError("no SMS code printed for " + mobile);
        JSONObject data = call("POST", "user/login/mobile",
                new JSONObject().put("mobile", mobile).put("sms_code", code.group(1))).getJSONObject("data");
        Member.getInstance(context).saveMemberInfo(context, data);
    }

    private static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
