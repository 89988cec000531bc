package com.alneren.youyou.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.home.CommentActivity;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;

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
}
