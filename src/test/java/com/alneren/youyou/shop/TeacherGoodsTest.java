/*
 * Follows the teacher recommendations from the list into one recommendation's goods, where a goods
 * is liked and then opened in product detail. A member is created first. Each Intent that is
 * started is passed to the next activity that is built. layout gives a list a fixed size so that
 * its rows can be fetched by adapter position.
 */
package com.alneren.youyou.shop;

import static com.alneren.youyou.StandInClient.call;
import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.controllers.home.teacher.UTeacherActivity;
import com.alneren.youyou.controllers.home.teacher.UTeacherDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Teacher goods: the recommendations list opens one recommendation, whose goods can be liked and opened. */
@RunWith(RobolectricTestRunner.class)
public class TeacherGoodsTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    @Test
    public void listToDetailToLike() throws Exception {
        StandInClient.newMember(mContext);
        UTeacherActivity list = Robolectric.buildActivity(UTeacherActivity.class).setup().get();
        pump(1500);
        ICRecyclerView recommends = (ICRecyclerView) list.findViewById(R.id.recycler_view);
        // The list holds 2 recommendations, and the first one, at position 0, is opened.
        assertEquals(2, recommends.getAdapter().getBasicItemCount());
        layout(recommends);
        recommends.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearForRecommends).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(UTeacherDetailActivity.class.getName(), open.getComponent().getClassName());

        UTeacherDetailActivity detail = Robolectric.buildActivity(UTeacherDetailActivity.class, open).setup().get();
        pump(1500);
        assertEquals("开学季好物推荐", detail.getTitle().toString());
        ICRecyclerView goods = (ICRecyclerView) detail.findViewById(R.id.recycler_view);
        assertEquals(4, goods.getAdapter().getBasicItemCount()); // the header and 3 goods
        layout(goods);
        // Position 1 is the first goods row, right after the header.
        View row = goods.findViewHolderForAdapterPosition(1).itemView;
        // The like count is read before the click, so the check holds whatever it starts at; for
        // example, 12 must become 13.
        int likes = Integer.parseInt(((TextView) row.findViewById(R.id.tvGoodsLikeForListItem)).getText().toString());
        row.findViewById(R.id.ivGoodsLikeDoForListItem).performClick();
        pump(1500);
        // The row is laid out and fetched again after the like, so the count is read from the
        // holder as it is bound now.
        layout(goods);
        row = goods.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.tvGoodsLikeForListItem)).getText().toString());
        // Goods 101 is the goods in row 1, and the like also shows up when that goods is read with
        // call.
        assertEquals("true", call("GET", "recommend/goods/101", null).getJSONObject("data").getJSONObject("goods").getString("liked"));

        row.findViewById(R.id.linearGoodsForListItem).performClick();
        Intent product = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // mType is 2 here, while the shop's own detail test opens the detail with 1.
        assertEquals(2, product.getIntExtra("mType", 0));
        assertEquals("101", product.getStringExtra("goods_id"));
    }

    /**
     * The EXACTLY specs fix the list at 1080×6000 whatever its content, so every row that fits
     * inside 6000 pixels gets bound.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 6000);
    }
}
