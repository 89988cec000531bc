/*
 * Drives the group-buy screens under Robolectric against the server that StandInClient.setUp
 * prepares. Covered are the goods list with its countdown rows, the detail screen opened by deep
 * link with its spec popup and quantity bounds, checkout through PinOrderPreviewActivity, the
 * member's group-buy orders and the join screen. Several checks read private JoinPinTuanActivity
 * fields (items, remainingCount, countDownTimer, remainingSeconds) by reflection, so renaming
 * those fields breaks the tests. Join-screen reloads come either from finishing a checkout or from
 * a local "pin.success" broadcast. The countdown checks rely on PinTestSupport.pump moving the
 * looper clock along with real time.
 */
package com.alneren.youyou.pin;

import static com.alneren.youyou.pin.PinTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.pintuan.JoinPinTuanActivity;
import com.alneren.youyou.controllers.home.pintuan.PinOrderPreviewActivity;
import com.alneren.youyou.controllers.home.pintuan.PinTuanDetailActivity;
import com.alneren.youyou.controllers.home.pintuan.PinTuanMainActivity;
import com.alneren.youyou.controllers.usercenter.PinOrderDetailActivity;
import com.alneren.youyou.controllers.usercenter.PinOrderListActivity;
import com.alneren.youyou.models.base.ListItemModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Group buy: the list with its countdowns, goods detail and the spec popup, joining, checkout and the orders. */
@RunWith(RobolectricTestRunner.class)
public class PinTuanTest {

    /**
     * Application context from StandInClient.setUp, used for intents, string resources and the
     * local broadcast manager.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    /**
     * Looks up a field declared on the target's own runtime class only, not on its superclasses,
     * and lifts access checks first. A renamed field throws NoSuchFieldException and fails the
     * test.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void listShowsGoodsCountsDownAndOpensDetail() throws Exception {
        Activity main = Robolectric.buildActivity(PinTuanMainActivity.class).setup().get();
        pump(2500);
        ICRecyclerView list = (ICRecyclerView) main.findViewById(R.id.recycler_view);
        // Four goods are listed. Rows are then fetched by adapter position, which needs them laid
        // out, hence the scroll and pump before each lookup.
        assertEquals(4, list.getAdapter().getBasicItemCount());
        // goods 103 opens for sale in 3600 s: its row counts down, open goods show the start button
        list.scrollToPosition(2);
        pump(1500);
        RecyclerView.ViewHolder notOpen = list.findViewHolderForAdapterPosition(2);
        TextView openTime = (TextView) notOpen.itemView.findViewById(R.id.tvOpenTime);
        assertEquals(View.VISIBLE, openTime.getVisibility());
        // After the earlier pumps, a 3600 s countdown shows between 00:59:50 and 00:59:59, so up
        // to ten seconds of elapsed time still pass the check. The text doubles as the failure
        // message.
        assertTrue(openTime.getText().toString(), openTime.getText().toString().contains("00:59:5"));
        list.scrollToPosition(0);
        pump(500);
        View start = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btnStartPinTuan);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Robolectric records the started intent instead of launching it. The goods_id 101 it
        // carries belongs to the row at position 0.
        start.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PinTuanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, detail.getIntExtra("goods_id", 0));
    }

    @Test
    public void detailLinkSpecPopupBoundsAndCheckout() throws Exception {
        // A new member logs in first, so the group-buy orders listed later are this member's.
        PinTestSupport.login(mContext, null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://pinGoodsDetail?goods_id=101"));
        PinTuanDetailActivity detail = Robolectric.buildActivity(PinTuanDetailActivity.class, link).setup().get();
        pump(1500);
        TextView tuanBuy = (TextView) detail.findViewById(R.id.tvTuanBuy);
        // The button binds the group price and, on a second line, the group size of goods 101.
        assertEquals("¥19.90\n3人团", tuanBuy.getText().toString());

        // a group buy of goods 101 is limited to max_num 3
        tuanBuy.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        EditText num = (EditText) content.findViewById(R.id.tvNumSizeForChooseSN);
        // At the popup's starting count, the minus button is refused with the minimum-count toast.
        content.findViewById(R.id.tvLessForChooseSN).performClick();
        assertEquals(mContext.getString(R.string.toast_buy_count_min), ShadowToast.getTextOfLatestToast());
        // With max_num 3 the count stops at 3. Because the latest toast is the limit message, at
        // least one of the three plus clicks was refused.
        for (int i = 0; i < 3; i++) content.findViewById(R.id.tvAddChooseSN).performClick();
        assertEquals("3", num.getText().toString());
        assertEquals("该商品限购3件", ShadowToast.getTextOfLatestToast());

        content.findViewById(R.id.btnSureForChooseSN).performClick();
        Intent preview = shadowOf(detail).getNextStartedActivity();
        assertEquals(PinOrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives goods id, quantity and product id as strings. No spec was tapped,
        // so 1011 is whatever the popup had selected.
        assertEquals("101", preview.getStringExtra("goodsId"));
        assertEquals("3", preview.getStringExtra("num"));
        assertEquals("1011", preview.getStringExtra("productId"));

        // checkout: the server's amount, then submit → payment screen; afterwards pin.success and back
        PinOrderPreviewActivity checkout = Robolectric.buildActivity(PinOrderPreviewActivity.class, preview).setup().get();
        pump(2000);
        TextView amount = (TextView) checkout.findViewById(R.id.tvOrderPreviewPriceOnline);
        // The amount is 3 × 19.90 = 59.70. Only the end of the text is checked, which leaves any
        // currency prefix free.
        assertTrue(amount.getText().toString(), amount.getText().toString().endsWith("59.70"));
        checkout.findViewById(R.id.tvOrderSubmit).performClick();
        pump(1500);
        Intent pay = shadowOf(checkout).getNextStartedActivity();
        assertTrue(pay.getComponent().getClassName().endsWith("PayTypeActivity"));
        // Handing back request code 1108 with RESULT_CANCELED must still finish the preview
        // screen.
        checkout.onActivityResult(1108, Activity.RESULT_CANCELED, null);
        assertTrue(checkout.isFinishing());

        // the group-buy screen's right button (the server's link) opens the member's group-buy orders, the new one first
        Activity main = Robolectric.buildActivity(PinTuanMainActivity.class).setup().get();
        pump(2000);
        ((Toolbar) main.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(R.id.action_other, 0);
        // The right button's intent comes from a server link. It is resolved through the package
        // manager to find which activity would take it, then that activity is built from the same
        // intent.
        Intent rightButton = shadowOf(main).getNextStartedActivity();
        assertEquals(PinOrderListActivity.class.getName(), mContext.getPackageManager().resolveActivity(rightButton, 0).activityInfo.name);
        Activity orders = Robolectric.buildActivity(PinOrderListActivity.class, rightButton).setup().get();
        pump(2000);
        ICRecyclerView list = (ICRecyclerView) orders.findViewById(R.id.recycler_view);
        // Only a lower bound is asserted on the count. The findViewById lookups that follow take
        // the first matching view in the tree, which is the first order row.
        assertTrue(list.getAdapter().getBasicItemCount() >= 4);
        TextView state = (TextView) orders.findViewById(R.id.tvOrderListState);
        assertEquals("待付款", state.getText().toString());
        orders.findViewById(R.id.tvCancelOrder).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the positive click, the pump lets the cancel request answer and the row rebind to
        // the cancelled state.
        pump(2000);
        assertEquals("已取消", ((TextView) orders.findViewById(R.id.tvOrderListState)).getText().toString());

        // its goods row opens the order's detail
        View row = orders.findViewById(R.id.tvTitleCart);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The code climbs from the title view to the RecyclerView's direct child, the whole row,
        // and clicks that row view.
        row.performClick();
        Activity orderDetail = Robolectric.buildActivity(PinOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
        pump(1500);
        ListView lines = (ListView) orderDetail.findViewById(R.id.lvOrderDetail);
        TextView first = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.tvOrderDetailItemTitle);
        assertEquals("订单号：" + pay.getStringExtra("orderId"), first.getText().toString());
    }

    /** Members of the join screen's avatar rows, in order. */
    @SuppressWarnings("unchecked")
    private static int avatars(JoinPinTuanActivity join) throws Exception {
        // Sums the members of the items of view type 1 only. For example, 13 members in rows of
        // six give rows of 6, 6 and 1, which sum to 13.
        int count = 0;
        for (ListItemModel item : (List<ListItemModel>) field(join, "items")) {
            if (item.getViewType() == 1) count += ((List<?>) item.getData()).size();
        }
        return count;
    }

    @Test
    public void joinShowsEveryMemberInRowsOfSix() throws Exception {
        // The sizes 7, 13 and 19 each leave a last row of one member (6+1, 12+1, 18+1), so a
        // dropped leftover member would show up here.
        for (String members : new String[]{"7", "13", "19"}) {
            // The member count doubles as the orderId, so each id names a group of that size on
            // the server.
            Intent intent = new Intent(mContext, JoinPinTuanActivity.class).putExtra("orderId", members).putExtra("isShowMasterDialog", false);
            JoinPinTuanActivity join = Robolectric.buildActivity(JoinPinTuanActivity.class, intent).setup().get();
            pump(1200);
            assertEquals(Integer.parseInt(members), avatars(join));
            // these groups have run out of time: sharing them is refused
            join.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
            assertEquals(mContext.getString(R.string.pinTimeOut), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void joiningAGroupAddsTheMemberAndLowersWhatIsMissing() throws Exception {
        PinTestSupport.login(mContext, null);
        Intent intent = new Intent(mContext, JoinPinTuanActivity.class).putExtra("orderId", "10102").putExtra("isShowMasterDialog", false);
        JoinPinTuanActivity join = Robolectric.buildActivity(JoinPinTuanActivity.class, intent).setup().get();
        pump(1500);
        // Group 10102 starts with one member and two places missing. remainingCount is read by
        // reflection and compared as a boxed Integer.
        assertEquals(2, field(join, "remainingCount"));
        assertEquals(1, avatars(join));
        TextView button = (TextView) join.findViewById(R.id.tvPinTuanJoin);
        button.performClick();
        // The join button opens the spec popup, and confirming it starts the preview with this
        // group's id as parentOrderId.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnSureForChooseSN).performClick();
        Intent preview = shadowOf(join).getNextStartedActivity();
        assertEquals("10102", preview.getStringExtra("parentOrderId"));
        PinOrderPreviewActivity checkout = Robolectric.buildActivity(PinOrderPreviewActivity.class, preview).setup().get();
        pump(1500);
        checkout.findViewById(R.id.tvOrderSubmit).performClick();
        pump(1500);
        // The cancelled result closes the checkout. The pump after it lets the reload reach the
        // join activity, which is still alive.
        checkout.onActivityResult(1108, Activity.RESULT_CANCELED, null);
        pump(1500);
        // the join screen reloads on pin.success: one more member, one fewer missing, and no second join
        assertEquals(1, field(join, "remainingCount"));
        assertEquals(2, avatars(join));
        assertFalse(button.isEnabled());
    }

    @Test
    public void joinCountdownRunsAgainAfterReload() throws Exception {
        Intent intent = new Intent(mContext, JoinPinTuanActivity.class).putExtra("orderId", "10101").putExtra("isShowMasterDialog", false);
        JoinPinTuanActivity join = Robolectric.buildActivity(JoinPinTuanActivity.class, intent).setup().get();
        pump(1500);
        // The first timer is kept so the test can show that the reload creates a new timer rather
        // than keeping the old one.
        Object first = field(join, "countDownTimer");
        assertNotNull(first);
        // The broadcast is sent directly through the local broadcast manager, so no checkout is
        // needed to trigger the reload.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("pin.success"));
        pump(1500);
        Object second = field(join, "countDownTimer");
        assertNotNull(second);
        assertNotSame(first, second);
        // More than 7000 s left, just under two hours, shows that the new timer runs from the
        // freshly loaded value of group 10101.
        assertTrue((Integer) field(join, "remainingSeconds") > 7000);
        // time is left: sharing opens the share popup
        join.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The share popup is showing here, unlike the timed-out groups of the previous test, which
        // only get a toast.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
