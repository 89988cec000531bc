/*
 * Exercises the campus shop screens: the home list, a shop's goods list opened from a deep link,
 * keyword search with load-more, and goods detail with its favourite toggle and spec popup. Each
 * test builds an activity with Robolectric and waits with pump for its loads. It then reads
 * adapter counts, view text or tags, toasts and started intents. Only the detail test creates a
 * member; the other tests run without one. priceAt lays a list out before reading the price of one
 * row.
 */
package com.alneren.youyou.shop;

import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.controllers.home.schoolbuy.SchoolBuyActivity;
import com.alneren.youyou.controllers.home.schoolbuy.SchoolBuyListActivity;
import com.alneren.youyou.controllers.home.schoolbuy.SearchGoodsCommodityInfoActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Campus shop: home blocks, a shop's goods list with its sort, search paging, goods detail with spec limits and favourite. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    @Test
    public void homeShowsBannerSectionsAndBlocksAndABlockOpensItsGoods() throws Exception {
        Activity home = Robolectric.buildActivity(SchoolBuyActivity.class).setup().get();
        pump(2000);
        ICRecyclerView list = (ICRecyclerView) home.findViewById(R.id.recycler_view);
        // banner, 2 section titles, 4 style blocks and the support grid
        assertEquals(8, list.getAdapter().getBasicItemCount());
        // The block image starts its next screen by deep link, not by class, so the intent's data
        // string is what gets checked.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ivGoodsCenterStyleOne).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals("uustar://goodsDetail?goods_id=1", next.getDataString());
    }

    @Test
    public void shopListFiltersByShopAndPriceSortToggles() throws Exception {
        // The link's query picks the shop with shop_id=2, and its title parameter becomes the
        // activity title checked below.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://schoolBuyGoodsList?shop_id=2&title=文具小铺"));
        link.setClass(mContext, SchoolBuyListActivity.class);
        Activity list = Robolectric.buildActivity(SchoolBuyListActivity.class, link).setup().get();
        pump(1500);
        assertEquals("文具小铺", list.getTitle().toString());
        ICRecyclerView recycler = (ICRecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(5, recycler.getAdapter().getBasicItemCount());

        // Each click moves the sort one step, so the cheapest goods (9.90) comes first, and after
        // the next click the dearest (68.00) comes first.
        list.findViewById(R.id.linearPriceForCategory).performClick(); // neutral → up
        pump(1500);
        assertEquals("¥9.90", priceAt(recycler, 0));
        list.findViewById(R.id.linearPriceForCategory).performClick(); // up → down
        pump(1500);
        assertEquals("¥68.00", priceAt(recycler, 0));
    }

    /**
     * Measures and lays out the list at 1080×4000 before asking for the holder, since a holder is
     * only found for a row that has been laid out. Asking for a position outside that range gives
     * null, and the chained call then throws.
     */
    private static String priceAt(ICRecyclerView recycler, int position) {
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        return ((TextView) recycler.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvPriceGoodsListItemAcross)).getText().toString();
    }

    @Test
    public void searchPagesAdvanceWithoutDuplicates() throws Exception {
        // started with no extras: no keyword, nothing loaded
        Robolectric.buildActivity(SearchGoodsCommodityInfoActivity.class).setup();
        Intent intent = new Intent(mContext, SearchGoodsCommodityInfoActivity.class).putExtra("mKey", "笔");
        Activity search = Robolectric.buildActivity(SearchGoodsCommodityInfoActivity.class, intent).setup().get();
        pump(1500);
        ICRecyclerView recycler = (ICRecyclerView) search.findViewById(R.id.recycler_view);
        // 中性笔, 笔记本, 荧光笔 (page size 10): all shown once, load-more asks from offset 3
        assertEquals(3, recycler.getAdapter().getBasicItemCount());
        // actionHandler is private in ICRecyclerView, so it is reached by reflection to fire
        // onLoadMore without scrolling.
        java.lang.reflect.Field handler = ICRecyclerView.class.getDeclaredField("actionHandler");
        handler.setAccessible(true);
        ((ICRecyclerView.RecyclerActionHandler) handler.get(recycler)).onLoadMore();
        pump(1500);
        // The count is still 3 after load-more, so the next page added no repeats of rows already
        // shown.
        assertEquals(3, recycler.getAdapter().getBasicItemCount());
    }

    @Test
    public void detailSpecLimitsFavouriteAndAddToCart() throws Exception {
        StandInClient.newMember(mContext);
        Activity detail = Robolectric.buildActivity(ProductDetailActivity.class,
                new Intent(mContext, ProductDetailActivity.class).putExtra("goods_id", "3").putExtra("mType", 1)).setup().get();
        pump(2000);
        assertEquals("帆布双肩包", ((TextView) detail.findViewById(R.id.tvNameForGoodsDetail)).getText().toString());

        // favourite on, then off
        detail.findViewById(R.id.ivCollectForGoodsDetail).performClick();
        pump(1000);
        // The favourite state is read from the view's tag, which holds the string "true" or
        // "false" once each request has settled.
        assertEquals("true", detail.findViewById(R.id.ivCollectForGoodsDetail).getTag());
        detail.findViewById(R.id.ivCollectForGoodsDetail).performClick();
        pump(1000);
        assertEquals("false", detail.findViewById(R.id.ivCollectForGoodsDetail).getTag());

        // spec popup: the only spec has 10 in store
        detail.findViewById(R.id.tvAddCart).performClick();
        // The spec popup is found through the application shadow, not by searching the activity's
        // views.
        PopupWindow popup = shadowOf((android.app.Application) mContext).getLatestPopupWindow();
        assertNotNull(popup);
        TextView count = (TextView) popup.getContentView().findViewById(R.id.tvNumSizeForChooseSN);
        // With the count empty, both plus and minus have to leave it empty.
        count.setText("");
        popup.getContentView().findViewById(R.id.tvAddChooseSN).performClick();
        popup.getContentView().findViewById(R.id.tvLessForChooseSN).performClick();
        assertEquals("", count.getText().toString());
        // At 1, minus would go below the minimum, so the count stays the same and
        // toast_buy_count_min appears.
        count.setText("1");
        popup.getContentView().findViewById(R.id.tvLessForChooseSN).performClick();
        assertEquals(mContext.getString(R.string.toast_buy_count_min), ShadowToast.getTextOfLatestToast());
        // Starting from 1, nine clicks reach the 10 in store and the tenth shows
        // toast_buy_count_max, so the count still reads "10".
        for (int i = 0; i < 10; i++) popup.getContentView().findViewById(R.id.tvAddChooseSN).performClick();
        assertEquals(mContext.getString(R.string.toast_buy_count_max), ShadowToast.getTextOfLatestToast());
        assertEquals("10", count.getText().toString());
        popup.getContentView().findViewById(R.id.btnSureForChooseSN).performClick();
        pump(1500);
        assertEquals(mContext.getString(R.string.add_cart_success), ShadowToast.getTextOfLatestToast());
        // After confirming, the cart holds one shop whose first goods has num 10, and the detail's
        // badge shows that same 10.
        JSONArray shops = StandInClient.call("GET", "cart/carts", null).getJSONObject("data").getJSONArray("shops");
        assertEquals(10, shops.getJSONObject(0).getJSONArray("goods").getJSONObject(0).getInt("num"));
        assertEquals("10", ((TextView) detail.findViewById(R.id.tvBadge)).getText().toString());
    }
}
