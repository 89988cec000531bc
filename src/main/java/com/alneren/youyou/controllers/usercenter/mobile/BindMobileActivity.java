/*
 * Lets the user enter an 11-character phone number and an SMS code, then either binds the number
 * on the server or returns both to the caller. Tapping the get-code button validates the field,
 * sends the code request and, on success, locks the button behind a 100-second countdown. Confirm
 * chooses its path from changeMobile, which only bindParam sets. In change mode bindMobile saves
 * the number to preferences and the shared Member, broadcasts a change and finishes. Otherwise the
 * number and code go back as result extras. The countdown timer is kept as the button's tag so
 * onDestroy can cancel it.
 */
package com.alneren.youyou.controllers.usercenter.mobile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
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
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

public class BindMobileActivity extends YCBaseFragmentActivity {

    /**
     * Last accepted number. The get-code click always overwrites it; the confirm click overwrites
     * it only while it is not yet 11 characters long.
     */
    private String phone;

    /**
     * When true, confirm binds on the server itself; when false, it hands the number and code back
     * to the caller.
     */
    private boolean changeMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_mobile_activity);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        // The title is swapped only in change mode, and only when the toolbar was accepted as the
        // action bar.
        if (changeMobile && getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.changeMobile);
        }
        final EditText edtPhone = (EditText) findViewById(R.id.edtDialogPhone);
        final EditText edtCode = (EditText) findViewById(R.id.edtDialogNum);
        final TextView btnGetYZCode = (TextView) findViewById(R.id.btnGetYZCode);
        TextView tvConfirm = (TextView) findViewById(R.id.tvConfirm);

        assert tvConfirm != null;
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read only when no valid number is stored yet. After a code request
                // for a valid number, confirm sends that number even if the field was edited since.
                if (android.text.TextUtils.isEmpty(phone) || phone.length() != 11) {
                    assert edtPhone != null;
                    phone = edtPhone.getText().toString();
                }
                // The only check is a length of exactly 11 characters, with no digit check:
                // "1380013800" has 10 characters and gets the mobile_error toast.
                if (!android.text.TextUtils.isEmpty(phone) && phone.length() == 11) {
                    // An empty code field stops both paths with the error_sms_code toast before
                    // any request or result is sent.
                    if (edtCode != null && !android.text.TextUtils.isEmpty(edtCode.getText().toString())) {
                        if (changeMobile) {
                            bindMobile(phone, edtCode.getText().toString());
                        } else {
                            // No server call on this path; the caller receives RESULT_OK with the
                            // "mobile" and "smsCode" extras.
                            Intent intent = new Intent();
                            intent.putExtra("mobile", phone);
                            intent.putExtra("smsCode", edtCode.getText().toString());
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        SystemUtil.showToast(mContext, R.string.error_sms_code);
                    }
                } else {
                    SystemUtil.showToast(mContext, R.string.mobile_error);
                }
            }
        });

        assert btnGetYZCode != null;
        btnGetYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assert edtPhone != null;
                // Unlike confirm, this re-reads the field on every click, so the code goes to
                // whatever the field holds now.
                phone = edtPhone.getText().toString();
                if (!android.text.TextUtils.isEmpty(phone) && phone.length() == 11) {

                    requestSmsCode(btnGetYZCode);

                    assert edtCode != null;
                    // Focus moves to the code field right away, without waiting for the request to
                    // finish.
                    edtCode.requestFocus();
                    edtCode.setFocusable(true);
                } else {
                    SystemUtil.showToast(mContext, R.string.error_phone);
                }
            }
        });
    }

    /**
     * The progress dialog is closed in both callbacks. The countdown starts only on success, so a
     * failed request leaves the button enabled for a retry.
     */
    private void requestSmsCode(final TextView btnGetYZCode) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.getSmsVerifyCode(mContext, phone, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object t, Object o) {
                SystemUtil.closeDialog(BindMobileActivity.this, dialog);
                startCountdown(btnGetYZCode);
            }

            @Override
            public void onFailure(Object errorNo, Object strMsg) {
                SystemUtil.closeDialog(BindMobileActivity.this, dialog);
                SystemUtil.showFailureDialog(mContext, strMsg);
            }
        });
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getBoolean yields false for a missing key, and a null bundle leaves the default
            // false, so both cases select the return-result path.
            changeMobile = savedInstanceState.getBoolean("isChangeMobile");
        }
    }

    /**
     * On success the number is written both to preferences and to the in-memory Member so the two
     * agree, and the broadcast lets listeners refresh. A failure keeps the screen open with an
     * error dialog.
     */
    private void bindMobile(final String mobile, String code) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIMemberRequest.bindMobile(mContext, mobile, code, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object t, Object o) {
                dialog.dismiss();
                Pref.saveString("member.Mobile", mobile, mContext);
                Member.getInstance(mContext).mobile = mobile;
                SystemUtil.showToast(mContext, R.string.bind_mobile_success);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("user.center.message.change"));
                finish();
            }

            @Override
            public void onFailure(Object errorNo, Object strMsg) {
                dialog.dismiss();
                SystemUtil.showFailureDialog(mContext, strMsg);
            }
        });
    }

    /**
     * Disables the button for 100000 ms with 1000 ms ticks. Each tick shows whole seconds left:
     * 99500 ms remaining shows "99秒后可重发". onFinish restores the label and enables the button
     * again.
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
        // Stored on the view so onDestroy can find the running timer without keeping a separate
        // field.
        btnGetYZCode.setTag(timer);
        timer.start();
    }

    @Override
    protected void onDestroy() {
        View btnGetYZCode = findViewById(R.id.btnGetYZCode);
        // The instanceof test also covers a null tag, which is the case when no code was ever
        // requested successfully.
        if (btnGetYZCode != null && btnGetYZCode.getTag() instanceof CountDownTimer) {
            ((CountDownTimer) btnGetYZCode.getTag()).cancel();
        }
        super.onDestroy();
    }
}
