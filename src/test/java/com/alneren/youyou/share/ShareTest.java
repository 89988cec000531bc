/*
 * Robolectric tests that drive the app's sharing UI and managers, the community screen and the
 * chat link handling. setUp puts SoLoader in test mode, initialises Fresco and the image loader
 * the screens use, and starts a StubServer on port 18080 unless the port is already taken. Because
 * network answers and share results arrive as posts to the main looper, pump() keeps idling that
 * looper for a fixed time before the assertions read toasts, dialogs, popups or started
 * activities. Some tests call ShareManager's onCancel and onComplete directly to play the part of
 * the share platform's result. Member's user id is shared state, so the test that sets it resets
 * it in finally.
 */
package com.alneren.youyou.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.conversation.ConversationListener;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.controllers.home.umeng.WCommunityActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.utils.ShareUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;

import server.StubServer;

/**
 * Sharing (popup grid, ShareManager results, ShareUtil's credit, the Weibo screen), the community screen and
 * the chat link rule.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Switched into test mode before Fresco.initialize, which loads its libraries through
        // SoLoader.
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        UUStarApplication.initImageLoader(mContext);
        try {
            // The returned handle is dropped, so this class never stops the server it starts.
            StubServer.start(18080);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
    }

    /**
     * Unlike a poll for one result, this always runs for the full time, idling the main looper
     * every 20 ms so responses and callbacks that arrive late are still handled.
     */
    private static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void popupGridShowsConfiguredItemsAndReportsTheShareId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] picked = {-1};
        // Builds the popup from the item ids in R.array.store_share_items; the callback records
        // the id it is handed.
        SharePopupWindow window = new SharePopupWindow(host, "分享到",
                host.getResources().getIntArray(R.array.store_share_items), false,
                new SharePopupWindow.ShareCallback() {
                    @Override
                    public void onSelectedShareItem(SharePopupWindow shareWindow, int shareId) {
                        picked[0] = shareId;
                    }
                }, null);
        window.show(host.getWindow().getDecorView());
        GridView grid = (GridView) window.getContentView().findViewById(R.id.gridView);
        // The grid shows one cell per configured item, five in all.
        assertEquals(5, grid.getAdapter().getCount());
        // The adapter builds the third cell so its label can be read and the same cell clicked.
        View cell = grid.getAdapter().getView(2, null, grid);
        assertEquals("新浪微博", ((TextView) cell.findViewById(R.id.textView)).getText().toString());
        grid.performItemClick(cell, 2, grid.getAdapter().getItemId(2));
        // The callback gets the configured share id, here 3 for the cell at position 2, not the
        // grid position.
        assertEquals(3, picked[0]);
    }

    @Test
    public void sharingFromAGoodsPageReportsThePlatformAnswer() throws Exception {
        Intent intent = new Intent(mContext, ProductDetailActivity.class).putExtra("goods_id", "1");
        ProductDetailActivity page = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        // Gives the goods page time to load its data from the server before the share button is
        // pressed.
        pump(1500);
        page.findViewById(R.id.ivShare).performClick();
        // The popup is found through the shadow application, which tracks the most recently shown
        // PopupWindow.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof SharePopupWindow && popup.isShowing());
        GridView grid = (GridView) popup.getContentView().findViewById(R.id.gridView);
        // Clicks the first cell by position alone; no view is needed for the item-click path.
        grid.performItemClick(null, 0, grid.getAdapter().getItemId(0));
        pump(300);
        // the stand-in platform has no WeChat client: its error reaches the page and closes the popup
        assertEquals("Wechat client not installed", ShadowToast.getTextOfLatestToast());
        assertFalse(popup.isShowing());
    }

    @Test
    public void shareResultCodesReachTheCaller() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] status = {-1};
        final String[] message = {null};
        ShareParams params = new ShareParams();
        // shareTo picks the platform; with no client for it the share fails and reports a message.
        params.shareTo = 1;
        params.title = "t";
        ShareManager.getInstance().share(host, params, new ShareManager.ShareManagerCallback() {
            @Override
            public void onShareComplete(int s, Integer code, String errorMessage) {
                status[0] = s;
                message[0] = errorMessage;
            }

            @Override
            public void onLoadingComplete() {
            }
        });
        pump(200);
        // the stand-in platform has no client app: failure, with its message
        assertEquals(1, status[0]);
        assertNotNull(message[0]);
        // These calls feed results to ShareManager as the platform would: a cancel must reach the
        // caller as status 2 and a completion as status 0, after the earlier failure gave 1.
        ShareManager.getInstance().onCancel(null, 9);
        pump(100);
        assertEquals(2, status[0]);
        ShareManager.getInstance().onComplete(null, 9, null);
        pump(100);
        assertEquals(0, status[0]);
    }

    @Test
    public void successfulShareIsReportedAndShowsTheCredit() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts a share through ShareUtil; with no client installed the platform first reports
        // the error checked below.
        ShareUtil.shareToSocial(host, null, 2, "http://www.app.example/goods/1", "好物", "优选好货", null, 4);
        pump(200);
        assertEquals("WechatMoments client not installed", ShadowToast.getTextOfLatestToast());
        // as when the platform reports success for the same share
        ShareManager.getInstance().onComplete(null, 9, null);
        // The longer wait covers the credit request to the server and the dialog it opens.
        pump(1500);
        assertEquals(mContext.getString(R.string.share_success), ShadowToast.getTextOfLatestToast());
        Dialog credit = ShadowDialog.getLatestDialog();
        assertNotNull(credit);
        TextView num = (TextView) credit.findViewById(R.id.tvCreditNum);
        // The credit dialog shows the amount returned for this share.
        assertEquals("U币 +5", num.getText().toString());
    }

    @Test
    public void weiboScreenRefusesEmptyTextAndReportsFailure() throws Exception {
        ShareParams params = new ShareParams();
        params.shareTo = 3;
        params.content = "发现一件好物";
        Intent intent = new Intent(mContext, ShareToWeiboActivity.class)
                .putExtra(ShareToWeiboActivity.ShareToWeiboFragment.SHARE_PARAMS, params);
        ShareToWeiboActivity activity = Robolectric.buildActivity(ShareToWeiboActivity.class, intent).setup().get();
        EditText editor = (EditText) activity.findViewById(R.id.editText);
        // The editor is filled from the ShareParams content passed in the intent.
        assertEquals("发现一件好物", editor.getText().toString());

        editor.setText("");
        // Pressing the done menu item with empty text must be refused with an alert rather than
        // attempting a share.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_done));
        assertEquals(mContext.getString(R.string.error_input_share_content_is_null),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        editor.setText("分享给你");
        // With text present the share is attempted; it fails here, shows the failure toast, and
        // leaves the screen open.
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.action_done));
        pump(300);
        assertEquals(mContext.getString(R.string.share_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void communityLinkOpensTheCommunityScreen() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://community"));
        assertEquals(WCommunityActivity.class.getName(),
                mContext.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // A user id of 7 makes the screen treat the user as logged in; it is reset to -1 in
        // finally because Member is shared across tests.
        Member.getInstance(mContext).userId = 7;
        try {
            WCommunityActivity activity = Robolectric.buildActivity(WCommunityActivity.class, link).setup().get();
            pump(200);
            // The screen must have placed its fragment in the container even though the community
            // login fails.
            assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.container));
            // the community server can't be reached: the login link-up fails and says so
            assertEquals("社区登录失败，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            Member.getInstance(mContext).userId = -1;
        }
    }

    @Test
    public void chatLinksOfTheAppOpenInTheApp() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ConversationListener listener = new ConversationListener();
        // A link with the app's own scheme is handled: the call returns true and starts an
        // activity carrying the same data.
        assertTrue(listener.onMessageLinkClick(host, "uustar://community"));
        assertEquals("uustar://community", shadowOf(host).getNextStartedActivity().getDataString());
        assertFalse(listener.onMessageLinkClick(host, "http://www.app.example/"));
        // getNextStartedActivity consumes each recorded start, so null here proves the http link
        // started nothing.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
