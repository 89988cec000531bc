/*
 * Shows a modal dialog that binds a phone number to the current member in two server steps. The
 * get-code button checks the number, requests an SMS code and then locks itself behind a
 * countdown. The confirm button checks both fields and calls the bind request; on success it
 * stores the number locally, broadcasts a member-info change and invokes the caller's callback.
 * The button handler and the dismiss listener share the countdown timer, so closing the dialog
 * stops it.
 */
package com.alneren.youyou.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;

/**
 * 验证手机：未绑定手机号的会员下单前弹出，输入手机号和短信验证码后绑定
 */
public class BindMobileUtil {

    /**
     * Called once after the number is bound and the dialog has been dismissed.
     */
    public interface BindMobileCallBack {
        void bindMobileSuccess();
    }

    public static void showBindMobileDialog(final Context mContext, final BindMobileCallBack callBack) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ly_bind_mobile_dialog, null);
        final EditText edtDialogPhone = (EditText) rootView.findViewById(R.id.edtDialogPhone);
        final EditText edtDialogNum = (EditText) rootView.findViewById(R.id.edtDialogNum);
        final TextView btnGetYZCode = (TextView) rootView.findViewById(R.id.btnGetYZCode);
        edtDialogPhone.setHint("请输入手机号");
        edtDialogNum.setHint("请输入验证码");
        btnGetYZCode.setText(R.string.get_verify_code);

        // A one-element array lets the anonymous listeners assign the timer while the local stays
        // final; it is null until an SMS request succeeds.
        final CountDownTimer[] timer = new CountDownTimer[1];

        btnGetYZCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = edtDialogPhone.getText().toString();
                // Anything other than 11 digits starting with 1 is rejected before any network
                // call.
                if (!StringUtil.isMobile(phone)) {
                    SystemUtil.showToast(mContext, R.string.error_phone);
                    return;
                }
                final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                APIPublicRequest.getSmsVerifyCode(mContext, phone, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object o) {
                        SystemUtil.closeDialog(mContext, dialog);
                        // The button is disabled only after the server accepts the request, so a
                        // failed request leaves it usable for a retry.
                        btnGetYZCode.setEnabled(false);
                        timer[0] = new CountDownTimer(Constants.App.sms_code_time * 1000L, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Shows the whole seconds left, truncated; for example, 45999 ms
                                // shows "45秒".
                                btnGetYZCode.setText(String.format("%d秒", millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                btnGetYZCode.setEnabled(true);
                                btnGetYZCode.setText(R.string.get_verify_code);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(Object tag, Object error) {
                        SystemUtil.closeDialog(mContext, dialog);
                        SystemUtil.showFailureDialog(mContext, error);
                    }
                });
            }
        });

        final AlertDialogWrapper.Builder builder = new AlertDialogWrapper.Builder(mContext);
        builder.setTitle("验证手机");
        builder.setView(rootView);
        // With auto-dismiss off, a failed check or request keeps the dialog open, so both buttons
        // must dismiss it explicitly.
        builder.autoDismiss(false);
        builder.setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.button_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int which) {
                final String phone = edtDialogPhone.getText().toString();
                String code = edtDialogNum.getText().toString();
                if (!StringUtil.isMobile(phone)) {
                    SystemUtil.showToast(mContext, R.string.error_phone);
                    return;
                }
                if (!StringUtil.hasText(code)) {
                    SystemUtil.showToast(mContext, "请输入验证码");
                    return;
                }
                final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                APIMemberRequest.bindMobile(mContext, phone, code, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object o) {
                        SystemUtil.closeDialog(mContext, dialog);
                        // The number is written to preferences and to the in-memory Member before
                        // the broadcast, so receivers that reload member data see the new value.
                        Pref.saveString("member.Mobile", phone, mContext);
                        Member.getInstance(mContext).mobile = phone;
                        SystemUtil.showToast(mContext, R.string.bind_mobile_success);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("user.center.message.change"));
                        // Dismissing before the callback also runs the dismiss listener, which
                        // cancels any running countdown.
                        dialogInterface.dismiss();
                        if (callBack != null) {
                            callBack.bindMobileSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Object error) {
                        // On failure the dialog stays open with the entered values, so the user
                        // can correct the code and confirm again.
                        SystemUtil.closeDialog(mContext, dialog);
                        SystemUtil.showFailureDialog(mContext, error);
                    }
                });
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Cancelling here stops the timer from updating the button after the dialog is
                // gone.
                if (timer[0] != null) {
                    timer[0].cancel();
                }
            }
        });
        builder.show();
    }
}
