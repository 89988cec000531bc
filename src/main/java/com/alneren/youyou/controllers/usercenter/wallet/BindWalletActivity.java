/*
 * Binds a wallet using a mobile number, an SMS code and a real name, all typed into views injected
 * by ButterKnife. The send button validates the number, fires the code request and starts a resend
 * countdown. That countdown runs on a java.util.Timer thread and posts each update to the UI
 * thread. The commit button checks that all three fields are filled and calls APIWallet.bind,
 * which sets RESULT_OK and finishes on success. onDestroy cancels the timer so no updates are
 * posted after the screen is gone.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APIWallet;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.Timer;
import java.util.TimerTask;

public class BindWalletActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.etMobileForBindWallet)
    EditText etMobile;
    @Bind(R.id.etCodeForBindWallet)
    EditText etCode;
    @Bind(R.id.btnSendForBindWallet)
    Button btnSend;
    @Bind(R.id.etRealNameForBindWallet)
    EditText etRealName;
    @Bind(R.id.btnCommitForBindWallet)
    Button btnCommit;

    /**
     * Seconds left before a resend is allowed. The timer thread decrements it and the UI-thread
     * runnable reads it.
     */
    private int countdown;
    /**
     * Timer driving the resend countdown, cancelled when the activity is destroyed.
     */
    private Timer countdownTimer;
    /**
     * Reference to this activity for use inside the anonymous callbacks.
     */
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wallet);

        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindWallet();
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        super.onDestroy();
    }

    private void sendSmsCode() {
        String mobile = etMobile.getText().toString();
        // Same rule as the mobile screens: the number must be exactly 11 characters, with no digit
        // check.
        if("".equals(mobile) || mobile.length() != 11) {
            SystemUtil.showToast(mContext, R.string.error_phone);
            return;
        }

        // This call takes no callback, so the countdown starts whether or not the request
        // succeeds.
        APIPublicRequest.getSmsVerifyCode(mContext, mobile);
        startCountdown(btnSend);
    }

    /**
     * The task first runs with no delay and decrements before posting, so a start value of 60
     * first shows 59. When the value reaches 0, the runnable cancels the timer, enables the button
     * and restores its label. The label "0秒后重新发送" is replaced in the same pass.
     */
    private void startCountdown(final TextView button) {
        countdown = Constants.App.sms_code_time;
        final Timer timer = new Timer();
        // Kept in the field only so onDestroy can cancel it; each new call replaces the reference.
        countdownTimer = timer;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    button.setEnabled(false);
                    button.setText(MessageFormat.format("{0}秒后重新发送", String.valueOf(countdown)));
                    if (countdown == 0) {
                        timer.cancel();
                        button.setEnabled(true);
                        button.setText(getString(R.string.get_sms_code));
                    }
                } catch (Exception e) {
                    // Exceptions from updating the button are printed and don't stop the timer
                    // thread.
                    e.printStackTrace();
                }
            }
        };

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The value stops at 0, so ticks already queued after the cancel can't drive it
                // negative.
                if (countdown != 0) {
                    countdown--;
                }
                runOnUiThread(runnable);
            }
        }, 0, 1000);
    }

    private void bindWallet() {
        // The dialog opens before validation, so each exit path below must close it.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);

        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();
        String realName = etRealName.getText().toString();

        // Each field only has to be non-empty; the number's length is not checked again here.
        if(mobile.length() > 0 && code.length() > 0 && realName.length() > 0) {
            APIWallet.bind(mContext, mobile, code, realName, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object tag, Object payload) {
                    SystemUtil.closeDialog(activity, progressDialog);
                    // No result data is attached; the caller learns only that binding succeeded.
                    activity.setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailure(Object tag, Object error) {
                    SystemUtil.closeDialog(activity, progressDialog);
                    SystemUtil.showFailureDialog(mContext, error);
                }
            });
            return;
        }

        // At least one field was empty: close the dialog and tell the user the input is
        // incomplete.
        SystemUtil.closeDialog(activity, progressDialog);
        SystemUtil.showToast(mContext, R.string.text_input_info_not_full);
    }
}
