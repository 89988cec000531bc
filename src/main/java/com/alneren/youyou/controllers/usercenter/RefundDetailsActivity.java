/*
 * Shows one after-sale refund order, passed as the "orderObj" JSON string in the start arguments.
 * bindParam parses that string into refundOrder. onCreate sets up the toolbar, then fills each
 * label with a prefixed field of the order and lists its goods one per line. When refundOrder is
 * null, only the titled toolbar shows.
 */
package com.alneren.youyou.controllers.usercenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 售后详情：显示售后列表传来的 "orderObj"（退款单 JSON）。
 */
public class RefundDetailsActivity extends YCBaseFragmentActivity {
    /**
     * Null until bindParam parses a valid string.
     */
    private JSONObject refundOrder;

    @Override
    protected void bindParam(Bundle args) {
        if (args != null && args.getString("orderObj") != null) {
            try {
                refundOrder = new JSONObject(args.getString("orderObj"));
            } catch (JSONException e) {
                // A malformed string is only logged, so refundOrder stays null and onCreate shows
                // no fields.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_details);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("售后详情");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Returning here keeps the titled toolbar but leaves every label as laid out.
        if (refundOrder == null) {
            return;
        }
        // A missing shop leaves the shop line as "店铺：" with an empty name. refund_type "1" reads
        // 退货, and any other or absent value reads 退款.
        JSONObject shop = refundOrder.optJSONObject("shop");
        ((TextView) findViewById(R.id.tvRefundState)).setText(refundOrder.optString("refund_status_desc"));
        ((TextView) findViewById(R.id.tvRefundShop)).setText(String.format("店铺：%s",
                shop == null ? "" : shop.optString("shop_name")));
        ((TextView) findViewById(R.id.tvRefundType)).setText(String.format("类型：%s",
                "1".equals(refundOrder.optString("refund_type")) ? "退货" : "退款"));
        ((TextView) findViewById(R.id.tvRefundAmount)).setText(String.format("退款金额：%s%s",
                getString(R.string.RMB), refundOrder.optString("refund_amount")));
        ((TextView) findViewById(R.id.tvRefundReason)).setText(String.format("原因：%s",
                refundOrder.optString("refund_info")));
        ((TextView) findViewById(R.id.tvRefundMemo)).setText(String.format("说明：%s",
                refundOrder.optString("refund_memo")));
        ((TextView) findViewById(R.id.tvRefundTime)).setText(String.format("申请时间：%s",
                DateUtil.getTimeString(refundOrder.optString("ready_time"), "yyyy-MM-dd HH:mm:ss")));
        // Two entries give "A  ×1\nB  ×2\n", and trim drops the final newline.
        StringBuilder goods = new StringBuilder();
        JSONArray orderGoods = refundOrder.optJSONArray("order_goods");
        // The null check in the loop condition makes a missing order_goods array yield an empty
        // text.
        for (int i = 0; orderGoods != null && i < orderGoods.length(); i++) {
            JSONObject good = orderGoods.optJSONObject(i);
            goods.append(good.optString("name")).append("  ×").append(good.optString("num")).append('\n');
        }
        ((TextView) findViewById(R.id.tvRefundGoods)).setText(goods.toString().trim());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // This is the up arrow enabled above.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
