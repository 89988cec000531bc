package com.alneren.youyou.controllers.market;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.AliPayActivity;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIPayRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付页面：商城、拼团、跑腿、超市订单共用。读取支付配置、红包和应付金额，提交后交给支付宝支付，
 * 支付成功返回 RESULT_OK。
 */
public class PayTypeActivity extends YCBaseFragmentActivity {

    private int orderFrom;
    private String orderId;
    private String redPacketId;
    private JSONArray redPackets;

    private TextView orderAmountView, redPacketView, payAmountView, payView;
    private CheckBox balanceCheck;
    private RadioButton alipayRadio;

    /**
     * 启动支付页面
     *
     * @param requestCode 调用者在 onActivityResult 中匹配的请求码
     * @param orderFrom   订单来源 Constants.Order.FROM_*
     * @param orderId     订单id
     */
    public static void startInstance(Context context, int requestCode, int orderFrom, String orderId) {
        Intent intent = new Intent(context, PayTypeActivity.class);
        intent.putExtra("orderFrom", orderFrom);
        intent.putExtra("orderId", orderId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            orderFrom = bundle.getInt("orderFrom");
            orderId = bundle.getString("orderId");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_type);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        orderAmountView = (TextView) findViewById(R.id.tvOrderAmountPayType);
        redPacketView = (TextView) findViewById(R.id.tvRedPacketPayType);
        payAmountView = (TextView) findViewById(R.id.tvPayAmountPayType);
        balanceCheck = (CheckBox) findViewById(R.id.cbxBalancePayType);
        alipayRadio = (RadioButton) findViewById(R.id.rdbtnPayTypeZhifubao);
        payView = (TextView) findViewById(R.id.tvPayPayType);

        findViewById(R.id.lyRedPacketPayType).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseRedPacket();
            }
        });
        balanceCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 余额足够时不再需要支付宝
                alipayRadio.setEnabled(!isChecked || !balanceCheck.isEnabled());
            }
        });
        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        loadConfig();
        loadRedPackets();
        loadAmount();
    }

    private void loadConfig() {
        APIPayRequest.fetchPayConfig(mContext, orderFrom, orderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                if (response == null || "".equals(response))
                    return;
                JSONObject jsonObject = (JSONObject) response;
                double balance = jsonObject.optDouble("balance", 0);
                balanceCheck.setText(getString(R.string.pay_type_balance, balance));
                // 没有余额时不能选择余额支付
                balanceCheck.setEnabled(balance > 0);
                alipayRadio.setChecked(true);
            }

            @Override
            public void onFailure(Object code, Object error) {
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void loadRedPackets() {
        APIPayRequest.fetchRedPackets(mContext, orderFrom, orderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                if (response == null || "".equals(response))
                    return;
                redPackets = ((JSONObject) response).optJSONArray("red_packets");
                if (redPackets == null || redPackets.length() == 0)
                    redPacketView.setText(R.string.pay_type_no_red_packet);
                else
                    redPacketView.setText(getString(R.string.pay_type_red_packet_count, redPackets.length()));
            }

            @Override
            public void onFailure(Object code, Object error) {
            }
        });
    }

    private void chooseRedPacket() {
        if (redPackets == null || redPackets.length() == 0)
            return;
        // 第一项为不使用红包
        final String[] names = new String[redPackets.length() + 1];
        names[0] = getString(R.string.pay_type_un_use_red_packet);
        for (int i = 0; i < redPackets.length(); i++) {
            names[i + 1] = redPackets.optJSONObject(i).optString("name");
        }
        new AlertDialog.Builder(mContext).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                redPacketId = which == 0 ? null : redPackets.optJSONObject(which - 1).optString("red_packet_id");
                redPacketView.setText(names[which]);
                loadAmount();
            }
        }).show();
    }

    private void loadAmount() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPayRequest.fetchAmount(mContext, orderFrom, orderId, redPacketId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (response == null || "".equals(response))
                    return;
                JSONObject jsonObject = (JSONObject) response;
                orderAmountView.setText(getString(R.string.money_pattern, jsonObject.optDouble("order_amount")));
                payAmountView.setText(getString(R.string.money_pattern, jsonObject.optDouble("pay_amount")));
            }

            @Override
            public void onFailure(Object code, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void pay() {
        boolean useBalance = balanceCheck.isEnabled() && balanceCheck.isChecked();
        if (!useBalance && !alipayRadio.isChecked()) {
            SystemUtil.showToast(mContext, R.string.pay_type_choose);
            return;
        }
        payView.setEnabled(false);
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPayRequest.pay(mContext, redPacketId, orderFrom, orderId, Constants.App.payTypeZhifubao,
                useBalance, null, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object code, Object response) {
                        SystemUtil.closeDialog(mContext, progressDialog);
                        payView.setEnabled(true);
                        String signedPayString = response instanceof JSONObject ?
                                ((JSONObject) response).optString("signed_pay_string") : null;
                        if (TextUtils.isEmpty(signedPayString)) {
                            // 余额已付清
                            SystemUtil.showToast(mContext, "支付成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Intent intentAliPay = new Intent(mContext, AliPayActivity.class);
                            intentAliPay.putExtra("signed_pay_string", signedPayString);
                            startActivityForResult(intentAliPay, 1017);
                        }
                    }

                    @Override
                    public void onFailure(Object code, Object error) {
                        SystemUtil.closeDialog(mContext, progressDialog);
                        payView.setEnabled(true);
                        SystemUtil.showFailureDialog(mContext, error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1017) {
            // 支付宝支付成功才返回；失败时留在本页，可重新支付
            setResult(resultCode);
            if (resultCode == RESULT_OK)
                finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
