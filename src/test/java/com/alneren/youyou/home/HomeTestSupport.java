package com.alneren.youyou.home;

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
import server.StubServer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** Shared set-up of the home-area tests: host libraries, the stand-in, a member's session, screen texts. */
final class HomeTestSupport {

    static final int PORT = 18080; // the port of R.string.base_url
    private static int nextMobile = 0;

    private HomeTestSupport() {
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

    /** Lets the main looper run (network answers arrive on it) for the given time. */
    static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The texts of the TextViews under root, in drawing order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    /** The first view under root showing exactly this text. */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Logs in with the SMS code the stand-in prints (a new member each time). */
    static void login(Context context) throws Exception {
        String mobile = String.format("136%08d", (System.nanoTime() / 1000 + nextMobile++) % 100000000L);
        StandInClient.smsLogin(context, mobile);
    }

}
