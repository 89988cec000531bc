/*
 * Tests the second-hand feature end to end under Robolectric: the feed and a category, paging,
 * posting with a camera and crop round trip, the detail screen with comments, replies and owner
 * actions, a member's own posts, and keyword search. Each test starts StubServer on port 18080,
 * accepting one that is already bound. Posts and comments are made directly through
 * StandInClient.call with a member's session_id before the screens are opened. What the screens'
 * adapters bind is then compared with what the server lists. The helpers bind rows through the
 * adapters themselves rather than needing them on screen, and answer() plays out a
 * startActivityForResult round trip by building the resolved activity and feeding its result back.
 */
package com.alneren.youyou.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.ShowMain;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.home.CommentActivity;
import com.alneren.youyou.controllers.home.SearchActivity;
import com.alneren.youyou.controllers.home.SecondAddActivity;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.controllers.home.secondhand.SearchSchoolSecondInfoActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandMineActivity;
import com.alneren.youyou.models.Member;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import server.StubServer;

/**
 * The second-hand feed (newer list) joined to the older detail screen, and the comment screen's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

    /**
     * Application context used for intents, resources, Member and School. It is set afresh before
     * every test.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // SoLoader is put in test mode before Fresco.initialize, and both happen before any
        // activity with image views is built.
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        try {
            // Unlike OrdersTestBase, a port that is already bound is accepted at once, with no
            // retry.
            StubServer.start(18080);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
    }

    /**
     * Unlike the other pump helpers, this one calls idle(), which runs only work that is already
     * due without moving the looper clock. Delayed work waits, which is why loadMore adds its own
     * idleFor.
     */
    private static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedListsPostsAndAPostOpensItsDetail() throws Exception {
        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        // MeasureSpec 0 means UNSPECIFIED. Measuring and then laying the list out at 480×4000
        // makes it create holders for the first rows, and findViewHolderForAdapterPosition needs
        // those holders.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SecondHandInfoActivity.class.getName(), next.getComponent().getClassName());
        // Any positive info_id passes, because the first post of the feed depends on what other
        // tests have already posted.
        assertTrue(next.getIntExtra("info_id", -1) > 0);
    }

    @Test
    public void aCategoryListsOnlyItsPosts() throws Exception {
        // The category comes in by extras, and the three titles expected are that category's posts
        // in list order. Any extra or missing post fails the equality.
        Intent intent = new Intent(mContext, SecondHandActivity.class).putExtra("categoryId", 2).putExtra("categoryName", "数码电子");
        SecondHandActivity category = Robolectric.buildActivity(SecondHandActivity.class, intent).setup().get();
        pump(2500);
        assertEquals(Arrays.asList("二手显示器", "机械键盘", "九成新蓝牙耳机"), titles((RecyclerView) category.findViewById(R.id.recycler_view), R.id.tv_title));
    }

    @Test
    public void commentRefusesEmptyText() {
        Intent intent = new Intent(mContext, CommentActivity.class).putExtra("info_id", 1).putExtra("title", "楼主");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.edtComment)).setText("");
        comment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        assertEquals(mContext.getString(R.string.please_write_text), ShadowToast.getTextOfLatestToast());
        // A null result intent shows that the screen reported no comment back.
        assertNull(shadowOf(comment).getResultIntent());
    }

    @Test
    public void postingChecksTheFormThenTheNewPostLeadsTheFeed() throws Exception {
        // Each posting test logs in its own mobile, so its posts don't mix with those of other
        // tests' members.
        StandInClient.smsLogin(mContext, "13900000278");
        Intent intent = new Intent(mContext, SecondAddActivity.class).putExtra("type", Constants.App.second_hand_type_sale);
        SecondAddActivity add = Robolectric.buildActivity(SecondAddActivity.class, intent).setup().get();
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        // Saving the untouched form is refused with the incomplete-info toast.
        assertEquals(mContext.getString(R.string.InfoIncomplete), ShadowToast.getTextOfLatestToast());
        // Every field gets a value, but the price is ".", and the next save is still refused as
        // incomplete.
        String[][] form = {{"edtTitleForSecond", "测试台灯"}, {"edtPriceForSecond", "."}, {"edtNewAndOldForSecond", "2024-9-1"},
                {"edtNameForSecond", "赵同学"}, {"edtGoodsPhoneForSecond", "13900000278"}, {"edtGoodsInfoForSecond", "九成新"}};
        for (String[] field : form) {
            ((TextView) add.findViewById(mContext.getResources().getIdentifier(field[0], "id", mContext.getPackageName()))).setText(field[1]);
        }
        // Toasts are reset first, so the incomplete toast asserted next can only come from this
        // second save.
        ShadowToast.reset();
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        assertEquals(mContext.getString(R.string.InfoIncomplete), ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.edtPriceForSecond)).setText("15");
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        // With the price set to 15, the form passes and the save asks for a picture instead.
        assertEquals(mContext.getString(R.string.upload_pictures), ShadowToast.getTextOfLatestToast());
        // the picture slot → 拍照 → the device's camera → the crop screen → the picture in the grid
        ShowMain.installCamera();
        GridView grid = (GridView) add.findViewById(R.id.gridView3);
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // the camera gets a content:// output (a file:// one is refused from Android 7 on)
        Intent camera = shadowOf(add).peekNextStartedActivityForResult().intent;
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        // peek left the camera request queued, so answer() takes it now and returns the camera's
        // result as it is. The second call answers the crop screen after its done item is clicked.
        answer(add, null);
        answer(add, crop -> shadowOf(crop).clickMenuItem(R.id.action_crop_done));
        // The grid then holds two cells, the cropped picture and the add slot.
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        // The test waits up to 100 × 50 ms, about 5 s, for the upload and the post to finish the
        // screen.
        for (int i = 0; i < 100 && !add.isFinishing(); i++) pump(50);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // A fresh feed is built and laid out, and the just-saved post must be its first row.
        assertEquals("测试台灯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void feedLoadMoreAsksForTheRowsAfterThoseShown() throws Exception {
        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        // The first page must hold exactly page_size rows, which assumes the server has more than
        // one page of posts.
        assertEquals(Constants.App.page_size, titles(list, R.id.tv_title).size());
        // After loadMore the whole list is compared with one request for up to 1000 rows. The
        // check holds only while the server has fewer than 1000 posts, and it fails on a repeated
        // or skipped row between pages.
        loadMore(list);
        // the second page follows the first: every post once, in the server's order
        assertEquals(listed("secondhand/secondhands?page_size=1000"), titles(list, R.id.tv_title));
    }

    @Test
    public void detailShowsThePostAndItsCommentsAndOnlyTheOwnerGetsTheOwnerMenu() throws Exception {
        // The owner posts and a second member comments, both through direct calls. The detail is
        // then opened after the commenter's login, so the first menu checks are made as a
        // non-owner.
        JSONObject owner = StandInClient.smsLogin(mContext, "13900000281");
        int infoId = post(owner.getString("session_id"), "样品相机");
        comment(StandInClient.smsLogin(mContext, "13900000282").getString("session_id"), infoId, "能便宜点吗");

        SecondHandInfoActivity asOther = openDetail(infoId);
        assertNotNull(row(asOther, R.id.tvTitleSecondHandInfo, "样品相机"));
        assertNotNull(row(asOther, R.id.tvContent, "能便宜点吗"));
        // A non-owner gets the speak item but not the owner's delete item.
        assertNotNull(menu(asOther).findItem(R.id.action_speak));
        assertNull(menu(asOther).findItem(R.id.action_delete_master));

        // With no member stored, the owner's delete item is still absent.
        Member.getInstance(mContext).removeMemberInfo(mContext);
        assertNull(menu(openDetail(infoId)).findItem(R.id.action_delete_master));

        // Storing the owner's login object again makes the edit, sold and delete items visible.
        Member.getInstance(mContext).saveMemberInfo(mContext, owner);
        Menu ownerMenu = menu(openDetail(infoId));
        for (int id : new int[]{R.id.action_editor_master, R.id.action_sold_master, R.id.action_delete_master}) {
            assertTrue(ownerMenu.findItem(id).isVisible());
        }
    }

    @Test
    public void aReplyNamesTheCommentItAnswersWhileACommentOnThePostNamesNone() throws Exception {
        JSONObject owner = StandInClient.smsLogin(mContext, "13900000283");
        int infoId = post(owner.getString("session_id"), "样品台扇");
        // askId is the comment id the server returned, which the reply's target must match later.
        int askId = comment(StandInClient.smsLogin(mContext, "13900000284").getString("session_id"), infoId, "还在吗");
        Member.getInstance(mContext).saveMemberInfo(mContext, owner);
        SecondHandInfoActivity detail = openDetail(infoId);

        // The reply button sits inside the comment row found by its text. The started intent must
        // carry that comment's id and a title made of the reply string plus the commenter's name,
        // here the last four digits of 13900000284.
        row(detail, R.id.tvContent, "还在吗").findViewById(R.id.ivBtnReply).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(askId, reply.getIntExtra("replayTo_id", 0));
        assertEquals(mContext.getString(R.string.reply) + "用户0284", reply.getStringExtra("title"));
        submitComment(reply, "在的");

        // The header's comment-to-owner button starts a comment screen with no reply target.
        row(detail, R.id.tvTitleSecondHandInfo, "样品台扇").findViewById(R.id.tvcommentsToMaster).performClick();
        submitComment(shadowOf(detail).getNextStartedActivityForResult().intent, "怎么交易");

        JSONArray sent = StandInClient.call("GET", "ApiSecondhand/commentsById?info_id=" + infoId, null, null)
                .getJSONObject("data").getJSONArray("comments");
        // The server holds three comments in posting order. The second, the reply, has
        // reply_to_comment_id equal to askId, and the third, written on the post, lacks the key
        // entirely.
        assertEquals(3, sent.length());
        assertEquals(askId, sent.getJSONObject(1).getInt("reply_to_comment_id"));
        assertFalse(sent.getJSONObject(2).has("reply_to_comment_id"));
    }

    @Test
    public void theOwnerMarksThePostSoldThenDeletesIt() throws Exception {
        // The poster's login is the last one made, and the owner menu is used on the detail
        // without storing anything else.
        int infoId = post(StandInClient.smsLogin(mContext, "13900000285").getString("session_id"), "样品书架");
        SecondHandInfoActivity detail = openDetail(infoId);
        shadowOf(detail).clickMenuItem(R.id.action_sold_master);
        confirm();
        // After the confirm, the server's status for the post reads 1, and the sold item is
        // hidden.
        assertEquals(1, StandInClient.call("GET", "secondhand/" + infoId, null, null).getJSONObject("data").getInt("status"));
        assertFalse(menu(detail).findItem(R.id.action_sold_master).isVisible());

        shadowOf(detail).clickMenuItem(R.id.action_delete_master);
        confirm();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // After deletion the same GET returns code "404" as a string at the top level, and the
        // detail finishes with RESULT_OK.
        assertEquals("404", StandInClient.call("GET", "secondhand/" + infoId, null, null).getString("code"));
    }

    @Test
    public void theOwnerEditsThePostWithANewPicture() throws Exception {
        int infoId = post(StandInClient.smsLogin(mContext, "13900000288").getString("session_id"), "样品台灯");
        SecondHandInfoActivity detail = openDetail(infoId);
        // The edit screen is built from the intent the detail asked a result for, and its title
        // field must already hold the post's title.
        shadowOf(detail).clickMenuItem(R.id.action_editor_master);
        SecondAddActivity edit = Robolectric.buildActivity(SecondAddActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        EditText title = (EditText) edit.findViewById(R.id.edtTitleForSecond);
        assertEquals("样品台灯", title.getText().toString());
        title.setText("样品台灯（降价）");
        ShowMain.installCamera();
        GridView grid = (GridView) edit.findViewById(R.id.gridView3);
        // The last grid cell is the add slot. post() sends an empty pics array, so here that is
        // cell 0.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answer(edit, null);
        answer(edit, crop -> shadowOf(crop).clickMenuItem(R.id.action_crop_done));
        shadowOf(edit).clickMenuItem(R.id.action_save_second);
        for (int i = 0; i < 100 && !edit.isFinishing(); i++) pump(50);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The new title is read back from the server, which checks that the edit was actually
        // saved.
        assertEquals("样品台灯（降价）", StandInClient.call("GET", "secondhand/" + infoId, null, null).getJSONObject("data").getString("title"));
    }

    @Test
    public void myPostsListOnlyTheMembersOwn() throws Exception {
        String me = StandInClient.smsLogin(mContext, "13900000286").getString("session_id");
        post(me, "样品鞋柜");
        post(me, "样品衣架");
        SecondHandMineActivity mine = Robolectric.buildActivity(SecondHandMineActivity.class).setup().get();
        pump(1500);
        // The list shows the later post first, so the second title posted comes first.
        assertEquals(Arrays.asList("样品衣架", "样品鞋柜"), titles((RecyclerView) mine.findViewById(R.id.recycler_view), R.id.tv_title));
    }

    @Test
    public void searchRefusesAnEmptyKeywordThenPagesThroughTheMatches() throws Exception {
        UUStarApplication.initImageLoader(mContext);
        String seller = StandInClient.smsLogin(mContext, "13900000287").getString("session_id");
        // i runs from 0 to PageSize, which posts PageSize + 1 matches, one more than a page, so a
        // second page exists. With a PageSize of 10 that is eleven posts.
        for (int i = 0; i <= Constants.PageSize; i++) post(seller, "检索样品" + i);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.linearSecondForSearch).performClick();
        // With an empty keyword the click only shows a toast and starts no activity.
        assertEquals(mContext.getString(R.string.toast_job_context), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.edtSearch)).setText("检索样品");
        search.findViewById(R.id.linearSecondForSearch).performClick();
        // The results screen is built from the intent the search started, which carries the
        // keyword typed above.
        SearchSchoolSecondInfoActivity found = Robolectric.buildActivity(SearchSchoolSecondInfoActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        pump(1500);
        RecyclerView list = (RecyclerView) found.findViewById(R.id.recycler_view);
        assertEquals(Constants.PageSize, titles(list, R.id.tvTitleGoodsListItemSearch).size());
        loadMore(list);
        // The keyword is URL-encoded as UTF-8 for the reference query, and the comparison covers
        // both pages.
        assertEquals(listed("secondhand/secondhands?page_size=1000&keyword=" + URLEncoder.encode("检索样品", "UTF-8")),
                titles(list, R.id.tvTitleGoodsListItemSearch));
    }

    /** A post of the session's member at the app's school, made through the stand-in; answers its info_id. */
    private static int post(String session, String title) throws Exception {
        // The school id comes from the app's stored School, so the post lands at the school the
        // feed lists. The price is 20 and pics is empty.
        JSONObject body = new JSONObject().put("school_id", School.getInstance(RuntimeEnvironment.getApplication()).schoolId)
                .put("type", Constants.App.second_hand_type_sale).put("title", title).put("price", 20)
                .put("recency", "2024-6-1").put("contact", "样品").put("contact_info", "13900000000").put("content", "样品帖")
                .put("pics", new JSONArray());
        // The POST goes out with the given session, and the new post's id is read from
        // data.info_id.
        return StandInClient.call("POST", "ApiSecondhand/addSeccondhand", body, session).getJSONObject("data").getInt("info_id");
    }

    private static int comment(String session, int infoId, String content) throws Exception {
        JSONObject body = new JSONObject().put("info_id", infoId).put("content", content);
        // Returns the new comment's id from data.id, which reply tests compare with
        // reply_to_comment_id.
        return StandInClient.call("POST", "secondhand/comment", body, session).getJSONObject("data").getInt("id");
    }

    private static List<String> listed(String path) throws Exception {
        // Returns the titles of data.secondhands in the server's order, the reference that the
        // app's lists are compared against.
        JSONArray rows = StandInClient.call("GET", path, null, null).getJSONObject("data").getJSONArray("secondhands");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) titles.add(rows.getJSONObject(i).getString("title"));
        return titles;
    }

    /** The titles the list's own adapter binds for its rows (category cells and the footer have none). */
    private static List<String> titles(RecyclerView list, int titleId) {
        ICRecyclerAdapter adapter = (ICRecyclerAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getBasicItemCount(); i++) {
            // Each position gets a fresh holder of its own view type and is bound directly, so the
            // row need not be on screen. Rows whose layout lacks titleId are skipped.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = (TextView) holder.itemView.findViewById(titleId);
            if (title != null) titles.add(title.getText().toString());
        }
        return titles;
    }

    /** The member's pull-up: scrolls the list to its end and lets the delayed next-page request answer. */
    private static void loadMore(RecyclerView list) throws InterruptedException {
        // Exact 480×600 specs give the list a real viewport, so the large scroll reaches the end
        // of its content.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        list.scrollBy(0, 100000);
        // The looper clock moves 600 ms so the delayed next-page request runs. pump() alone would
        // not do this, because idle() runs only work that is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        pump(2000);
    }

    private SecondHandInfoActivity openDetail(int infoId) throws InterruptedException {
        Intent intent = new Intent(mContext, SecondHandInfoActivity.class).putExtra("info_id", infoId)
                .putExtra("type", Constants.App.second_hand_type_sale);
        SecondHandInfoActivity detail = Robolectric.buildActivity(SecondHandInfoActivity.class, intent).setup().get();
        // The 1.5 s pump lets the post and its comments load before rows or the menu are read.
        pump(1500);
        return detail;
    }

    private static Menu menu(Activity activity) {
        // The menu is read from the toolbar, so visibility checks see the items the activity has
        // set there.
        return ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu();
    }

    /** The detail list's row (header or comment) whose view `id` shows `text`, as its adapter makes it. */
    private static View row(Activity detail, int id, String text) {
        // The pull-to-refresh wrapper is unwrapped to its ListView. Each position's view is made
        // afresh by getView with no view to reuse.
        android.widget.ListView list = ((PullToRefreshListView) detail.findViewById(R.id.lvPullToRefreshSecondInfo)).getRefreshableView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            View shown = row == null ? null : row.findViewById(id);
            if (shown instanceof TextView && text.equals(((TextView) shown).getText().toString())) return row;
        }
        return null;
    }

    private static void submitComment(Intent asked, String text) throws InterruptedException {
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, asked).setup().get();
        ((EditText) comment.findViewById(R.id.edtComment)).setText(text);
        comment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        // The test waits up to about 5 s for the comment request to finish the screen, and then
        // fails if it has not.
        for (int i = 0; i < 100 && !comment.isFinishing(); i++) pump(50);
        assertTrue(comment.isFinishing());
    }

    private static void confirm() throws InterruptedException {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pump(1500);
    }

    /** Starts what `from` last asked a result of (resolved as the device would), lets `user` act on it, hands its answer back. */
    @SuppressWarnings("unchecked")
    private static void answer(Activity from, Consumer<Activity> user) throws Exception {
        // getNextStartedActivityForResult removes the request from the queue, so successive calls
        // answer the camera first and then the crop.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        // The intent is resolved through the package manager, and whichever activity would take it
        // is started by its class name.
        String name = from.getPackageManager().resolveActivity(asked.intent, 0).activityInfo.name;
        // The started activity gets a copy of the intent, so the one used to deliver the result
        // stays as it was.
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), new Intent(asked.intent)).setup().get();
        if (user != null) user.accept(started);
        // The helper fails, naming the activity, if the answering screen has not finished.
        assertTrue(name + " answers", started.isFinishing());
        // The result code and data go back to from under the original intent, the way
        // onActivityResult would receive them.
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
