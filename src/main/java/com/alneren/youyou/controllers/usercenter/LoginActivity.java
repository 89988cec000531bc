/*
 * Shows a login screen that signs a user in either with a phone number and SMS code or through a
 * QQ, WeChat or Weibo account fetched with ShareSDK. Every login path first requires the agreement
 * checkbox to be ticked. The phone path sends a JSON request built in a dialog, while the
 * third-party paths read the platform's user id and token and send them to the server through
 * loginByPlatform. On server success both paths store the member, register the saved push token,
 * load the clock reminder, connect RongIM, broadcast a refresh and finish with RESULT_OK carrying
 * the login source. When the server answers a third-party login with error code 336,
 * BindMobileActivity is opened, and onActivityResult repeats the same platform login (picked by
 * the check field) with the mobile number and SMS code it returns.
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.afollestad.materialdialogs.AlertDialogWrapper;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.mobile.BindMobileActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.CheckService;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

@SuppressWarnings("ConstantConditions")
public class LoginActivity extends YCBaseFragmentActivity {

    /**
     * Key for the caller's class name; startInstance writes it only when fromClass is non-null.
     */
    public static final String OUT_EXTRA_FROM_CLASS = "fromClass";
    /**
     * Platform handles are fetched once, when the activity instance is built. Each login method
     * sets a fresh listener on its handle before calling showUser, replacing any listener from an
     * earlier attempt.
     */
    Platform qqPlatform  = ShareSDK.getPlatform(QQ.NAME);
    Platform sinaPlatform  = ShareSDK.getPlatform(SinaWeibo.NAME);
    Platform weixinPlatform  = ShareSDK.getPlatform(Wechat.NAME);
    /**
     * Set to "weixin", "qq" or "weibo" by the matching button before its login starts, so
     * onActivityResult can retry the same platform after phone binding. The empty start value
     * matches no switch case, so nothing is retried.
     */
    public String check = "";
    /**
     * Spinner from the latest third-party login start; each start overwrites the reference, and
     * onResume dismisses it.
     */
    private ProgressDialog progressDialog;
    private EditText phoneEdit, smsCodeEdit;
    private TextView getSmsCodeView;
    private CountDownTimer smsTimer;
    /**
     * Builder of the phone-login dialog, set when that dialog is shown. The login button makes it
     * cancelable and auto-dismissing before the request is sent.
     */
    private AlertDialogWrapper.Builder dialogBuilder;
    /**
     * Both stay null until BindMobileActivity returns; they are then sent by loginByPlatform on
     * the retried login. The phone dialog uses locals with the same names, not these fields.
     */
    private String mobile, smsCode;
    private CheckBox agreeCheckBox;

    private String loginTypeWeixin = "1";
    private String loginTypeQQ = "2";
    private String loginTypeWeibo = "3";
    private View qqView;
    private View weixinView;
    private View sinaView;
    private View mobileLoginView;
    private TextView agreeView;

    /**
     * With a fragment, the result goes to that fragment's onActivityResult. Otherwise context is
     * cast to Activity, so it must be one.
     */
    public static void startInstance(Context context, @Nullable Fragment fragment,
                                     int requestCode, String fromClass) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (fromClass != null) {
            intent.putExtra(OUT_EXTRA_FROM_CLASS, fromClass);
        }

        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        qqView = findViewById(R.id.ivQQ);
        sinaView = findViewById(R.id.ivSina);
        weixinView = findViewById(R.id.ivWeixin);
        mobileLoginView = findViewById(R.id.tvMobileLogin);
        agreeView = (TextView) findViewById(R.id.agree_user);
        assert agreeView != null;
        // Underlines the agreement text so it reads as a link; its click listener opens the
        // agreement page.
        agreeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        agreeView.getPaint().setAntiAlias(true);
        agreeCheckBox = (CheckBox) findViewById(R.id.check_user);

        // Runs after every findViewById above, because the listeners use these view fields.
        setClickListeners();
    }

    private void setClickListeners() {
        //跳转到用户协议页面
        agreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userAgreementUrl = "https://app.example/wap.php/Public/privacy_policy";
                WebViewActivity.startInstance(mContext, "UUStar", userAgreementUrl);
            }
        });

        mobileLoginView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog view is inflated on each press, so phoneEdit, smsCodeEdit and
                // getSmsCodeView always point to the most recent dialog.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_login_mobile, null);
                phoneEdit = (EditText) dialogView.findViewById(R.id.edtDialogPhone);
                smsCodeEdit = (EditText) dialogView.findViewById(R.id.edtDialogNum);
                getSmsCodeView = (TextView) dialogView.findViewById(R.id.btnGetYZCode);

                dialogView.findViewById(R.id.tvPhoneLogin).setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("HardwareIds")
                    @Override
                    public void onClick(View v) {
                        if (!checkAgreement()) return;

                        String phone = phoneEdit.getText().toString();
                        String smsCode = smsCodeEdit.getText().toString();
                        // The phone must be exactly 11 characters; a 10-character entry shows
                        // error_phone, and an empty SMS code shows error_sms_code.
                        if (!"".equals(phone) && phone.length() == 11) {
                            if ("".equals(smsCode)) {
                                SystemUtil.showToast(mContext, R.string.error_sms_code);
                            } else {
                                dialogBuilder.setCancelable(true);
                                dialogBuilder.autoDismiss(true);

                                //登录
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("mobile", phone);
                                    params.put("sms_code", smsCode);
                                    params.put("school_id", School.getInstance(mContext).schoolId);
                                    params.put("type", Constants.App.android);
                                    // device_id is added only when READ_PHONE_STATE is granted;
                                    // otherwise the key is left out of the request.
                                    if (getPackageManager()
                                        .checkPermission(
                                            Manifest.permission.READ_PHONE_STATE,
                                            getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                                        params.put("device_id", ((TelephonyManager)LoginActivity.this.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                loginByMobile(params);
                            }
                        } else {
                            SystemUtil.showToast(mContext, R.string.error_phone);
                        }
                    }
                });
               // Uses the same 11-character check as the login button. The countdown starts at
               // once, whatever the server answers.
               getSmsCodeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = phoneEdit.getText().toString();
                        if (!"".equals(phone) && phone.length() == 11) {
                            requestSmsCode(phone);
                            startCountdown();
                            smsCodeEdit.requestFocus();
                            smsCodeEdit.setFocusable(true);
                        } else {
                            SystemUtil.showToast(mContext, R.string.error_phone);
                        }
                    }
                });
                // Shown only after both listeners are attached; the returned builder is kept for
                // the login button.
                dialogBuilder = SystemUtil.showMtrlCustomDialog(mContext, dialogView, null, "", null);
            }
        });

        // Each third-party button records its platform in check before logging in, so a later
        // retry after phone binding goes to the same one.
        weixinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAgreement()) {
                    check = "weixin";
                    loginWeixin();
                }
            }
        });

        qqView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAgreement()) {
                    check = "qq";
                    loginQQ();
                }
            }
        });

        sinaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkAgreement()) {
                    check = "weibo";
                    loginWeibo();
                }
            }
        });
    }


    /*
    发送手机验证码的回调，开始计时
     */
    private void startCountdown() {
        //防止再次点击
        getSmsCodeView.setEnabled(false);
        //开始倒计时
        smsTimer = new CountDownTimer(1000 * 60, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division of the remaining time gives whole seconds; for example, 45,300
                // ms left shows 45.
                String countdown = millisUntilFinished / 1000 + "秒后可重发";
                getSmsCodeView.setText(countdown);
            }

            @Override
            public void onFinish() {
                // After 60 seconds the label returns to get_sms_code and the button can request a
                // new code.
                getSmsCodeView.setText(R.string.get_sms_code);
                getSmsCodeView.setEnabled(true);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it does not keep updating the button of a destroyed activity.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    /*
    登录要求同意用户协议
     */
    private boolean checkAgreement() {
        // Shows the agree_agreement toast and returns false when the box is unticked; every login
        // entry point checks this first.
        if (agreeCheckBox.isChecked()) {
            return true;
        } else {
            SystemUtil.showToast(mContext, R.string.agree_agreement);
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the spinner started by a third-party login when the activity comes back to the
        // foreground. The onCancel handlers do nothing themselves, so after a cancelled login this
        // is what removes it.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * Left empty; this screen reads no parameters here.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    /**
     * Shows a spinner and then asks ShareSDK for the user's own profile. The listener callbacks
     * are posted to the UI thread before they touch views or send the server login.
     */
    private void loginWeixin(){
        progressDialog = SystemUtil.showCircleProgress(mContext);
        weixinPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // After authorization the platform's db holds the user id and token that
                        // loginByPlatform sends.
                        loginByPlatform(weixinPlatform.getDb(), Constants.Member.source_Weixin);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.showToast(mContext, R.string.error_login_failed);
                        // Finishes without setResult, so the caller receives RESULT_CANCELED.
                        finish();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // Calls SSOSetting(false) before showUser, as loginWeibo does; loginQQ makes no SSOSetting
        // call.
        weixinPlatform.SSOSetting(false);
        weixinPlatform.showUser(null);
    }
    /**
     * 登录时，注册闹钟提醒
     */
    private void loadClockReminder() {
        // Stores clock_time and the on flag in Pref, and starts the clock service only when on is
        // true. With missing keys, optString gives "" and optBoolean gives false, so the reminder
        // is saved as off.
        ApiUserCenterRequest.fetchClockRemine(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object tag, Object error) {
            }

            @Override
            public void onSuccess(Object tag, Object resultData) {
                // A null success result leaves the stored clock settings unchanged.
                if (resultData == null) return;
                JSONObject object = (JSONObject) resultData;
                String clockTime = object.optString("clock_time");
                Pref.saveString("clock.time", clockTime, mContext);
                Pref.saveBoolean("clock.is.on", object.optBoolean("on"), mContext);
                if (object.optBoolean("on")) {
                    CheckService.startClockService(mContext, clockTime, object.optBoolean("on"));
                }
            }
        });
    }

    /**
     * Sends the phone login. On success it follows the same post-login steps as loginByPlatform,
     * except that no USER_LOGIN broadcast is sent. On failure the activity stays open so the user
     * can try again.
     */
    private void loginByMobile(JSONObject params) {
        SystemUtil.showToast(mContext, "正在登录，请稍后...");

        APIMemberRequest.loginWithMobile(mContext, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object resultData) {

                // Member info is stored before the push, clock and IM steps that follow.
                Member.getInstance(mContext).saveMemberInfo(mContext, (JSONObject) resultData);

                registerPushToken();
                loadClockReminder();
                connectRongIM();

                // The result is a new Intent holding only source, unlike loginByPlatform, which
                // returns the launching intent.
                setResult(RESULT_OK, new Intent().putExtra("source", Constants.Member.source_Mobile));
                SystemUtil.showToast(mContext, R.string.login_success);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("YOU_TAO_REFRESH"));
                finish();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.showFailureDialog(mContext,error);
            }
        });
    }

    //发送获取验证码
    private void requestSmsCode(String phone) {
        // Shows the waiting toast before the request; a successful response needs no handling, and
        // a failure shows a dialog.
        Toast.makeText(mContext, getString(R.string.wait_sms_code), Toast.LENGTH_LONG).show();
        APIPublicRequest.getSmsVerifyCode(mContext, phone, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object resultData) {
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void loginWeibo() {
        progressDialog = SystemUtil.showCircleProgress(mContext);
        sinaPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Logs the raw profile map returned by the platform.
                Log.e("微博登录的返回", hashMap.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginByPlatform(sinaPlatform.getDb(), Constants.Member.source_Weibo);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.showToast(mContext, R.string.error_login_failed);
                        finish();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        sinaPlatform.SSOSetting(false);
        sinaPlatform.showUser(null);
    }

    private void loginQQ() {
        progressDialog = SystemUtil.showCircleProgress(mContext);
        qqPlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Logs the raw profile map returned by the platform.
                Log.e("QQ登录返回的数据", hashMap.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginByPlatform(qqPlatform.getDb(), Constants.Member.source_QQ);
                    }
                });
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SystemUtil.showToast(mContext, R.string.error_login_failed);
                        finish();
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int i) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });
        // Starts the QQ login without an SSOSetting call.
        qqPlatform.showUser(null);
    }
    /**
     * Logs in with the platform's user id and token, plus mobile and smsCode, which are null on a
     * first attempt and hold the bound phone's values on a retry. The server's member JSON is
     * stored together with the platform token.
     */
    private void loginByPlatform(final PlatformDb platformDb, final int source) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIMemberRequest.login(mContext, source, platformDb.getUserId(), platformDb.getToken(),
            mobile, smsCode, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object tag, Object resultData) {
                    SystemUtil.closeDialog(LoginActivity.this, dialog);
                    Toast.makeText(mContext, R.string.login_success, Toast.LENGTH_LONG).show();
                    JSONObject member = (JSONObject) resultData;
                    Member.getInstance(mContext).saveMemberInfo(mContext, member, platformDb.getToken());
                    loadClockReminder();
                    registerPushToken();
                    connectRongIM();

                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("USER_LOGIN"));

                    // Returns the launching intent with source added, so extras such as fromClass
                    // also reach the caller.
                    setResult(RESULT_OK, getIntent().putExtra("source", source));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("YOU_TAO_REFRESH"));
                    finish();
                }

                @Override
                public void onFailure(Object tag, Object error) {
                    SystemUtil.closeDialog(LoginActivity.this, dialog);
                    // A null error only closes the spinner and leaves the activity open.
                    if (error == null) return;
                    JSONObject object = (JSONObject) error;
                    // Error code 336 opens phone binding instead of failing; its result comes back
                    // through onActivityResult. Any other code shows the error and finishes.
                    if (object.optInt("code") == 336) {
                        Intent intent = new Intent(mContext, BindMobileActivity.class);  //绑定手机
                        startActivityForResult(intent, Constants.RequestCodes.BIND_MOBILE.ordinal());
                    } else {
                        SystemUtil.closeDialog(LoginActivity.this, dialog);
                        SystemUtil.showFailureToast(mContext, error);
                      finish();
                    }
                }
            });
    }

    /*
   连接融云服务器
    */
    private void connectRongIM() {
        // RongIM is initialized first, then a token is fetched. The token is saved as
        // RongUserToken before connecting, and connection results are only logged.
        RongIM.init(mContext);

        APIPublicRequest.getRongUserToken(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onFailure(Object tag, Object error) {
            }

            @Override
            public void onSuccess(Object tag, Object resultData) {
                if (resultData == null) return;
                JSONObject object = (JSONObject) resultData;
                String rongUserToken = object.optString("token");
                Member.getInstance(mContext).saveMemberInfo(mContext, "RongUserToken", rongUserToken);
                RongIM.connect(rongUserToken, new RongIMClient.ConnectCallback() {
                    @Override
                    public void onSuccess(String s) {
                        Timber.d("onSuccess" , "链接融云服务器成功");
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        Timber.e("onError", "链接融云服务器失败");
                    }

                    @Override
                    public void onTokenIncorrect() {
                        Timber.e("onTokenIncorrect", "Connect Token 失效的状态处理，需要重新获取 Token");
                    }
                });
            }
        });
    }

    private void registerPushToken() {
        String deviceToken = Pref.getString("pushDeviceToken", mContext);
        // Does nothing when no push device token has been stored yet; the server's response is
        // ignored either way.
        if (TextUtils.isEmpty(deviceToken)) return;
        ApiUserCenterRequest.setUmengPush(mContext, deviceToken, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object resultData) {

            }

            @Override
            public void onFailure(Object tag, Object error) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Constants.RequestCodes.BIND_MOBILE.ordinal()) {  //绑定手机登录
            if (resultCode == RESULT_OK) {
                if (data == null) return;
                mobile = data.getStringExtra("mobile");
                smsCode = data.getStringExtra("smsCode");

                switch (check) {
                    case "weixin":
                        loginWeixin();
                        break;
                    case "qq":
                        loginQQ();
                        break;
                    case "weibo":
                        loginWeibo();
                        break;
                }
            }

        }
    }

}
