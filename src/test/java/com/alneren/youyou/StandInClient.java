package com.alneren.youyou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** The tests' own line to the server stand-in on the base_url port: host set-up, plain requests and an SMS login. */
public final class StandInClient {

    public static final int PORT = 18080; // the port of R.string.base_url
    private static int nextMobile = 0;
    /** The session of the member newMember logged in last. */
    private static String sessionId;

    private StandInClient() {
    }

    /** What a device and the privacy consent would have set up; the stand-in in this process (unless one answers already); no member. */
    public static Context setUp() throws Exception {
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
    public static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Logs a new member in (a fresh mobile) with the SMS code the stand-in prints; answers the login data. */
    public static JSONObject newMember(Context context) throws Exception {
        String mobile = String.format("136%08d", (System.nanoTime() / 1000 + nextMobile++) % 100000000L);
        JSONObject data = smsLogin(context, mobile);
        sessionId = data.getString("session_id");
        return data;
    }

    /** A request as the member newMember logged in last, answering the envelope. */
    public static JSONObject call(String method, String path, JSONObject body) throws Exception {
        return call(method, path, body, sessionId);
    }

    /** A request to the stand-in (as the member of sessionId, when given), answering the envelope. */
    public static JSONObject call(String method, String path, JSONObject body, String sessionId) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + PORT + "/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (sessionId != null) c.setRequestProperty("Session-Id", sessionId);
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

    /** Logs the mobile in with the SMS code the in-process stand-in prints, saves the member; answers the login data. */
    public static JSONObject smsLogin(Context context, String mobile) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("GET", "common/getSmsVerifyCode?mobile=" + mobile, null, null);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        if (!code.find()) throw new AssertionError("no SMS code printed for " + mobile);
        JSONObject data = call("POST", "user/login/mobile",
                new JSONObject().put("mobile", mobile).put("sms_code", code.group(1)), null).getJSONObject("data");
        Member.getInstance(context).saveMemberInfo(context, data);
        return data;
    }
}
