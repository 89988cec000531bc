/*
 * Checks the Tao agent screens for a logged-in member. They are the picks feed (its tabs, copy on
 * long press, and browse records kept in the ActiveAndroid database), the commission total, the
 * invite QR code with copy and save, and the pull-new web page. Before every test, setUp sets
 * ActiveAndroid up again on the test context and creates a member. clipboard reads the first item
 * of the primary clip. byText walks a view tree depth-first to find a TextView with the exact text
 * given.
 */
package com.alneren.youyou.tao;

import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.tao.TaoFineActivity;
import com.alneren.youyou.controllers.tao.TaoManageMoneyActivity;
import com.alneren.youyou.controllers.tao.TaoPullNewActivity;
import com.alneren.youyou.controllers.tao.TaoQrCodeActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.FineGoods;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Tao agent tools from the Me tab: the picks feed, the invite code (QR) and the pull-new page. */
@RunWith(RobolectricTestRunner.class)
public class TaoAgentTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = TaoTestSupport.setUp();
        // the app opens its database only after the privacy consent; this test's own one
        ActiveAndroid.dispose();
        ActiveAndroid.initialize(mContext);
        StandInClient.newMember(mContext);
    }

    @Test
    public void picksFeedTabsCopyTextAndSendBrowseRecords() throws Exception {
        ActivityController<TaoFineActivity> controller = Robolectric.buildActivity(TaoFineActivity.class).setup();
        FragmentActivity feed = controller.get();
        pump(1500);
        ICRecyclerView list = (ICRecyclerView) feed.findViewById(R.id.recycler_view);
        // The default tab shows 3 items.
        assertEquals(3, list.getAdapter().getBasicItemCount());
        // 福利资讯: type 2 only
        byText(feed.findViewById(R.id.magic_indicator2), "福利资讯").performClick();
        pump(1500);
        assertEquals(1, list.getAdapter().getBasicItemCount());
        // The tab now holds one item, so the first child is that item's row.
        View row = list.getChildAt(0);
        // The share count is shown shortened to "1万".
        assertEquals("1万", ((TextView) row.findViewById(R.id.tvShare)).getText().toString());
        row.findViewById(R.id.tvContent).performLongClick();
        assertEquals("文案已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(clipboard().startsWith("福利分享"));
        // leaving the feed sends the browse records, which are then deleted
        assertTrue(new Select().from(FineGoods.class).where("special_id > 0").execute().size() > 0);
        controller.pause().stop().destroy();
        pump(1000);
        assertEquals(0, new Select().from(FineGoods.class).where("special_id > 0").execute().size());
    }

    @Test
    public void commissionIsTheSettledTaoOrders() throws Exception {
        FragmentActivity money = Robolectric.buildActivity(TaoManageMoneyActivity.class).setup().get();
        pump(1000);
        // the one settled order (tk_status 3) earned 9.90
        assertEquals("¥9.90", ((TextView) money.findViewById(R.id.tvTotalMoney)).getText().toString());
    }

    @Test
    public void qrCodeShowsAndCopiesTheInviteCode() throws Exception {
        FragmentActivity qr = Robolectric.buildActivity(TaoQrCodeActivity.class).setup().get();
        pump(1000);
        assertEquals("UU8888", ((TextView) qr.findViewById(R.id.tvCode)).getText().toString());
        qr.findViewById(R.id.tvCopy).performClick();
        assertEquals("UU8888", clipboard());
        // saving writes the picture; the bitmap recycled after writing isn't one the image cache still hands out
        shadowOf(qr).clickMenuItem(R.id.action_save_qr_code);
        pump(1500);
        // The toast text is passed as the message, so a failure shows the actual text.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片保存到"));
        MemoryCache cache = ImageLoader.getInstance().getMemoryCache();
        // No bitmap the cache still holds may be recycled.
        for (String key : cache.keys()) assertFalse(key, cache.get(key) != null && cache.get(key).isRecycled());
        // a save that can't write (a file stands where the folder goes) is reported as failed
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "优优");
        for (File f : dir.listFiles()) f.delete();
        assertTrue(dir.delete() && dir.createNewFile());
        shadowOf(qr).clickMenuItem(R.id.action_save_qr_code);
        pump(1500);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("图片保存失败"));
    }

    @Test
    public void pullNewLoadsTheServerPageAndCopiesShareText() throws Exception {
        TaoPullNewActivity page = Robolectric.buildActivity(TaoPullNewActivity.class).setup().get();
        pump(1000);
        assertEquals("邀请好友领红包", page.getSupportActionBar().getTitle().toString());
        assertEquals("http://web.example/tao/pull_new", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // onShareClick is called with a null view and still copies the share text.
        page.onShareClick(null);
        assertEquals("新人下载手机淘宝领红包，复制链接打开", clipboard());
        // not logged in: login first
        Member.getInstance(mContext).removeMemberInfo(mContext);
        TaoPullNewActivity guest = Robolectric.buildActivity(TaoPullNewActivity.class).setup().get();
        assertTrue(guest.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());
    }

    private String clipboard() {
        // It is only called after a copy has happened, because getPrimaryClip returns null when
        // nothing has been copied.
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /**
     * A matching node returns itself before its children are searched. Otherwise the first match
     * found depth-first is returned, or null when the tree has none.
     */
    private static View byText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = byText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
