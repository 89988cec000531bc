package com.alneren.youyou.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.ShowMain;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.home.CommentActivity;
import com.alneren.youyou.controllers.home.SecondAddActivity;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;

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
import java.util.function.Consumer;

import server.StubServer;

/**
 * The second-hand feed (newer list) joined to the older detail screen, and the comment screen's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        try {
            StubServer.start(18080);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
    }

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
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SecondHandInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("info_id", -1) > 0);
    }

    @Test
    public void commentRefusesEmptyText() {
        Intent intent = new Intent(mContext, CommentActivity.class).putExtra("info_id", 1).putExtra("title", "楼主");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.edtComment)).setText("");
        comment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        assertEquals(mContext.getString(R.string.please_write_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(comment).getResultIntent());
    }

    @Test
    public void postingChecksTheFormThenTheNewPostLeadsTheFeed() throws Exception {
        StandInClient.smsLogin(mContext, "13900000278");
        Intent intent = new Intent(mContext, SecondAddActivity.class).putExtra("type", Constants.App.second_hand_type_sale);
        SecondAddActivity add = Robolectric.buildActivity(SecondAddActivity.class, intent).setup().get();
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        assertEquals(mContext.getString(R.string.InfoIncomplete), ShadowToast.getTextOfLatestToast());
        String[][] form = {{"edtTitleForSecond", "测试台灯"}, {"edtPriceForSecond", "15"}, {"edtNewAndOldForSecond", "2024-9-1"},
                {"edtNameForSecond", "赵同学"}, {"edtGoodsPhoneForSecond", "13900000278"}, {"edtGoodsInfoForSecond", "九成新"}};
        for (String[] field : form) {
            ((TextView) add.findViewById(mContext.getResources().getIdentifier(field[0], "id", mContext.getPackageName()))).setText(field[1]);
        }
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        assertEquals(mContext.getString(R.string.upload_pictures), ShadowToast.getTextOfLatestToast());
        // the picture slot → 拍照 → the device's camera → the crop screen → the picture in the grid
        ShowMain.installCamera();
        GridView grid = (GridView) add.findViewById(R.id.gridView3);
        grid.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        answer(add, null);
        answer(add, crop -> shadowOf(crop).clickMenuItem(R.id.action_crop_done));
        assertEquals(2, grid.getAdapter().getCount());
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        for (int i = 0; i < 100 && !add.isFinishing(); i++) pump(50);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("测试台灯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Starts what `from` last asked a result of (resolved as the device would), lets `user` act on it, hands its answer back. */
    @SuppressWarnings("unchecked")
    private static void answer(Activity from, Consumer<Activity> user) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        String name = from.getPackageManager().resolveActivity(asked.intent, 0).activityInfo.name;
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), new Intent(asked.intent)).setup().get();
        if (user != null) user.accept(started);
        assertTrue(name + " answers", started.isFinishing());
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }
}
