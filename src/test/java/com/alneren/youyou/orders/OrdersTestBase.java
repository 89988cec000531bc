/*
 * Shared base for the orders tests, run before every test. It puts SoLoader in test mode,
 * initializes Fresco, starts StubServer on port 18080, stores the privacy flag and a school, and
 * logs in MOBILE with an SMS code it fetches from the server. The login goes through call(), which
 * sends one ICHttpManager request and pumps the main looper until a callback fires. smsCode()
 * wraps call() while System.out is captured. pump(), positive() and findText() let subclasses
 * advance time, accept the newest dialog and search a view tree for text.
 */
package com.alneren.youyou.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/** Shared set-up of the orders/addresses/wallet tests: stand-in server, the seeded user 1 logged in, small helpers. */
abstract class OrdersTestBase {
    static final String MOBILE = "13900000001"; // user 1 of the seed

    Context mContext;

    @Before
    public void setUpServerAndLogin() throws Exception {
        // Test mode is set before Fresco.initialize, so Fresco's native-library loading goes
        // through SoLoader's test mode on the JVM.
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        // the SMS code is read from this process's output, so the stand-in must run here; wait while another holds the port
        for (int i = 0; ; i++) {
            try {
                StubServer.start(18080);
                break;
            } catch (BindException e) {
                // The loop retries once a second; the 121st BindException (i reaches 120, after
                // about 120 s of sleeping) is rethrown and fails the test.
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
        Pref.saveBoolean("isShowPrivacyDialog", true, mContext);
        School.getInstance(mContext).saveSchool(mContext, new JSONObject().put("school_id", 1).put("school_name", "示例大学"));
        // The POST carries the mobile and the code smsCode() has just read, and the object call()
        // returns is stored through Member before any test method runs.
        Member.getInstance(mContext).saveMemberInfo(mContext, (JSONObject) call("user/login/mobile",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST, false,
                new JSONObject().put("mobile", MOBILE).put("sms_code", smsCode(MOBILE))));
    }

    /** Asks the stand-in for an SMS code and reads it from what the stand-in prints. */
    String smsCode(String mobile) throws Exception {
        // System.out is swapped for an autoflushing UTF-8 buffer for this one request only; the
        // finally restores the old stream even if call() throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("common/getSmsVerifyCode", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, new JSONObject().put("mobile", mobile));
        } finally {
            System.setOut(out);
        }
        // The printed form expected is the mobile, a colon and a space, then six digits: a line
        // "13900000001: 123456" yields "123456". The mobile goes into the regex unescaped, which
        // is harmless for an all-digit string.
        Matcher m = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        if (!m.find()) throw new AssertionError("no SMS code printed");
        return m.group(1);
    }

    /** One request through the app's ICHttpManager; the payload on success, the error object on failure. */
    Object call(String path, ICHttpManager.HttpMethod method, boolean auth, JSONObject params) throws Exception {
        // One-element arrays let the anonymous callback hand its values back, because captured
        // locals must be effectively final.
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
        // The wait is capped at 250 pumps of 20 ms, about 5 s. If neither callback fires by then,
        // the result is null.
        for (int i = 0; i < 250 && !done[0]; i++) pump(20);
        return result[0];
    }

    /**
     * The do-while runs at least once, so pump(0) still advances the looper one 20 ms step. The 10
     * ms real sleep gives responses from other threads time to arrive between steps.
     */
    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // advancing the clock lets layout frames and postDelayed work run
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    static void positive() {
        // Clicks the positive button of the most recently shown dialog. A MaterialDialog is tried
        // first, then a framework AlertDialog, and anything else is cast to the support
        // AlertDialog. When no dialog exists, the last branch ends in a NullPointerException.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d instanceof MaterialDialog) ((MaterialDialog) d).getActionButton(DialogAction.POSITIVE).performClick();
        else if (d instanceof AlertDialog) ((AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else ((android.support.v7.app.AlertDialog) d).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The first visible view under root showing exactly text, or null. */
    static View findText(View root, String text) {
        // The search is depth-first with children in index order. A view that is not VISIBLE hides
        // its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        // The match is on the full text, so a label that only contains the searched text does not
        // match.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = findText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }
}
