package com.alneren.youyou.controllers.home.umeng;

import com.alneren.youyou.utils.SystemUtil;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.login.LoginListener;

/**
 * 把本应用账号关联到友盟服务器的结果: 失败时提示.
 */
public class LoginCallback implements LoginListener {

    private WCommunityActivity mActivity;

    public LoginCallback(WCommunityActivity activity) {

        mActivity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(int stCode, CommUser userInfo) {

        if (stCode != 0 && !mActivity.isFinishing()) {
            SystemUtil.showToast(mActivity, "社区登录失败，请稍后再试");
        }
    }
}
