/*
 * Runs one payment for a signed order string from the launching intent and reports the outcome to
 * the caller as the activity result. onCreate reads the string and starts a background thread that
 * calls PayTask.pay. That thread posts the raw result string to payHandler, which is created as a
 * field during construction and so runs on the main thread. The handler reads the status, shows a
 * toast, sets the result code and finishes, so each launch ends once the pay call returns.
 */
package com.alneren.youyou.controllers;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.utils.SystemUtil;

public class AliPayActivity extends YCBaseFragmentActivity {

    private static final int PAY_RESULT_MSG = 1;

    private String payString;

    @Override
    protected void onCreate(Bundle savedInstanceStasrte) {
        super.onCreate(savedInstanceStasrte);

        setContentView(R.layout.activity_ali_pay);

        payString = getIntent().getStringExtra("signed_pay_string");

        new Thread() {
            @Override
            public void run() {
                super.run();

                PayTask payTask = new PayTask(AliPayActivity.this);
                // pay does not return until the payment flow ends, which is why it runs on this
                // thread and not on the main thread.
                String result = payTask.pay(payString,true);
                Message msg = new Message();
                msg.what = PAY_RESULT_MSG;
                msg.obj = result;
                // Toasts, setResult and finish belong on the main thread, so the result is handed
                // over through the handler rather than acted on here.
                payHandler.sendMessage(msg);
            }
        }.start();
    }

    Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PAY_RESULT_MSG: {
                    Result payResult = new Result((String) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // Only status 9000 returns RESULT_OK. Statuses 8000, 6001 and any other value
                    // all return the PAY_FAILURE ordinal and differ only in the toast, so a caller
                    // cannot tell them apart from the result code alone.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(AliPayActivity.this.mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(AliPayActivity.this.mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        setResult(Constants.ResultsCode.PAY_FAILURE.ordinal());
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        Toast.makeText(AliPayActivity.this.mContext, R.string.pay_cancel, Toast.LENGTH_SHORT).show();
                        setResult(Constants.ResultsCode.PAY_FAILURE.ordinal());
                        finish();
                    } else {
                        SystemUtil.showToast(AliPayActivity.this.mContext, "支付失败，错误码：" + resultStatus);
                        setResult(Constants.ResultsCode.PAY_FAILURE.ordinal());
                        finish();
                    }
                }
                    break;

            }
        }
    };

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }
}
