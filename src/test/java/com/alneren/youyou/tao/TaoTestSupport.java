package com.alneren.youyou.tao;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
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

/** Shared set-up of the tao mall and school market tests: host libraries, the stand-in, a member's session. */
final class TaoTestSupport {

    static final int PORT = 18080; // the port of R.string.base_url
    static String sessionId;

    private TaoTestSupport() {
    }

    static Context setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode();
        Fresco.initialize(context);
        UUStarApplication.initImageLoader(context);
        // another test process may hold the port for a while: wait for it, as this process's stand-in
        // (with its SMS codes) is needed
        for (int i = 0; ; i++) {
            try {
                StubServer.start(PORT);
                break;
            } catch (BindException e) {
                if (i == 300) throw e;
                Thread.sleep(1000);
            }
        }
        Member.getInstance(context).removeMemberInfo(context);
        School.getInstance(context).saveSchool(context, new JSONObject().put("school_id", 1).put("school_name", "示例大学"));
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
        sessionId = data.getString("session_id");
        Member.getInstance(context).saveMemberInfo(context, data);
    }

    /** A request as the logged-in member, answering the envelope. */
    static JSONObject call(String method, String path, JSONObject body) throws Exception {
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
}
