/*
 * Withdraws the balance to an account identified by a single typed account name. onCreate binds
 * the views, shows the real name passed in through bindParam and starts loadFee to show the
 * balance. It also wires the commit button to withdrawForAlipay, which runs only after a check
 * that the field is not empty. A failed balance load closes the screen, and a successful
 * withdrawal sets RESULT_OK and finishes once its dialog is confirmed.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIWallet;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

public class CashInfoAliPayActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tvCashRMB)
    TextView tvCashRMB;
    @Bind(R.id.edtAliName)
    TextView edtAliName;
    @Bind(R.id.tvUserName)
    TextView tvUserName;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvCommitForCashInfo)
    TextView tvCommit;
    /**
     * Set by bindParam from the "realName" entry. Unlike the bank screen there is no empty
     * default, so it stays null when the key is missing.
     */
    private String realName;
    private String balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_info_ali_pay);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Shows whatever realName holds at this point.
        tvUserName.setText(realName);
        loadFee();
        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field is flagged on the view itself and no request is sent. Any
                // non-empty text passes, even if it is only spaces.
                if (edtAliName.getText().toString().equals("")) {
                    edtAliName.setError("请填写支付宝账号");
                } else {
                    withdrawForAlipay(edtAliName.getText().toString());
                }
            }
        });
    }

    /**
     * Sends the account name to APIWallet.withdrawForAlipay behind a progress dialog that both
     * callbacks close.
     */
    private void withdrawForAlipay(String alipay) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIWallet.withdrawForAlipay(mContext, alipay, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showMtrlDialogEvent(mContext,false, "申请提现成功", "1、提现申请后1-3个工作日到账\n2、如有手机换号等提现异常问题请联系QQ：10001000", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Lets IntoWayActivity see the success and close as well.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("realName")) {
                realName = bundle.getString("realName");
            }
        }
    }

    private void loadFee() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // Same balance request as the bank screen, but with argument 2.
        APIWallet.fee(mContext, 2, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                JSONObject jsonObject = (JSONObject) data;
                balance = jsonObject.optString("balance");
                tvCashRMB.setText(StringUtil.getDoubleNum(balance));
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, data);
                // Closing the screen means no withdrawal can be submitted without a loaded
                // balance.
                finish();
            }
        });
    }
}
