/*
 * Lets the user change the shipping and payment method of one order held in a JSON object passed
 * in the "tagObj" extra, then returns the edited JSON as the activity result. onCreate parses the
 * extra, reads the current choices and options from its "payShipObj" child, and pre-checks four
 * radio buttons. onClick keeps the buttons exclusive in two pairs (shipping, payment) by hand and
 * shows or hides the cash-on-delivery row. The confirm menu item writes the chosen values into
 * both the order's own object and payShipObj, then finishes with RESULT_OK and the whole JSON as a
 * string.
 */
package com.alneren.youyou.controllers.cart;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改套装中 支付方式和物流方式
 *
 */
public class PayShipActivity extends YCBaseFragmentActivity implements View.OnClickListener {

    /**
     * Two pairs: freight/noShip pick the ship type and alipay/comePay pick the pay type; onClick
     * unchecks the partner within each pair.
     */
    private RadioButton freightRadio, noShipRadio, alipayRadio, comePayRadio;
    private View comePayLayout;
    private String orderName;

    /**
     * tagJson is the whole object received and sent back; payShipJson is its "payShipObj" child,
     * edited in place before being put back.
     */
    private JSONObject tagJson, payShipJson;
    private String range;
    /**
     * 1 means Alipay and 4 means cash on delivery, as written on confirm; any other value leaves
     * both payment buttons unchecked.
     */
    private int payType;
    private int shipType; // 0 为不需要物流，2 为运费配送
    private double freight;
    /**
     * Each flag counts as enabled only when it equals 1; a missing key reads as 0 through optInt
     * and so disables the option.
     */
    private int supportOverpay, supportNoExpress;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_ship);

        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent() != null) {
            String string = getIntent().getStringExtra("tagObj");
            try {
                tagJson = new JSONObject(string);
                payShipJson = tagJson.optJSONObject("payShipObj");
                // optInt returns 0 for a missing key, so a missing ship_type reads as "no shipping
                // needed" and pre-checks that button.
                payType = payShipJson.optInt("pay_type"); // 支付方式
                shipType = payShipJson.optInt("ship_type"); // 物流方式
                orderName = tagJson.optString("order_name"); // 订单种类
                // optDouble yields NaN for a missing key, and that NaN is what the freight label
                // then shows.
                freight = payShipJson.optDouble("freight"); // 运费
                supportOverpay = payShipJson.optInt("support_overpay");
                supportNoExpress = payShipJson.optInt("support_noexpress"); // 是否支持不需要物流

                // optString yields an empty string for a missing key, so the label below shows its
                // prefix alone.
                range = payShipJson.optString("range"); // 不需要物流的范围

            } catch (JSONException e) {
                // The only throwing call is the JSONObject constructor, so on a parse failure
                // every field keeps its default value.
                e.printStackTrace();
            }
        }

        freightRadio = (RadioButton) findViewById(R.id.rdbtnFreightPayShip);
        noShipRadio = (RadioButton) findViewById(R.id.rdbtnNoShipPayShip);
        alipayRadio = (RadioButton) findViewById(R.id.rdbtnPayTypeZhifubao);
        comePayRadio = (RadioButton) findViewById(R.id.rdbtnPayTypeIsComePay);
        TextView freightTextView = (TextView) findViewById(R.id.tvFreightPayShip);
        TextView noShipSizeTextView = (TextView) findViewById(R.id.tvNoShipSize);

        comePayLayout = findViewById(R.id.lyComePay); // 货到付款 layout
        View noShipLayout = findViewById(R.id.lyNoShip);

        // 设置相关选项
        freightTextView.setText(String.valueOf(freight));
        noShipSizeTextView.setText("无需物流配送范围：" + range);

        // Example: shipType 2 checks freight, 0 checks no-ship, and any other value leaves both
        // shipping buttons unchecked.
        freightRadio.setChecked(shipType == 2);
        noShipRadio.setChecked(shipType == 0);
        alipayRadio.setChecked(payType == 1);
        comePayRadio.setChecked(payType == 4); // 初始化 货到付款

        // Cash on delivery is offered only when allowed and freight delivery is not chosen; e.g.
        // supportOverpay 1 with shipType 0 shows it, while shipType 2 hides it.
        comePayLayout.setVisibility(supportOverpay == 1 && !freightRadio.isChecked() ? View.VISIBLE : View.GONE); // 根据物流方式选择之后 确定是否显示货到付款
        noShipLayout.setVisibility(supportNoExpress == 1 ? View.VISIBLE : View.GONE);

        freightRadio.setOnClickListener(this);
        noShipRadio.setOnClickListener(this);
        alipayRadio.setOnClickListener(this);
        comePayRadio.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pay_ship, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * When no button of a pair is checked, the matching type keeps the value read in onCreate. The
     * order object is looked up under the key named by order_name, and other menu items go
     * straight to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 点击确定
        JSONObject orderJsonObj = tagJson.optJSONObject(orderName);
        if (item.getItemId() == R.id.action_sure_pay_ship) {
            try {
                // 选中了物流的配送
                if (freightRadio.isChecked()) {
                    shipType = 2; // 物流配送
                } else if (noShipRadio.isChecked()) {
                    shipType = 0; // 不需要物流
                }

                // 选择了支付宝支付
                if (alipayRadio.isChecked()) {
                    payType = 1; // 支付宝支付
                } else if (comePayRadio.isChecked()) {
                    payType = 4; // 货到付款
                }

                // The same two values go into the order object and payShipObj so that both copies
                // agree in the returned JSON.
                orderJsonObj.put("ship_type", shipType);
                orderJsonObj.put("pay_type", payType);

                payShipJson.put("ship_type", shipType);
                payShipJson.put("pay_type", payType);

                // orderJsonObj was taken from tagJson, so these puts store the already-edited
                // objects under their original keys.
                tagJson.put(orderName, orderJsonObj);
                tagJson.put("payShipObj", payShipJson);
                Intent intent = new Intent();
                intent.putExtra("tagObj", tagJson.toString());
                setResult(RESULT_OK, intent);
                finish();
                return true;
            } catch (JSONException e) {
                // On a JSON failure the activity stays open and the call falls through to super.
                e.printStackTrace();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // 根据物流方式的选择 自动隐藏货到付款支付方式
        switch (v.getId()) {
            // Choosing freight forces Alipay and hides the cash row, matching the rule applied in
            // onCreate that cash on delivery excludes freight.
            case R.id.rdbtnFreightPayShip:
                noShipRadio.setChecked(false);
                comePayRadio.setChecked(false);
                alipayRadio.setChecked(true);

                comePayLayout.setVisibility(View.GONE);
                break;
            case R.id.rdbtnNoShipPayShip:
                freightRadio.setChecked(false);
                // Choosing no-ship reveals the cash row only when supported; the current payment
                // choice is left as it is.
                comePayLayout.setVisibility(supportOverpay == 1 ? View.VISIBLE : View.GONE);
                break;
            case R.id.rdbtnPayTypeZhifubao:
                // The payment pair is kept exclusive by unchecking the other button on each click.
                comePayRadio.setChecked(false);
                break;
            case R.id.rdbtnPayTypeIsComePay:
                alipayRadio.setChecked(false);
                break;

        }
    }
}
