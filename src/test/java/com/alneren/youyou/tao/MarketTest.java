package com.alneren.youyou.tao;

import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.market.MarketFragment;
import com.alneren.youyou.controllers.market.MarketOrderPreviewActivity;
import com.alneren.youyou.controllers.market.SchoolMarketActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** School market: shops, one shop's goods in two categories with the cart, the minimum order amount, checkout on delivery. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // This context comes from TaoTestSupport.setUp, not from StandInClient.setUp.
        mContext = TaoTestSupport.setUp();
    }

    /**
     * Searches only the child fragments of each top-level fragment. When none of them is a
     * MarketFragment it throws AssertionError, so a shop that failed to open shows up as a failed
     * test.
     */
    private static MarketFragment market(FragmentActivity activity) {
        for (Fragment pager : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment f : pager.getChildFragmentManager().getFragments()) {
                if (f instanceof MarketFragment) return (MarketFragment) f;
            }
        }
        throw new AssertionError("no MarketFragment");
    }

    /**
     * Measures at an exact 1080×4000 before looking up the holder; a position that was not laid
     * out gives a null holder, and reading itemView then throws.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    @Test
    public void shopGoodsSortByPriceDown() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://schoolMarket"));
        link.setClass(mContext, SchoolMarketActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(SchoolMarketActivity.class, link).setup().get();
        pump(1500);
        // Row 0 is the ad row, so row 1 is the first shop.
        row((ICRecyclerView) activity.findViewById(R.id.recycler_view), 1).performClick();
        pump(2000);
        View store = market(activity).getView();
        // price up, then down: 酸奶 (5.00 on promotion) first
        store.findViewById(R.id.lySortPrice).performClick();
        pump(1000);
        store.findViewById(R.id.lySortPrice).performClick();
        pump(1000);
        ICRecyclerView goods = (ICRecyclerView) store.findViewById(R.id.recycler_view);
        assertEquals("酸奶", ((TextView) row(goods, 0).findViewById(R.id.tvTitleMarketItem)).getText().toString());
    }

    @Test
    public void pickShopAddTwoCategoriesAndCheckOutOnDelivery() throws Exception {
        StandInClient.newMember(mContext);
        StandInClient.call("POST", "user/address", new JSONObject().put("name", "张三").put("mobile", "13800000000")
                .put("address", "3号楼101").put("school_id", 1));
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://schoolMarket"));
        link.setClass(mContext, SchoolMarketActivity.class);
        FragmentActivity activity = Robolectric.buildActivity(SchoolMarketActivity.class, link).setup().get();
        pump(1500);

        ICRecyclerView shops = (ICRecyclerView) activity.findViewById(R.id.recycler_view);
        // the ad row and two shops
        assertEquals(3, shops.getAdapter().getBasicItemCount());
        row(shops, 1).performClick();
        pump(2000);

        MarketFragment market = market(activity);
        View store = market.getView();
        assertEquals("校园便利店", ((TextView) store.findViewById(R.id.tvShopName)).getText().toString());
        ICRecyclerView goods = (ICRecyclerView) store.findViewById(R.id.recycler_view);
        assertEquals(3, goods.getAdapter().getBasicItemCount());
        // two bottles of water (2.00 each)
        row(goods, 0).findViewById(R.id.tvAddMarketItem).performClick();
        row(goods, 0).findViewById(R.id.tvAddMarketItem).performClick();
        TextView order = (TextView) store.findViewById(R.id.btnOrderBuyMarket);
        // 2 × 2.00 = 4.00 is 6 short of the amount needed, so the button stays disabled and shows
        // the shortfall.
        assertFalse(order.isEnabled());
        assertEquals("还差6元", order.getText().toString());

        // second category: one bag of crisps (6.50)
        ICRecyclerView categories = (ICRecyclerView) store.findViewById(R.id.recycler_view_categories);
        row(categories, 1).performClick();
        pump(1500);
        // The second category has 2 goods, and the crisps sit at position 0.
        assertEquals(2, goods.getAdapter().getBasicItemCount());
        row(goods, 0).findViewById(R.id.tvAddMarketItem).performClick();

        // The map keeps the picks from both categories, which gives 2 entries.
        assertEquals(2, market.mAllListGoodsMap.size());
        // 4.00 + 6.50 = 10.50, which reaches the minimum, so the button becomes enabled.
        assertEquals("¥10.50", ((TextView) store.findViewById(R.id.tvPriceMarket)).getText().toString());
        assertTrue(order.isEnabled());

        // back in the first category, a second bag of crisps from the cart counts once
        row(categories, 0).performClick();
        pump(1500);
        store.findViewById(R.id.lvCartMart).performClick();
        // The cart popup is found through the application shadow, and the crisps line is found by
        // its name rather than by a fixed position.
        RecyclerView cart = (RecyclerView) shadowOf((android.app.Application) mContext).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lvMartCart);
        for (int i = 0; i < ((ICRecyclerAdapter) cart.getAdapter()).getBasicItemCount(); i++) {
            View line = row(cart, i);
            if ("薯片".equals(((TextView) line.findViewById(R.id.tvGoodsNameMartCart)).getText().toString())) {
                line.findViewById(R.id.tvAddMartCart).performClick();
                break;
            }
        }
        // The extra crisps count once: 10.50 + 6.50 = 17.00.
        assertEquals("¥17.00", ((TextView) store.findViewById(R.id.tvPriceMarket)).getText().toString());

        order.performClick();
        // The preview is started for a result, so it is read with getNextStartedActivityForResult.
        Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MarketOrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity confirm = Robolectric.buildActivity(MarketOrderPreviewActivity.class, preview).setup().get();
        pump(2500);
        confirm.findViewById(R.id.tvMarketOrderCommit).performClick();
        pump(2000);
        assertTrue(confirm.isFinishing());
        // Submitting finishes the preview with RESULT_OK. The order read at index 0 of status 0
        // has pay_type 4 and a final amount equal to the cart's 17.00.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        JSONObject orders = StandInClient.call("GET", "orders?status=0", null).getJSONObject("data");
        JSONObject made = orders.getJSONArray("orders").getJSONObject(0);
        assertEquals("4", made.getString("pay_type"));
        assertEquals("17.00", made.getString("final_amount"));
    }
}
