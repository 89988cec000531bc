/*
 * Drives the Me tab inside MainTabActivity under Robolectric on a fixed 360 by 640 dp xhdpi
 * screen. openMeTab switches the TabHost to the Me tab and pumps so its data can load. The tests
 * check the member header and the unread badge after a "message.change" broadcast, the
 * camera-permission path to the QR scanner and the login redirect when logged out. They also check
 * EditUserActivity's save and logout results.
 */
package com.alneren.youyou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.usercenter.EditUserActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Me tab (UserCenterFragment) from the main tabs, with the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MeTabTest extends UserCenterTestSupport {

    private Activity openMeTab() {
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        Activity main = controller.get();
        android.widget.TabHost tabHost = (android.widget.TabHost) main.findViewById(android.R.id.tabhost);
        // The tab is picked by its tag, the launch_tab_me string.
        tabHost.setCurrentTabByTag(main.getString(R.string.launch_tab_me));
        // 40 steps of 20 ms, 800 ms in all, for the tab's requests to come back.
        for (int i = 0; i < 40; i++) pump(20);
        return main;
    }

    @Test
    public void headerShowsTheMemberAndTheUnreadBadgeFollowsMessageChange() throws Exception {
        login();
        Activity main = openMeTab();
        View root = main.getWindow().getDecorView();
        assertNotNull(findText(root, "示例用户"));
        ((android.support.v7.widget.RecyclerView) main.findViewById(R.id.recycler_view)).scrollToPosition(2);
        pump(100);

        // "message.change" (sent by the tab itself and by the message list) refreshes the unread badge: 2 unread in the seed
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("message.change"));
        for (int i = 0; i < 40; i++) pump(20);
        View notice = findText(root, "我的消息");
        // The badge is looked up inside the row that holds the 我的消息 label.
        View badge = ((View) notice.getParent()).findViewById(R.id.tvAngle);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", ((android.widget.TextView) badge).getText().toString());
    }

    @Test
    public void scanStartsWhenTheUserGrantsTheCamera() throws Exception {
        login();
        Activity main = openMeTab();
        main.findViewById(R.id.ivScan).performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(asked.requestedPermissions);
        // The grant is recorded on the application shadow first, then the result is handed to the
        // activity by a direct call.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]); // all PERMISSION_GRANTED (0)
        Intent next;
        // Started intents with no component are skipped, so the first explicit one is the one
        // checked.
        do next = shadowOf(main).getNextStartedActivity(); while (next != null && next.getComponent() == null);
        assertEquals(com.zxing.QRCodeScanActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedOutMenuEntryGoesToLogin() {
        Member.getInstance(mContext).removeMemberInfo(mContext);
        Activity main = openMeTab();
        ((View) findText(main.getWindow().getDecorView(), "待付款").getParent()).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // Logged out, a member entry leads to LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void editUserSavesTheNicknameAndCanLogOut() throws Exception {
        login();
        Activity edit = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.etNickname)).setText("新昵称");
        edit.findViewById(R.id.tvSave).performClick();
        // Waits up to 2 s in 20 ms steps for the save to finish the activity.
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) pump(20);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("新昵称", Member.getInstance(mContext).nickname);

        Activity edit2 = Robolectric.buildActivity(EditUserActivity.class).setup().get();
        edit2.findViewById(R.id.tvLogout).performClick();
        // A fresh EditUserActivity is used for the logout; it returns UN_LOGIN's ordinal as the
        // result code and finishes.
        assertEquals(Constants.ResultsCode.UN_LOGIN.ordinal(), shadowOf(edit2).getResultCode());
        assertTrue(Member.getInstance(mContext).isLogin()); // the Me tab does the logout on this result
        assertTrue(edit2.isFinishing());
    }
}
