/*
 * Hosts the community feed screen. On creation it registers a custom image picker, a no-op
 * location provider and a login component with the SDK managers, and installs a logout strategy.
 * It then logs the current member into the community server if nobody is logged in. On first
 * creation it adds the community main fragment to the container. The SDK instance is fetched
 * before super.onCreate and is read by both the logout setup and loginUser.
 */
package com.alneren.youyou.controllers.home.umeng;

import android.os.Bundle;
import android.view.View;

import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.location.NullLocationImpl;
import com.umeng.comm.core.sdkmanager.ImagePickerManager;
import com.umeng.comm.core.sdkmanager.LocationSDKManager;
import com.umeng.comm.core.sdkmanager.LoginSDKManager;
import com.umeng.comm.core.utils.CommonUtils;
import com.umeng.comm.ui.fragments.CommunityMainFragment;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.UmCommunityLogin;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.Member;

public class WCommunityActivity extends YCBaseFragmentActivity {

    CommunitySDK sdk = null;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        sdk = CommunityFactory.getCommSDK(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wcommunity);

        setUp(savedInstanceState);
    }

    private void setUp(Bundle savedInstanceState) {

        // 添加自定义的选择图片组件
        ImagePickerManager.getInstance().addAndUse(new CustomImagePicker());

        // 不使用定位功能，定位使用空实现
        LocationSDKManager.getInstance().addAndUse(new NullLocationImpl());

        // 添加登录组件
        LoginSDKManager.getInstance().addAndUse(new UmCommunityLogin());


        sdk.getConfig().setInnerLogoutStrategy(new LogoutStrategy(this));

        // 用户没有登录时，先登录，并将自己的账号关联到友盟服务器
        if (!CommonUtils.isLogin(mContext)) {
            loginUser();
        }

        // Runs only on first creation: after a recreation the fragment manager restores the
        // fragment already in R.id.container, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            CommunityMainFragment communityFragment = new CommunityMainFragment();
            // 社区页面不显示返回按钮
            communityFragment.setBackButtonVisibility(View.INVISIBLE);
            // 将社区的Fragment添加到当前界面
            getSupportFragmentManager().beginTransaction().add(R.id.container, communityFragment).commit();

        }
    }

    /**
     * 用户登录，并将自己的账号关联到友盟服务器
     */
    private void loginUser() {
        Member member = Member.getInstance(mContext);
        // The member's numeric id becomes the community user id as a string, e.g. userId 42
        // becomes "42", and the source is marked as the app's own account.
        final CommUser commUser = new CommUser(String.valueOf(member.userId));
        commUser.source = Source.SELF_ACCOUNT;
        commUser.name = Member.getInstance(mContext).nickname;
        commUser.iconUrl = Member.getInstance(mContext).head;
        // Skips the server login when the user id is zero or negative, or when no SDK instance was
        // obtained.
        if (member.userId > 0 && sdk != null) {
            // 授权给友盟
            sdk.loginToUmengServer(mContext, commUser, new LoginCallback(this));
        }
    }
}
