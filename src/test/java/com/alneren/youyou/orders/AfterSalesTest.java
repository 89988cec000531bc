/*
 * Runs the after-sales screens against server data: an order detail opened by its link, a
 * courier's tracking steps, a refund application for one picked item with a photo, and the
 * return-shipment form. Each screen is built and pumped, then driven through its menu items and
 * widgets. Activities the refund screen starts for a result, the camera and then the crop screen,
 * are played back by answer, which builds the requested activity, lets the test act in it and
 * feeds its result back. The stored refund is then read back through call to check what the
 * application saved.
 */
package com.alneren.youyou.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alneren.youyou.R;
import com.alneren.youyou.ShowMain;
import com.alneren.youyou.controllers.usercenter.CheckCourierActivity;
import com.alneren.youyou.controllers.usercenter.OrderDetailActivity;
import com.alneren.youyou.controllers.usercenter.RefundApplyActivity;
import com.alneren.youyou.controllers.usercenter.WriteRefundActivity;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/** Order detail by its link, courier tracking, a refund application for picked items, the return shipment form. */
@RunWith(RobolectricTestRunner.class)
public class AfterSalesTest extends OrdersTestBase {

    /** A user's choice in a spinner, as the host makes it (the listener may get no row view). */
    private static void pick(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        // The pump gives the spinner's selection listener time to run before the test goes on.
        pump(100);
    }

    @Test
    public void detailLinkShowsRowsAndShareWhenCreditsOffered() throws Exception {
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://orderDetail?order_id=1004"))).setup().visible().get();
        pump(1000);
        ListView list = (ListView) detail.findViewById(R.id.lvOrderDetail);
        assertNotNull(list.getAdapter());
        assertNotNull(findText(list, "订单号：1004"));
        // Order 1004 is expected to offer credits, so its share icon must be visible.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ivShare).getVisibility());
    }

    @Test
    public void courierShowsTheTrackingSteps() throws Exception {
        CheckCourierActivity courier = Robolectric.buildActivity(CheckCourierActivity.class, new Intent()
                .putExtra("express_id", "SF1000000001").putExtra("express_name", "顺丰速运")).setup().visible().get();
        pump(1000);
        // The courier list must hold three tracking steps for this express number.
        assertEquals(3, ((ListView) courier.findViewById(R.id.lvExpressInfo)).getAdapter().getCount());
    }

    @Test
    public void refundOfPickedItemAsksTheItemsPrice() throws Exception {
        RefundApplyActivity apply = Robolectric.buildActivity(RefundApplyActivity.class, new Intent()
                .putExtra("order_id", "1002").putExtra("ship_status", "0").putExtra("isRefund", true)
                .putExtra("shop", new JSONObject().put("shop_name", "示例超市").put("admin_mobile", "13800000002").toString()))
                .setup().visible().get();
        pump(1000);
        ListView list = (ListView) apply.findViewById(R.id.listView);
        // nothing picked: the application is refused
        shadowOf(apply).clickMenuItem(R.id.action_submit_after_sales);
        pump(200);
        assertFalse(apply.isFinishing());
        positive();
        // pick the first item (29.90 × 1) and a reason
        ((CheckBox) list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.cbxCarItem)).performClick();
        pick((Spinner) apply.findViewById(R.id.spinner_after_sales), 1);
        // a photo: 拍照 (camera and storage granted) → the device's camera → the crop screen
        shadowOf(apply.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // answer resolves the camera request through the package manager, so installCamera runs
        // before the photo cell is clicked.
        ShowMain.installCamera();
        ((GridView) apply.findViewById(R.id.gridView3)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The first answer runs the camera with no user action and returns whatever result it set;
        // the second runs the crop screen and taps its done item.
        answer(apply, null);
        answer(apply, crop -> shadowOf(crop).clickMenuItem(R.id.action_crop_done));
        pump(300);
        shadowOf(apply).clickMenuItem(R.id.action_submit_after_sales);
        pump(1000);
        // With an item, a reason and a photo chosen, the submit finishes the screen.
        assertTrue(apply.isFinishing());

        JSONArray refunds = ((JSONObject) call("order/refunds", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true,
                new JSONObject().put("status", 1))).getJSONArray("refund_orders");
        // The first refund of status 1 is read as the new one: one unit at 29.90 gives 29.90, with
        // one goods row and one picture.
        JSONObject refund = refunds.getJSONObject(0);
        assertEquals("1002", refund.getString("order_id"));
        assertEquals("29.90", refund.getString("refund_amount"));
        assertEquals(1, refund.getJSONArray("order_goods").length());
        assertEquals(1, refund.getJSONArray("refund_pic").length());
    }

    /** Starts what from asked for, lets user act on it and hands its result back. */
    private static void answer(Activity from, Consumer<Activity> user) throws Exception {
        // Takes the next intent started for a result, resolves its target class through the
        // package manager and builds that activity from a copy of the intent; if nothing resolves,
        // resolveActivity returns null and this throws.
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        String name = from.getPackageManager().resolveActivity(asked.intent, 0).activityInfo.name;
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), new Intent(asked.intent)).setup().get();
        if (user != null) user.accept(started);
        // The result is delivered against the original intent so the asking activity can match it
        // to its request; with user null, the code and data are whatever the started activity set
        // on its own.
        shadowOf(from).receiveResult(asked.intent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    @Test
    public void returnShipmentNeedsATrackingNumber() throws Exception {
        WriteRefundActivity write = Robolectric.buildActivity(WriteRefundActivity.class, new Intent()
                .putExtra("refund_id", "1").putExtra("source", "1")).setup().visible().get();
        pump(1000);
        pick((Spinner) write.findViewById(R.id.spinner_send_unit), 1); // a courier from the server's list
        shadowOf(write).clickMenuItem(R.id.action_sure_send);
        pump(300);
        // Without a tracking number the please_write_express_id toast appears and the screen stays
        // open.
        assertEquals(write.getString(R.string.please_write_express_id), ShadowToast.getTextOfLatestToast());
        assertFalse(write.isFinishing());

        ((EditText) write.findViewById(R.id.edtInPutOrderId)).setText("SF2000000002");
        shadowOf(write).clickMenuItem(R.id.action_sure_send);
        pump(1000);
        // Once a number is filled in, the same menu item finishes the screen.
        assertTrue(write.isFinishing());
    }
}
