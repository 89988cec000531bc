/*
 * Proves ownership of the member's current number before letting the user replace it. The number
 * is shown with its middle digits masked, and the SMS code is sent to the stored number rather
 * than to the field. Confirm sends the entered code to phoneAuth. If that succeeds,
 * BindMobileActivity opens with the isChangeMobile extra set to true and this screen finishes. The
 * resend countdown and its cancellation in onDestroy work the same way as in BindMobileActivity.
 */
package com.alneren.youyou.controllers.usercenter.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

public class ChangeMobileActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_mobile_activity);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));

        final EditText edtPhone = (EditText) findViewById(R.id.edtDialogPhone);
        final EditText edtCode = (EditText) findViewById(R.id.edtDialogNum);
        final TextView btnGetYZCode = (TextView) findViewById(R.id.btnGetYZCode);
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        // Mask the middle four digits of the current number
        String mobile = Member.getInstance(mContext).mobile;
        assert edtPhone != null;
        // Keeps the first three characters and everything from index 7 on: "13800138000" becomes
        // "138****8000". The stored mobile must be non-null and at least 7 characters long, or
        // substring throws.
        edtPhone.setText(mobile.substring(0, 3) + "****" + mobile.substring(7));

        assert tvConfirm != null;
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assert edtCode != null;
                String numStr = edtCode.getText().toString();
                // The code is not checked locally, so an empty field is still sent to phoneAuth
                // and any rejection comes back through onFailure.
                verifyPhone(numStr);
            }
        });

        assert btnGetYZCode != null;
        btnGetYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no length check here, because the number comes from Member and not from
                // the masked field.
                requestSmsCode(btnGetYZCode);
                assert edtCode != null;
                edtCode.requestFocus();
                edtCode.setFocusable(true);
            }
        });
    }

    private void requestSmsCode(final TextView btnGetYZCode) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        // The masked field text can't be sent, so the request uses the number held by Member.
        APIPublicRequest.getSmsVerifyCode(mContext, Member.getInstance(mContext).mobile, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object t, Object o) {
                SystemUtil.closeDialog(ChangeMobileActivity.this, dialog);
                startCountdown(btnGetYZCode);
            }

            @Override
            public void onFailure(Object errorNo, Object strMsg) {
                SystemUtil.closeDialog(ChangeMobileActivity.this, dialog);
                SystemUtil.showFailureDialog(mContext, strMsg);
            }
        });
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
    }

    /**
     * Unlike requestSmsCode, no progress dialog is shown. Finishing after starting the bind screen
     * keeps this screen out of the back stack.
     */
    private void verifyPhone(String numStr) {
        APIMemberRequest.phoneAuth(mContext, numStr, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object t, Object o) {
                Intent intent = new Intent(mContext, BindMobileActivity.class);
                intent.putExtra("isChangeMobile", true);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(Object errorNo, Object strMsg) {

                SystemUtil.showFailureDialog(mContext, strMsg);
            }
        });
    }

    /**
     * Same 100-second countdown as in BindMobileActivity: 1-second ticks, the remaining seconds
     * shown on the button, and re-enabled on finish.
     */
    private static void startCountdown(final TextView btnGetYZCode) {
        btnGetYZCode.setEnabled(false);
        CountDownTimer timer = new CountDownTimer(100000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                String text = String.valueOf(millisUntilFinished / 1000) + "秒后可重发";
                btnGetYZCode.setText(text);
            }

            @Override
            public void onFinish() {
                btnGetYZCode.setText(R.string.get_sms_code);
                btnGetYZCode.setEnabled(true);
            }
        };
        btnGetYZCode.setTag(timer);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        View btnGetYZCode = findViewById(R.id.btnGetYZCode);
        // Stops a running countdown so its ticks don't touch the view after destroy. A null tag
        // means no countdown was started.
        if (btnGetYZCode != null && btnGetYZCode.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) btnGetYZCode.getTag()).cancel();
        }
        super.onDestroy();
    }
}
