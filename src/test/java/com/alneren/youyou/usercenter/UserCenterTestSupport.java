/*
 * Robolectric base for tests that need a signed-in user. Before each test it starts StubServer on
 * port 18080, readies Fresco and the image loader, sets the privacy-dialog flag and saves school
 * 1, so login() and call() only work after this set-up has run. login() requests an SMS code
 * inside printedCode(), reads the code the server prints to System.out, posts it to the mobile
 * login path and saves the member it gets back. call() turns ICHttpManager's callbacks into a
 * blocking result by pumping the main looper until one of them fires.
 */
package com.alneren.youyou.usercenter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** Shared set-up of the login and Me tab tests: the stand-in server in this process, a school, small helpers. */
abstract class UserCenterTestSupport {
    static final String MOBILE = "13900000001"; // user 1 of the seed

    Context mContext;

    @Before
    public void setUpServer() throws Exception {
        // Set before Fresco.initialize so that Fresco's SoLoader set-up runs in test mode under
        // Robolectric.
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        UUStarApplication.initImageLoader(mContext);
        // SMS codes are read from this process's output, so the stand-in must run here; wait while another holds the port
        for (int i = 0; ; i++) {
            try {
                StubServer.start(18080);
                break;
            } catch (BindException e) {
                // After 121 attempts and 120 one-second sleeps, the last BindException is
                // rethrown.
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
        Pref.saveBoolean("isShowPrivacyDialog", true, mContext);
        School.getInstance(mContext).saveSchool(mContext, new JSONObject().put("school_id", 1).put("school_name", "示例大学"));
    }

    void login() throws Exception {
        login(MOBILE);
    }

    void login(final String mobile) throws Exception {
        // mobile is final because the anonymous Runnable reads it.
        final String code = printedCode(mobile, new Runnable() {
            @Override
            public void run() {
                call("common/getSmsVerifyCode", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, json("mobile", mobile));
            }
        });
        // call() also returns the error object on failure, so this line assumes the login succeeds
        // and that its payload is a JSONObject.
        Member.getInstance(mContext).saveMemberInfo(mContext, (JSONObject) call("user/login/mobile",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, json("mobile", mobile).put("sms_code", code)));
    }

    /** Runs action (which makes the app ask for a code) and returns the code the stand-in printed for mobile. */
    static String printedCode(String mobile, Runnable action) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Auto-flush and UTF-8, so printed output reaches the buffer at once and decodes to the
        // same text that is searched below.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            action.run();
            // Polls up to 100 times, each pump lasting at least 20 ms, so the wait is about 2 s at
            // most; it stops as soon as "mobile: " appears.
            for (int i = 0; i < 100 && !printed.toString("UTF-8").contains(mobile + ": "); i++) pump(20);
        } finally {
            // System.out is restored even when the action throws, so later output of the run is
            // not swallowed.
            System.setOut(out);
        }
        // Takes the first six digits after "mobile: "; for example, the line "13900000001: 123456"
        // gives 123456.
        Matcher m = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        if (!m.find()) throw new AssertionError("no SMS code printed");
        return m.group(1);
    }

    static JSONObject json(String key, Object value) {
        try {
            // JSONObject.put throws the checked JSONException, wrapped here so json() can be used
            // inline, including inside Runnables.
            return new JSONObject().put(key, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** One request through the app's ICHttpManager; the payload on success, the error object on failure. */
    Object call(String path, ICHttpManager.HttpMethod method, boolean auth, JSONObject params) {
        // One-element arrays let the anonymous callback store values that the method reads after
        // the loop.
        final Object[] result = new Object[1];
        final boolean[] done = new boolean[1];
        ICHttpManager.getInstance().request(mContext, path, method, auth, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                result[0] = data;
                done[0] = true;
            }

            @Override
            public void onFailure(Object tag, Object error) {
                result[0] = error;
                done[0] = true;
            }
        });
        // Waits for up to 250 pumps of at least 20 ms each, about 5 s; if neither callback has run
        // by then, null is returned.
        for (int i = 0; i < 250 && !done[0]; i++) pump(20);
        return result[0];
    }

    static void pump(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The do-while idles the looper at least once, even when millis is 0.
        do {
            // Runs the tasks queued on the main looper; the 10 ms sleep gives background threads
            // time to make progress between idles.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
    }

    /** The first visible view under root whose text contains text, or null. */
    static View findText(View root, String text) {
        // An INVISIBLE or GONE view ends the search for its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matches by substring, so "Log" finds a view showing "Login"; Buttons and EditTexts count
        // too, because they extend TextView.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        if (root instanceof ViewGroup) {
            // Children are searched depth-first in index order, and the first match in that order
            // wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
