package com.alneren.youyou.errands;

import static com.alneren.youyou.StandInClient.pump;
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
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.conversation.ConversationActivity;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.controllers.paotui.CreateTaskActivity;
import com.alneren.youyou.controllers.paotui.OccupyTasksActivity;
import com.alneren.youyou.controllers.paotui.PaoTuiMainActivity;
import com.alneren.youyou.controllers.paotui.PaoTuiMainFragment;
import com.alneren.youyou.controllers.paotui.TaskDetailsActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

/** Errands: the task list, taking a task, posting one, the detail as runner and as author (complete, rate). */
@RunWith(RobolectricTestRunner.class)
public class ErrandsTest {

    private static final int PORT = 18080; // the port of R.string.base_url
    private static final String AUTHOR_MOBILE = "13900000031"; // seed user 31 posts waiting tasks
    private Context mContext;
    /**
     * Set by login and sent by call as the Session-Id header; null until a test's first login.
     */
    private String sessionId;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        try {
            StubServer.start(PORT);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
        // The saved member can outlive a test, so each test starts logged out.
        Member.getInstance(mContext).removeMemberInfo(mContext);
    }

    @Test
    public void taskListShowsTasksAndTakingNeedsLogin() throws Exception {
        Activity home = Robolectric.buildActivity(PaoTuiMainActivity.class).setup().get();
        pump(2000);
        List<View> rows = rows(home);
        // The seed data gives at least three tasks, among them one waiting (抢单) and one finished
        // (已完成).
        assertTrue(rows.size() >= 3);
        View waiting = rowWithStatus(rows, "抢单");
        assertTrue(waiting.findViewById(R.id.tvTaskStatus).isEnabled());
        assertFalse(rowWithStatus(rows, "已完成").findViewById(R.id.tvTaskStatus).isEnabled());
        waiting.findViewById(R.id.tvTaskStatus).performClick();
        // With no member saved, tapping 抢单 starts the login screen instead of taking the task.
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void takingATaskMovesItToMyTakenTasks() throws Exception {
        // A new mobile for each run is 137 plus eight digits of the microseconds: nanoTime
        // 123456789012345 gives 123456789012, kept as 56789012, so 13756789012; a fresh member has
        // taken nothing yet.
        login(String.format("137%08d", (System.nanoTime() / 1000) % 100000000L));
        Activity home = Robolectric.buildActivity(PaoTuiMainActivity.class).setup().get();
        pump(2000);
        View waiting = rowWithStatus(rows(home), "抢单");
        String title = text(waiting, R.id.tvTitleRunMain);
        waiting.findViewById(R.id.tvTaskStatus).performClick();
        pump(1500);
        assertEquals(mContext.getString(R.string.occupyTaskOk), ShadowToast.getTextOfLatestToast());
        // The fresh member's single taken task makes the badge read 1.
        assertEquals("1", ((TextView) home.findViewById(R.id.tvBadge)).getText().toString());

        Activity taken = Robolectric.buildActivity(OccupyTasksActivity.class).setup().get();
        pump(1500);
        // The taken task shows 进行中 in the list of my taken tasks, with the same title as the row
        // tapped.
        View row = rowWithStatus(rows(taken), "进行中");
        assertEquals(title, text(row, R.id.tvTitleRunMain));
    }

    @Test
    public void postingATaskChecksTheFormThenOpensItsPayment() throws Exception {
        login(String.format("138%08d", (System.nanoTime() / 1000) % 100000000L));
        CreateTaskActivity create = Robolectric.buildActivity(CreateTaskActivity.class).setup().get();
        create.findViewById(R.id.goPay).performClick();
        // The form is checked in order: an empty description fails first, then a fee of 60 is
        // refused, while 4 with an address gets through.
        assertEquals(mContext.getString(R.string.describeTask), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtDes)).setText("帮忙去东门取一份外卖");
        ((EditText) create.findViewById(R.id.edtFee)).setText("60");
        create.findViewById(R.id.goPay).performClick();
        assertEquals(mContext.getString(R.string.feeError), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.edtFee)).setText("4");
        ((EditText) create.findViewById(R.id.tvAddressCreateTask)).setText("8号宿舍楼 101");
        create.findViewById(R.id.goPay).performClick();
        pump(1500);

        Intent pay = shadowOf(create).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The new task is expected first on page 0 of the task list.
        JSONObject mine = call("GET", "paotui/list?page_index=0&page_size=10", null).getJSONObject("data").getJSONArray("pts").getJSONObject(0);
        assertEquals("帮忙去东门取一份外卖", mine.getString("content"));
        assertEquals(mine.getString("pt_order_id"), pay.getStringExtra("orderId"));
        assertEquals("去支付", mine.getString("status_desc")); // unpaid: the Alipay stand-in never pays
    }

    @Test
    public void detailShowsRunnerAndAuthorViewsAndTheAuthorCompletesAndRates() throws Exception {
        login(String.format("135%08d", (System.nanoTime() / 1000) % 100000000L));
        int ptId = -1;
        JSONArray pts = call("GET", "paotui/list?page_index=0&page_size=50", null).getJSONObject("data").getJSONArray("pts");
        // Takes the first waiting task (status 1) posted by seed user 31; the ptId < 0 test in the
        // loop condition stops at the first match.
        for (int i = 0; i < pts.length() && ptId < 0; i++) {
            JSONObject p = pts.getJSONObject(i);
            if (p.getInt("status") == 1 && p.getInt("user_id") == 31) ptId = p.getInt("pt_id");
        }
        assertEquals(0, call("POST", "paotui/" + ptId + "/occupy", new JSONObject().put("school_id", 1)).getInt("code"));

        // the runner: no fee or take button, the author's phone, only "free" in the menu, a chat with the author
        TaskDetailsActivity asRunner = detail(ptId);
        assertEquals(View.GONE, asRunner.findViewById(R.id.tvFeeRunMain).getVisibility());
        assertEquals(View.VISIBLE, asRunner.findViewById(R.id.ivPhone).getVisibility());
        assertEquals(View.GONE, asRunner.findViewById(R.id.tvCompleteTaskDetail).getVisibility());
        RoboMenu menu = new RoboMenu(asRunner);
        asRunner.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_free));
        assertNull(menu.findItem(R.id.action_cancel));
        assertChatWith(asRunner, asRunner.findViewById(R.id.ivChat), "31");
        // Read now, since logging in as the author below replaces the saved member.
        int runnerId = Member.getInstance(mContext).userId;

        // the author: the runner's row and the complete button; completing opens the rating
        login(AUTHOR_MOBILE);
        TaskDetailsActivity asAuthor = detail(ptId);
        assertNotNull(asAuthor.findViewById(R.id.tvRunCount));
        menu = new RoboMenu(asAuthor);
        asAuthor.onCreateOptionsMenu(menu);
        assertNull(menu.findItem(R.id.action_cancel));
        // findViewById also searches the view itself and its descendants, so climbing the parents
        // from the run count reaches the runner's row that holds a chat icon.
        View runnerRow = asAuthor.findViewById(R.id.tvRunCount);
        while (runnerRow.findViewById(R.id.ivChat) == null) runnerRow = (View) runnerRow.getParent();
        assertChatWith(asAuthor, runnerRow.findViewById(R.id.ivChat), String.valueOf(runnerId));
        asAuthor.findViewById(R.id.tvCompleteTaskDetail).performClick();
        // Confirms the complete dialog; after the pump, the latest dialog is the rating one.
        positive(ShadowDialog.getLatestDialog());
        pump(1500);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((AppCompatRatingBar) rating.findViewById(R.id.rtbComment)).setRating(4);
        ((EditText) rating.findViewById(R.id.edtComment)).setText("很准时");
        positive(rating);
        pump(1500);

        JSONObject task = call("GET", "paotui/" + ptId, null).getJSONObject("data").getJSONObject("paotui");
        assertEquals(3, task.getInt("status"));
        assertEquals(4, task.getJSONObject("rank").getJSONObject("from_author").getInt("score"));
        // Lays the list out again so the rows refreshed after rating are bound before the comment
        // header is read.
        rows(asAuthor);
        assertEquals("发布人对接单人的评价:", ((TextView) asAuthor.findViewById(R.id.tvCommentTo)).getText().toString());
    }

    @Test
    public void takeIsForOthersWaitingTasksAndPayForOnesOwnUnpaidTask() {
        // With the member as user 7: status 1 is on for author 8 and off for 7, status 0 is on for
        // 7 and off for 8, and statuses 2 and 3 are off.
        Member.getInstance(mContext).userId = 7;
        assertTrue(enabled(1, 8));
        assertFalse(enabled(1, 7));
        assertTrue(enabled(0, 7));
        assertFalse(enabled(0, 8));
        assertFalse(enabled(2, 8));
        assertFalse(enabled(3, 7));
    }

    private boolean enabled(int status, int authorUserId) {
        TextView fee = new TextView(mContext), state = new TextView(mContext);
        // Each case gets fresh views, so no state carries over from one check to the next; the
        // state view's enabled flag is the answer.
        PaoTuiMainFragment.setBtnEnable(mContext, status, authorUserId, fee, state);
        return state.isEnabled();
    }

    private TaskDetailsActivity detail(int ptId) throws InterruptedException {
        Intent intent = new Intent(mContext, TaskDetailsActivity.class).putExtra("task_id", ptId);
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        pump(1500);
        rows(activity);
        return activity;
    }

    /** The chat icon shows and opens the conversation link with that user, which the manifest joins to the chat screen. */
    private void assertChatWith(Activity detail, View chat, String userId) {
        assertEquals(View.VISIBLE, chat.getVisibility());
        chat.performClick();
        Intent link = shadowOf(detail).getNextStartedActivity();
        // Only the scheme, host and path are compared here; the target user is checked through the
        // targetId query parameter.
        assertEquals("rong://com.alneren.youyou/conversation/private", link.getData().buildUpon().clearQuery().build().toString());
        assertEquals(userId, link.getData().getQueryParameter("targetId"));
        // Resolving through the package manager checks the manifest's intent filter, not just the
        // link itself.
        assertEquals(ConversationActivity.class.getName(), mContext.getPackageManager().resolveActivity(link, 0).activityInfo.name);
    }

    /**
     * Throws ClassCastException if the dialog given is not a MaterialDialog.
     */
    private static void positive(Dialog dialog) {
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The list's rows, laid out. */
    private static List<View> rows(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Robolectric gives the list no real size, so an exact 480 by 6000 measure and layout
        // makes it bind its child rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 6000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a title view are left out.
            if (list.getChildAt(i).findViewById(R.id.tvTitleRunMain) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View rowWithStatus(List<View> rows, String status) {
        // Returns the first row whose status text matches exactly.
        for (View row : rows) if (status.equals(text(row, R.id.tvTaskStatus))) return row;
        throw new AssertionError("no row with status " + status);
    }

    private static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs the member with this mobile in with the SMS code the stand-in prints. */
    private void login(String mobile) throws Exception {
        // Keeps the session so that this test's call helper acts as this member.
        sessionId = StandInClient.smsLogin(mContext, mobile).getString("session_id");
    }

    private JSONObject call(String method, String path, JSONObject body) throws Exception {
        // Uses this test's own session rather than the one StandInClient.newMember keeps.
        return StandInClient.call(method, path, body, sessionId);
    }
}
