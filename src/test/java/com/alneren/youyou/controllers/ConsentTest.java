/*
 * Each test starts MainActivity under Robolectric with the consent flag cleared, finds the privacy
 * popup as the application's latest popup window, then clicks one of its two buttons or dismisses
 * it. It then checks whether the activity is finishing, what was saved and which activity was
 * started next. The consent flag and the splash version live in Pref, which outlives a test, so
 * setUp rewrites both before each run.
 */
package com.alneren.youyou.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.PopupWindow;

import com.facebook.soloader.SoLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.utils.Pref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launch job: the privacy popup on the first start, 不同意 closes the app without saving, 同意 saves the consent
 * and goes on to the guide, and a later start shows no popup.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsentTest {

    private Context mContext;

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        SoLoader.setInTestMode(); // the host's part: a device loads Fresco's native code itself
        // False here makes every launch in these tests behave as the first start, so the popup
        // must appear.
        Pref.saveBoolean("isShowPrivacyDialog", false, mContext);
        Pref.saveString("splashVersionCode", "", mContext);
    }

    private MainActivity launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tests read the popup right after launch, so focus is given and the main looper
        // drained before returning.
        main.onWindowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void declineClosesTheAppAndSavesNothing() {
        MainActivity main = launch();
        assertTrue(popup().isShowing());
        popup().getContentView().findViewById(R.id.rl_no).performClick();
        assertTrue(main.isFinishing());
        assertFalse(Pref.getBoolean("isShowPrivacyDialog", false, mContext));
    }

    @Test
    public void backOnThePopupClosesTheAppLikeDecline() {
        MainActivity main = launch();
        popup().dismiss();
        assertTrue(main.isFinishing());
        // Dismissing must also put the window's alpha back to full, 1 with zero tolerance.
        assertEquals(1f, main.getWindow().getAttributes().alpha, 0f);
        assertFalse(Pref.getBoolean("isShowPrivacyDialog", false, mContext));
    }

    @Test
    public void acceptSavesTheConsentAndTheNextStartShowsNoPopup() {
        MainActivity main = launch();
        popup().getContentView().findViewById(R.id.rl_ok).performClick();
        assertTrue(Pref.getBoolean("isShowPrivacyDialog", false, mContext));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // focus comes back after the popup: the route does not run again
        main.onWindowFocusChanged(false);
        main.onWindowFocusChanged(true);
        // The guide's start was already taken off the queue above, so null here means the renewed
        // focus started nothing.
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());

        PopupWindow first = popup();
        launch();
        // The same object, no longer showing, means the second launch opened no new popup.
        assertTrue(popup() == first && !first.isShowing());
    }
}
