/*
 * Drives the cart, order preview, payment choice and Alipay screens under Robolectric. Each test
 * seeds data with StandInClient.call, then checks what each screen shows and which activity it
 * starts next. Every test takes a fresh context from StandInClient.setUp, and the tests that need
 * a logged-in user call newMember first. Each click that starts a load is followed by pump before
 * anything is read. Each Intent caught with getNextStartedActivity is passed to the next
 * buildActivity, so the flow is checked one screen at a time, in the order a user moves through
 * it.
 */
package com.alneren.youyou.shop;

import static com.alneren.youyou.StandInClient.call;
import static com.alneren.youyou.StandInClient.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.AliPayActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.cart.CartActivity;
import com.alneren.youyou.controllers.cart.OrderPreviewActivity;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.models.Member;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** Cart, checkout and payment: ticked total, quantity change, order from the cart, and Alipay answering unpaid. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    @Test
    public void neverLoggedInUserSeesNoCart() throws Exception {
        // The value is set before the activity is built, so the cart sees a user who never logged
        // in, and its main layout has to finish GONE.
        Member.getInstance(mContext).userId = 0; // nothing saved yet: the preference default
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        pump(500);
        assertEquals(View.GONE, cart.findViewById(R.id.layoutCartMain).getVisibility());
    }

    @Test
    public void cartToCheckoutToPaymentWhichStaysUnpaid() throws Exception {
        StandInClient.newMember(mContext);
        // These two carts are in different shops (shop_id 1 and 2), so the list gets one header
        // and one goods row per shop, which gives the 4 rows counted below.
        call("POST", "cart", new JSONObject().put("goods_id", 1).put("product_id", 11).put("shop_id", 1).put("num", 1).put("type", 1));
        call("POST", "cart", new JSONObject().put("goods_id", 5).put("product_id", 51).put("shop_id", 2).put("num", 2).put("type", 1));
        // The address is created before any checkout screen is built, and none of those screens is
        // given an address later.
        call("POST", "user/address", new JSONObject().put("name", "李同学").put("mobile", "13600000000")
                .put("address", "3号楼 201").put("is_default", true));

        // The pump lets the cart's load finish before the adapter is counted.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        pump(1500);
        ICRecyclerView list = (ICRecyclerView) cart.findViewById(R.id.recycler_view);
        assertEquals(4, list.getAdapter().getBasicItemCount()); // 2 shops, 2 goods

        // nothing ticked: buying is refused
        cart.findViewById(R.id.btnBuyOrder).performClick();
        // Nothing is ticked yet, so the buy button only shows a toast and starts no activity.
        assertEquals(mContext.getString(R.string.please_check_product), ShadowToast.getTextOfLatestToast());

        // edit mode: one more shirt, saved on leaving edit mode
        Fragment fragment = cart.getSupportFragmentManager().findFragmentById(R.id.container);
        // The list is refreshed, measured and laid out by hand after entering edit mode, so that a
        // holder exists at position 1 when it is looked up.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cart_editor));
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // Position 1 is the first goods row under the first shop header, and the add button raises
        // its num from 1 to 2.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvAddCartItem).performClick();
        // Choosing cart_editor a second time leaves edit mode, which is when the new quantity is
        // saved, so the pump below waits for that save.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cart_editor));
        pump(1500);

        // tick all: 39 × 2 + 12.5 × 2
        cart.findViewById(R.id.cbxAll).performClick();
        pump(1000);
        // 78 plus 25 makes 103, shown with the currency sign and two decimals.
        assertEquals("¥103.00", ((TextView) cart.findViewById(R.id.tvPriceCart)).getText().toString());

        cart.findViewById(R.id.btnBuyOrder).performClick();
        Intent preview = shadowOf(cart).getNextStartedActivity();
        assertEquals(OrderPreviewActivity.class.getName(), preview.getComponent().getClassName());

        // The preview is built from the captured intent, so it gets exactly the extras the cart
        // put in.
        OrderPreviewActivity order = Robolectric.buildActivity(OrderPreviewActivity.class, preview).setup().get();
        pump(2000);
        assertEquals("¥103.00", ((TextView) order.findViewById(R.id.tvOrderPreviewPriceOnline)).getText().toString());
        order.findViewById(R.id.tvOrderSubmit).performClick();
        pump(1500);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayTypeActivity.class.getName(), pay.getComponent().getClassName());
        // The default of 0 makes a missing extra fail this check, unless FROM_SCHOOL_BUY is itself
        // 0.
        assertEquals(Constants.Order.FROM_SCHOOL_BUY, pay.getIntExtra("orderFrom", 0));
        // The order id is kept so the matching rows can be found in the wait-pay list at the end.
        String orderId = pay.getStringExtra("orderId");
        assertTrue(call("GET", "cart/carts", null).isNull("data")); // the carts became the order

        PayTypeActivity payType = Robolectric.buildActivity(PayTypeActivity.class, pay).setup().get();
        pump(1500);
        assertEquals("¥103.00", ((TextView) payType.findViewById(R.id.tvPayAmountPayType)).getText().toString());
        payType.findViewById(R.id.tvPayPayType).performClick();
        pump(1500);
        Intent alipay = shadowOf(payType).getNextStartedActivity();
        assertEquals(AliPayActivity.class.getName(), alipay.getComponent().getClassName());

        // AliPayActivity finishes by itself once the payment answer comes back, and it reports the
        // ordinal of PAY_FAILURE as its result code.
        ActivityController<AliPayActivity> ali = Robolectric.buildActivity(AliPayActivity.class, alipay).setup();
        pump(1500);
        assertTrue(ali.get().isFinishing());
        assertEquals(Constants.ResultsCode.PAY_FAILURE.ordinal(), shadowOf(ali.get()).getResultCode());
        assertEquals(mContext.getString(R.string.pay_cancel), ShadowToast.getTextOfLatestToast());

        // the orders stay unpaid (wait-pay tab)
        JSONArray waiting = call("GET", "orders?status=1", null).getJSONObject("data").getJSONArray("orders");
        // The two shops' goods become two orders that share one main_order_id, so exactly 2 rows
        // match.
        int found = 0;
        for (int i = 0; i < waiting.length(); i++) {
            if (orderId.equals(waiting.getJSONObject(i).optString("main_order_id"))) found++;
        }
        assertEquals(2, found);
    }

    @Test
    public void afterADeleteInEditModeTheNextRowKeepsItsNumber() throws Exception {
        StandInClient.newMember(mContext);
        call("POST", "cart", new JSONObject().put("goods_id", 1).put("product_id", 11).put("shop_id", 1).put("num", 1).put("type", 1));
        call("POST", "cart", new JSONObject().put("goods_id", 2).put("product_id", 21).put("shop_id", 1).put("num", 3).put("type", 1));
        CartActivity cart = Robolectric.buildActivity(CartActivity.class).setup().get();
        pump(1500);
        ICRecyclerView list = (ICRecyclerView) cart.findViewById(R.id.recycler_view);
        Fragment fragment = cart.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cart_editor));
        list.getAdapter().notifyDataSetChanged();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        // Only the first goods row (num 1) is ticked and removed. Position 1 then holds the second
        // goods of the same shop, whose own num of 3 has to show, not a value left over from the
        // deleted row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbxCarItem).performClick();
        cart.findViewById(R.id.btnRemoveCart).performClick();
        pump(1500);
        // The list is laid out again after the delete, so the holder at position 1 is bound to the
        // goods that remain.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        TextView num = (TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvNumSizeCartItem);
        assertEquals("3", num.getText().toString());
    }
}
