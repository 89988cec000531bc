/*
 * Drives OrderListActivity under Robolectric with the member that OrdersTestBase logs in before
 * each test. Each test opens the screen with a state extra and pumps the main looper so the list
 * request answers. It then walks the visible views under the pager for exact button texts. State
 * "1" must offer pay and cancel but not confirm-receipt or after-sales, state "3" must offer
 * courier, confirm and after-sales but not pay, and a cancel is checked by reading order 1006 back
 * through call().
 */
package com.alneren.youyou.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.usercenter.OrderListActivity;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Order list: each tab shows its orders with the controls of their state; an unpaid order is cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrdersTestBase {

    /**
     * setup() and visible() attach and lay out the window so that findText finds visible views,
     * and the 1.5 s pump gives the list's network answer time to reach the main looper.
     */
    private OrderListActivity open(String state) throws Exception {
        OrderListActivity activity = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra("state", state)).setup().visible().get();
        pump(1500);
        return activity;
    }

    @Test
    public void waitPayTabShowsPayAndCancelOnly() throws Exception {
        View page = open("1").findViewById(R.id.pager);
        assertNotNull(findText(page, "店铺：校园文具店"));
        assertNotNull(findText(page, "付款"));
        assertNotNull(findText(page, "取消订单"));
        assertNull(findText(page, "确认收货"));
        assertNull(findText(page, "申请售后"));
    }

    @Test
    public void waitConfirmTabShowsCourierConfirmAndAfterSales() throws Exception {
        View page = open("3").findViewById(R.id.pager);
        assertNotNull(findText(page, "查看物流"));
        assertNotNull(findText(page, "确认收货"));
        assertNotNull(findText(page, "申请售后"));
        assertNull(findText(page, "付款"));
    }

    @Test
    public void cancelAfterConfirmMarksTheOrderCancelled() throws Exception {
        View page = open("1").findViewById(R.id.pager);
        findText(page, "取消订单").performClick();
        pump(200);
        // The 200 ms pump before this lets the confirm dialog open, and the 1 s pump after it lets
        // the cancel request finish before the order is read back from the server.
        positive();
        pump(1000);
        // the list's first unpaid order (newest first) is 1006
        JSONObject order = ((JSONObject) call("order/1006", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null))
                .getJSONObject("order");
        assertEquals("4", order.getString("status"));
    }
}
