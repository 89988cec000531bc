package com.alneren.youyou;

import android.content.Context;

import com.alneren.youyou.models.Member;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The tests' own line to the server stand-in on the base_url port: plain requests and an SMS login. */
public final class StandInClient {

    public static final int PORT = 18080; // the port of R.string.base_url

    private StandInClient() {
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
