package com.alneren.youyou.controllers.home.umeng;

import android.content.Context;

import com.umeng.comm.core.strategy.logout.InnerLogoutStrategy;

/**
 * 在社区内退出登录后关闭社区页面.
 */
public class LogoutStrategy extends InnerLogoutStrategy {

    private WCommunityActivity mActivity;

    public LogoutStrategy(WCommunityActivity activity) {

        mActivity = activity;
    }

    @Override
    public void afterLogout(Context context) {

        mActivity.finish();
    }
}
