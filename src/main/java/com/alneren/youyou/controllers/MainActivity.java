/*
 * Acts as the launch entry point: on the first window focus it either shows a privacy consent
 * popup or, once consent is stored in Pref, routes the launch. Routing saves any VIEW intent URI,
 * then starts the splash when its stored version differs. Otherwise it starts the ad screen when a
 * cached launch image and launch info both exist, or calls createHome, which opens school
 * selection or the main tab. Results from splash, ads and location return through
 * onActivityResult, where any non-OK result finishes the activity. Within this class, third-party
 * SDKs are set up only from the popup's agree button.
 */
package com.alneren.youyou.controllers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.activeandroid.ActiveAndroid;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.location.LocationActivity;
import com.alneren.youyou.controllers.usercenter.MyPopwindow;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.User;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.CheckService;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

public class MainActivity extends YCBaseFragmentActivity {

    /**
     * Anchor view for the popup; it must be attached before showAtLocation, hence the wait for
     * focus.
     */
    private View launchView;
    /**
     * Built lazily on the first showPrivacyDialog call and reused afterwards.
     */
    private MyPopwindow mPopup;
    private String text = "";
    private final static int REQUEST_CODE = 1000;
    /**
     * Guards against routing twice, because window focus can be gained many times over the
     * activity's life.
     */
    private boolean launchHandled;

    /**
     * UserInfo objects keyed by user id, filled by fetchUserInfos.
     */
    private Map<String, UserInfo> cached = new HashMap<>();
    /**
     * Ids still waiting for user info; each id is removed as its user arrives in a batch response.
     */
    private List<String> pendingUserIds = new ArrayList<>();

    Handler h = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        launchView = findViewById(R.id.ivLaunch);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // The popup waits for window focus so launchView is attached when showAtLocation anchors
        // to it. Only the first gain of focus shows the popup or routes the launch.
        if (!hasFocus || launchHandled) return;
        launchHandled = true;
        // Only the popup's agree button sets this key to true, so declining or dismissing leaves
        // it false and the popup appears again on the next launch.
        boolean isShowPrivacyDialog = Pref.getBoolean("isShowPrivacyDialog",false,mContext);

        if (!isShowPrivacyDialog) {
            showPrivacyDialog(launchView);
        } else {
            routeLaunch();
        }
    }

    /**
     * 展示用户隐私和协议的弹框
     */
    private void showPrivacyDialog(View view) {
        // The popup and its listeners are built once; later calls only dim the window and show the
        // popup again.
        if (mPopup == null) {
            LayoutInflater inflater = getLayoutInflater();
            View customView = inflater.inflate(R.layout.pop_agrenment, null, false);
            mPopup = new MyPopwindow(customView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);//自定义View，宽，高，可捕获点击事件
            mPopup.setOutsideTouchable(true);//允许外部点击
            mPopup.setFocusable(true); // 点击“返回键”和“其他区域”都可以关闭
            // A back press or outside touch without agreeing leaves the preference false, so the
            // activity finishes. On agree the preference is saved before dismiss, so this listener
            // only restores alpha.
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    restoreWindowAlpha();
                    if (!Pref.getBoolean("isShowPrivacyDialog", false, mContext)) {
                        finish();
                    }
                }
            });
            TextView tv_context = (TextView) customView.findViewById(R.id.tv_contexts);
            text = "   欢迎使用UUStarAPP! 我们非常重视您的个人信息和隐私保护，在您使用“UUStar”服务之前，请您务必审慎阅读《隐私政策》和《用户注册协议》，并充分理解协议条款内容。我们将严格按照您同意的各项条款使用您的个人信息，以便为您提供更好的服务。";
            SpannableStringBuilder style = new SpannableStringBuilder(text); //使用上面留下的text
            int startIndex = 0;
            int endIndex = 0;
            if (!TextUtils.isEmpty(text)) {
                // The span runs from the first 《 to one past the last 》, because the end index is
                // exclusive. Both bracketed titles and the text between them therefore form one
                // clickable range.
                startIndex = text.indexOf("《");
                endIndex = text.lastIndexOf("》") + 1;
            }
            style.setSpan(new PrivacyLinkSpan(), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_context.setMovementMethod(LinkMovementMethod.getInstance()); //使链接可以点击
            tv_context.setText(style);
          customView.findViewById(R.id.rl_no).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPopup.dismiss();
                    restoreWindowAlpha();
                    finish();
                }
            });
            customView.findViewById(R.id.rl_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //保存用户确认过的状态
                    Pref.saveBoolean("isShowPrivacyDialog",true,mContext);
                    mPopup.dismiss();
                    restoreWindowAlpha();
                    routeLaunch();

                    MobSDK.submitPolicyGrantResult(true);
                    // 初始化有关第三方sdk
                    initThirdPartySdks();
                    // Failures from initShareSDK are caught and printed so they do not escape the
                    // click handler after routing has already started.
                    try {
                        initShareSDK(getApplicationContext());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        // Dimming is skipped when the popup is already showing; the window stays at 0.3 alpha
        // until a dismiss path restores it.
        if (!mPopup.isShowing()) {
            dimWindow();
        }
        mPopup.showAtLocation(view, Gravity.CENTER_VERTICAL, 0, 0);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    private void routeLaunch() {
        Intent intent = this.getIntent();

        // The data URI of a VIEW intent is saved under url.scheme.launch; nothing in this class
        // acts on it.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri uri = intent.getData();
            if (uri != null) {
                Pref.saveString("url.scheme.launch", uri.toString(), mContext);
            }
        }

        prepareStartup();


        // When the splash is started, nothing more is launched here. Its OK result with code 1025
        // later continues to createHome.
        if (!shouldShowSplash()) { // 没有显示引导页时打开广告
            String image = Pref.getString("launch.pic.local", this.mContext);
            String json = Pref.getString("info.launch", this.mContext);

            // The ad screen opens only when both the cached image path and the launch info are
            // non-empty; if either is missing, the flow goes straight to createHome.
            if (!TextUtils.isEmpty(image) && !TextUtils.isEmpty(json)) {
                startActivityForResult(new Intent(mContext, WelcomeActivity.class), Constants.RequestCodes.SHOW_ADS.ordinal());
            } else {
                createHome();
            }
        }
        // The clock reminder fetch runs on every route, whichever screen was started.
        fetchClockReminder();
    }

    /**
     * 引导页版本变化时显示引导页
     */
    private boolean shouldShowSplash() {
        // The new version is saved before the splash starts, so it shows once per version. A later
        // launch finds "2.2" stored and skips it, even if the splash was left early.
        if (!"2.2".equals(Pref.getString("splashVersionCode", mContext))) {
            Pref.saveString("splashVersionCode", "2.2", mContext);
            Intent intent = new Intent();
            intent.setClass(mContext, SplashActivity.class);
            startActivityForResult(intent, 1025);
            return true;
        }
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.close_entry_fade_in, R.anim.open_exit_fade_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result finishes this activity without routing further.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        // An OK result from the location screen goes straight to the main tab without checking the
        // school again.
        if (requestCode == 1001) {
            goToMainTab();
        }

        // The ad screen and the splash both continue to createHome, which may start the location
        // screen and then wait for request 1001.
        if (requestCode == Constants.RequestCodes.SHOW_ADS.ordinal()) {
            createHome();
        }

        if (requestCode == 1025) {
            createHome();
        }
        // No finish here: goToMainTab finishes, and the school choice must still answer request 1001.
    }

    public void createHome() {
        // The 2.3.0first flag is saved whatever happens, so the check runs only on the first pass.
        // For example, a first run whose version string contains 2.3.0 clears the school and
        // member data once. A first run on any other version only sets the flag and never clears
        // them.
        if (!Pref.getBoolean("2.3.0first", false, mContext)) {
            if (SystemUtil.getVersionCode(mContext).contains("2.3.0")) {
                School.getInstance(mContext).removeSchool(mContext);
                Member.getInstance(mContext).removeMemberInfo(mContext);
            }
        }
        Pref.saveBoolean("2.3.0first", true, mContext);

        // With no stored school, the user picks one first; this activity stays open to receive
        // request 1001.
        if (!School.getInstance(mContext).isHasSchool()) {
            goToLocation();
        } else {
            goToMainTab();
        }
    }

    private void goToMainTab() {
        // Finishing here ends the launch flow, so this activity does not handle any further
        // results.
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    private void goToLocation() {
        startActivityForResult(new Intent(this, LocationActivity.class), 1001);
    }

    public static void initShareSDK(Context context) {
        MobSDK.init(context);
    }

    /**
     * 初始化第三方sdk
     */
    private void initThirdPartySdks() {
        // 初始化数据库
        {
            // This method is called only from the consent button, once consent is first given.
            ActiveAndroid.initialize(this);
        }
        //初始化ImageLoader
        {
            UUStarApplication.initImageLoader(getApplicationContext());
        }

        // 初始化Fresco接速图片框架
        {
            // With downsampling enabled, Fresco can decode large images at a smaller size.
            ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(this)
                    .setDownsampleEnabled(true)
                    .build();
            Fresco.initialize(this, imagePipelineConfig);
        }
    }

    /**
     * Lowers the whole window to 0.3 alpha behind the popup; restoreWindowAlpha sets it back to 1
     * on each dismiss path.
     */
    private void dimWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);
    }

    private void restoreWindowAlpha() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    private void prepareStartup() {

    }

    /**
     * 获取闹钟信息， 闹钟服务
     */
    private void fetchClockReminder() {
        ApiUserCenterRequest.fetchClockRemine(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                // Missing fields fall back to the opt defaults, so an absent on field stores false
                // and starts no clock service.
                if (null == response) return;

                JSONObject data = (JSONObject) response;
                String clockTime = data.optString("clock_time");
                Pref.saveString("clock.time", clockTime, mContext);
                Pref.saveBoolean("clock.is.on", data.optBoolean("on"), mContext);
                if (data.optBoolean("on")) {
                    CheckService.startClockService(mContext, clockTime, data.optBoolean("on"));
                }
            }

            // A failed request leaves any previously stored clock preferences unchanged.
            @Override
            public void onFailure(Object request, Object response) {

            }
        });
    }

    /**
     * Sends all pending ids in one batch request. Each returned user becomes a UserInfo that is
     * cached, removed from the pending list and pushed into RongIM's cache. Ids the response does
     * not include stay pending.
     */
    private void fetchUserInfos() {

        ApiUserCenterRequest.getBatchUserInfo(this, this.pendingUserIds, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                if (response == null) return;

                JSONObject json = (JSONObject) response;
                JSONArray array = json.optJSONArray("users");
                Gson gson = ICGson.getInstance();

                // Gson maps the users array onto User objects through the shared ICGson instance.
                List<User> users = gson.fromJson(array.toString(), new TypeToken<List<User>>() {
                }.getType());
                for (User user : users) {
                    Uri img = null;
                    // A null head URL gives a UserInfo with no portrait instead of parsing null.
                    if (user.getHead() != null) {
                        img = Uri.parse(user.getHead());
                    }
                    UserInfo userInfo = new UserInfo(user.getUser_id(), user.getNickname(), img);
                    cached.put(user.getUser_id(), userInfo);
                    pendingUserIds.remove(user.getUser_id());

                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
            }

            @Override
            public void onFailure(Object request, Object response) {
                Timber.e("application fetch user info failed = %s", response == null ? "" : response.toString());
            }
        });
    }

    /**
     * Opens the privacy policy page in WebViewActivity when any part of the bracketed range is
     * tapped. updateDrawState draws the range blue without an underline.
     */
    private class PrivacyLinkSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            WebViewActivity.startInstance(MainActivity.this.mContext,
                    "UUStar",
                    "https://www.app.example/wap.php/AppPublic/privacy_policy");
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.BLUE);
            ds.setUnderlineText(false);
        }
    }
    /**
     * Posts itself again every second before checking the pending ids, so once started it keeps
     * running until it is removed from h.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            h.postDelayed(this,1000);
            if (pendingUserIds.size() == 0) return;

        }
    };
}
