/*
 * Covers the quality-column screens: the column home list, a column detail opened by a VIEW intent
 * carrying column_id, a goods row's link, and writing a comment and then seeing it in the column's
 * comments and count. Each test gets its Context from StandInClient.setUp and reads a screen only
 * after pumping past its setup. The comment test writes to column 102, apart from column 101 whose
 * comment count of 2 the first test checks.
 */
package com.alneren.youyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.home.goodProduct.CreateCommentActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityCommentActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityDetailActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Quality columns: the home of columns, one column's detail, its comments and writing one. */
@RunWith(RobolectricTestRunner.class)
public class QualityTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // setUp hands back the Context used below for building intents, creating the member and
        // looking up strings.
        mContext = StandInClient.setUp();
    }

    @Test
    public void qualityHomeListsColumnsAndADetailShowsItsCounts() throws Exception {
        QualityMainActivity home = Robolectric.buildActivity(QualityMainActivity.class).setup().get();
        StandInClient.pump(2000);
        assertTrue(HomeTestSupport.texts(home.findViewById(R.id.recycler_view)).contains("宿舍好用的蓝牙音箱"));

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("uustar://qualityColumnDetail?column_id=101"));
        QualityDetailActivity detail = Robolectric.buildActivity(QualityDetailActivity.class, link).setup().get();
        StandInClient.pump(1500);
        // Column 101 is expected to show a comment count of 2 from its stored data.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tvCommentCount)).getText().toString());
        assertTrue(HomeTestSupport.texts(detail.findViewById(R.id.recycler_view)).contains("示例音箱 A：便携，续航十小时。"));
    }

    @Test
    public void aGoodsRowOpensItsGoodsLink() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("uustar://qualityColumnDetail?column_id=101"));
        QualityDetailActivity detail = Robolectric.buildActivity(QualityDetailActivity.class, link).setup().get();
        StandInClient.pump(1500);
        android.view.View row = HomeTestSupport.withText(detail.findViewById(R.id.recycler_view), "示例音箱 A：便携，续航十小时。");
        while (!row.hasOnClickListeners()) row = (android.view.View) row.getParent();
        row.performClick();
        // The row click must start an intent whose data, in string form, is the goods-detail link
        // for goods 1.
        assertEquals("uustar://goodsDetail?goods_id=1", String.valueOf(shadowOf(detail).getNextStartedActivity().getData()));
    }

    @Test
    public void aWrittenCommentShowsInTheColumnsComments() throws Exception {
        // The comment is written as a newly created member.
        StandInClient.newMember(mContext);
        // The create screen is built straight from an explicit intent naming column 102 and
        // comment_id 0, not from a link.
        Intent write = new Intent(mContext, CreateCommentActivity.class).putExtra("column_id", "102").putExtra("comment_id", 0);
        CreateCommentActivity create = Robolectric.buildActivity(CreateCommentActivity.class, write).setup().get();
        // The menu item is handed straight to onOptionsItemSelected; with the content still empty
        // the submit must be refused with the please_write_text toast.
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        assertEquals(mContext.getString(R.string.please_write_text), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.etContent)).setText("坚果很好吃");
        create.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        StandInClient.pump(1500);
        // RESULT_OK is checked only after the pump, once the submit with text has completed.
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("uustar://qualityColumnComments?column_id=102"));
        QualityCommentActivity comments = Robolectric.buildActivity(QualityCommentActivity.class, link).setup().get();
        StandInClient.pump(1500);
        assertTrue(HomeTestSupport.texts(comments.findViewById(R.id.recycler_view)).contains("坚果很好吃"));
        Intent detailLink = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("uustar://qualityColumnDetail?column_id=102"));
        QualityDetailActivity detail = Robolectric.buildActivity(QualityDetailActivity.class, detailLink).setup().get();
        StandInClient.pump(1500);
        assertEquals("1", ((TextView) detail.findViewById(R.id.tvCommentCount)).getText().toString()); // counted, not the seed's 0
    }
}
