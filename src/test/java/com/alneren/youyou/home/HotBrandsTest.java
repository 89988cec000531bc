/*
 * Drives the hot-brands flow under Robolectric: the brands list with its countdown texts, a brand
 * row opening that brand's goods grid, a goods cell opening its detail, and the detail's
 * add-to-cart and cart menu. StandInClient.setUp runs before each test, and every screen is read
 * only after a StandInClient.pump call that follows its setup, since the asserted rows and texts
 * are not there straight after setup. Each started intent is taken from the opening activity's
 * shadow and fed into the next buildActivity, so each step checks the intent the app itself built.
 */
package com.alneren.youyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.home.HotBrandsActivity;
import com.alneren.youyou.controllers.home.HotDetailActivity;
import com.alneren.youyou.controllers.home.HotStyleActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import com.alneren.youyou.controllers.cart.CartActivity;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** The home grid's hot brands: the list with its countdowns, a brand's goods, a goods' detail. */
@RunWith(RobolectricTestRunner.class)
public class HotBrandsTest {

    @Before
    public void setUp() throws Exception {
        StandInClient.setUp();
    }

    @Test
    public void brandsLoadCountDownAndARowOpensItsGoodsAndDetail() throws Exception {
        ActivityController<HotBrandsActivity> brands = Robolectric.buildActivity(HotBrandsActivity.class).setup();
        StandInClient.pump(1200);
        ListView list = ((PullToRefreshListView) brands.get().findViewById(R.id.LvPullToRefreshForHotBrands)).getRefreshableView();
        List<String> texts = HomeTestSupport.texts(list);
        assertTrue(texts.toString(), texts.contains("示例运动"));
        // 90061 s is 86400 + 3600 + 60 + 1, so one day, one hour, one minute and one second, yet
        // the text holds the day alone, trailing space included.
        assertTrue(texts.contains("剩1天 "));       // 90061 s: only the largest unit
        // 3700 s is one hour and 100 seconds, and the text holds the hour alone, with no trailing
        // space unlike the day form.
        assertTrue(texts.contains("剩1小时"));      // 3700 s
        assertTrue(texts.contains("活动已结束"));   // 0 s

        // the 59-second brand ticks down once a second
        String before = timeOf(list, "示例文具");
        // A pump of 2200 spans at least two one-second ticks, so a brand that showed 59 s must now
        // read 58 s or less; the pattern accepts 50 to 58, and the inequality below shows the
        // countdown moved.
        StandInClient.pump(2200);
        String after = timeOf(list, "示例文具");
        assertTrue(after, after.matches("剩5[0-8]秒"));
        assertNotEquals(before, after);

        // a brand row opens the brand's goods, a goods cell its detail
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent goodsIntent = shadowOf(brands.get()).getNextStartedActivity();
        assertEquals(HotStyleActivity.class.getName(), goodsIntent.getComponent().getClassName());
        assertEquals("1", goodsIntent.getStringExtra("brand_id"));
        // The goods screen is built from the very intent the list started, so it receives the
        // brand_id extra the app put there.
        HotStyleActivity goods = Robolectric.buildActivity(HotStyleActivity.class, goodsIntent).setup().get();
        StandInClient.pump(1200);
        GridView grid = (GridView) goods.findViewById(R.id.GvHotList);
        assertTrue(HomeTestSupport.texts(grid).contains("示例运动鞋"));

        grid.performItemClick(null, 0, 0);
        Intent detailIntent = shadowOf(goods).getNextStartedActivity();
        assertEquals(HotDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        HotDetailActivity detail = Robolectric.buildActivity(HotDetailActivity.class, detailIntent).setup().get();
        StandInClient.pump(1200);
        assertEquals("示例运动鞋", ((TextView) detail.findViewById(R.id.tvNameForGoodsDetail)).getText().toString());
        // Only the ending is checked, so any text in front of the amount does not matter.
        assertTrue(((TextView) detail.findViewById(R.id.tvPriceGoodsDetail)).getText().toString().endsWith("149.00"));
        brands.destroy();
    }

    @Test
    public void aHotGoodsGoesIntoTheCartWhichTheDetailsMenuOpens() throws Exception {
        // The member is created before the detail opens, and the cart read back below is expected
        // to hold the goods added here.
        StandInClient.newMember(RuntimeEnvironment.getApplication());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotDetailActivity.class).putExtra("goods_id", "211");
        HotDetailActivity detail = Robolectric.buildActivity(HotDetailActivity.class, open).setup().get();
        StandInClient.pump(1200);
        detail.findViewById(R.id.tvAddCart).performClick();
        StandInClient.pump(1200);
        String cart = StandInClient.call("GET", "cart/carts", null).toString();
        // The cart must name the goods and carry the spec value 500g chosen for goods 211 when it
        // was added.
        assertTrue(cart.contains("坚果礼盒") && cart.contains("\"spec\":\"500g\"")); // the chosen spec's value

        shadowOf(detail).clickMenuItem(R.id.action_cart);
        assertEquals(CartActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    /** The countdown text on the row showing this brand name. */
    private static String timeOf(ListView list, String brand) {
        // The name's TextView sits two levels below the row, so its grandparent is the row; if no
        // view shows the brand, withText returns null and this line throws.
        View row = (View) HomeTestSupport.withText(list, brand).getParent().getParent();
        return ((TextView) row.findViewById(R.id.tvTimeBrandItem)).getText().toString();
    }
}
