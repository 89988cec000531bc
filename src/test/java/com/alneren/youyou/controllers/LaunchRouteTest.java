package com.alneren.youyou.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.location.LocationActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.utils.Pref;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * From consent to the main tabs: the route MainActivity takes after consent (guide, then school choice or tabs),
 * and a school picked in LocationActivity being saved and leading to the tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRouteTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp(); // the tabs draw with Fresco and fetch the launch ad through the image loader
        // consent given earlier; the School singleton outlives a test, so it is reset here
        Pref.saveBoolean("isShowPrivacyDialog", true, mContext);
        School.getInstance(mContext).removeSchool(mContext);
        // An empty splash version makes MainActivity show the guide first; the other tests set it
        // to 2.2 so the guide is skipped.
        Pref.saveString("splashVersionCode", "", mContext);
        Pref.saveString("launch.pic.local", "", mContext); // no launch ad kept from an earlier test's tabs
    }

    private static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The route is read right after this returns, so focus is given and the main looper idled
        // first.
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void firstStartShowsGuideThenSchoolChoice() {
        MainActivity main = startMain().get();

        ShadowActivity.IntentForResult guide = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("guide not started", guide);
        assertEquals(SplashActivity.class.getName(), guide.intent.getComponent().getClassName());
        // MainActivity must start the guide for a result with request code 1025; the school choice
        // below uses 1001.
        assertEquals(1025, guide.requestCode);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, guide.intent).setup().get();
        splash.findViewById(R.id.btnGuideEnter).performClick();
        assertTrue(splash.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(splash).getResultCode());

        // receiveResult matches the pending request by this intent, so MainActivity gets its
        // result for code 1025 with RESULT_OK.
        shadowOf(main).receiveResult(guide.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult location = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("school choice not started", location);
        assertEquals(LocationActivity.class.getName(), location.intent.getComponent().getClassName());
        assertEquals(1001, location.requestCode);
    }

    @Test
    public void startWithSavedSchoolGoesStraightToTabs() throws Exception {
        Pref.saveString("splashVersionCode", "2.2", mContext);
        // A saved school with id 1 and a known splash version leave nothing to ask, so
        // MainActivity opens the tabs and finishes.
        School.getInstance(mContext).saveSchool(mContext, new JSONObject().put("school_id", 1).put("school_name", "示例大学"));

        MainActivity main = startMain().get();

        Intent next = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void pickedSchoolIsSavedAndTabsOpen() throws Exception {
        Pref.saveString("splashVersionCode", "2.2", mContext);
        MainActivity main = startMain().get();
        ShadowActivity.IntentForResult location = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), location.intent.getComponent().getClassName());

        // province → city → school, each list from the stand-in
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class, location.intent).setup().get();
        shadowOf(activity).setCallingActivity(main.getComponentName()); // started for result, as a device tells it
        ListView list = (ListView) activity.findViewById(R.id.lvLocation);
        for (int step = 0; step < 3; step++) {
            long end = System.currentTimeMillis() + 15000;
            while (list.getAdapter().getCount() == 0 && System.currentTimeMillis() < end) {
                StandInClient.pump(50);
            }
            assertTrue("empty list at step " + step, list.getAdapter().getCount() > 0);
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
            if (step < 2) {
                // the next level replaces this one
                long until = System.currentTimeMillis() + 15000;
                // The first row's text before and after the click tells the levels apart, since
                // the count alone may not change when the next list arrives.
                String first = String.valueOf(list.getAdapter().getItem(0));
                while (String.valueOf(list.getAdapter().getItem(0)).equals(first) && System.currentTimeMillis() < until) {
                    StandInClient.pump(50);
                }
            }
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The third click both saves the school and finishes with RESULT_OK, and the checks here
        // read the saved school back from the singleton and Pref.
        assertTrue(School.getInstance(mContext).isHasSchool());
        assertEquals(1, Pref.getInt("school.Id", mContext));
        assertEquals("示例大学", School.getInstance(mContext).schoolName);

        shadowOf(main).receiveResult(location.intent, Activity.RESULT_OK, null);
        Intent tabs = shadowOf(main).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());

        MainTabActivity tabActivity = Robolectric.buildActivity(MainTabActivity.class, tabs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home fragment must be the current tab once the looper has idled.
        FragmentTabHost tabHost = (FragmentTabHost) tabActivity.findViewById(android.R.id.tabhost);
        assertTrue(tabHost.getCurrentFragment() instanceof com.alneren.youyou.controllers.home.HomeMainFragment);
        // The application's flag is expected to be set once MainTabActivity has been created.
        assertTrue(((UUStarApplication) tabActivity.getApplication()).isMainActivityRunning());
    }

    @Test
    public void aSchoolPickedFromTheHomeRebuildsTheTabs() throws Exception {
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get(); // as the home starts it
        ListView list = (ListView) activity.findViewById(R.id.lvLocation);
        String first = null; // the list before the pick: the next level replaces it
        // Picks row 0, then 0, then 1, so the school chosen is the second one in the first city,
        // 示例理工学院.
        for (int pick : new int[]{0, 0, 1}) {
            // The empty loop waits until row pick exists and the first row differs from the
            // previous level's; on the first pass first is null, which String.equals never
            // matches, so only the count decides.
            for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end
                    && (list.getAdapter().getCount() <= pick || String.valueOf(list.getAdapter().getItem(0)).equals(first)); StandInClient.pump(50)) ;
            first = String.valueOf(list.getAdapter().getItem(0));
            list.performItemClick(list.getAdapter().getView(pick, null, list), pick, 0);
        }
        assertEquals("示例理工学院", School.getInstance(mContext).schoolName);
        Intent tabs = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        // Started without a calling activity, the pick opens the tabs itself, and the clear-task
        // flag drops the old task so the tabs are rebuilt.
        assertTrue((tabs.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
