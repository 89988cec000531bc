/*
 * Plugs the app's own account into the Umeng community SDK through Loginable, reading login state
 * from Member.getInstance on every call.
 */
package com.alneren.youyou.controllers.base;

import android.content.Context;

import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.beans.Source;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.login.Loginable;

/**
 * 友盟社区的登录组件: 社区使用本应用的账号. 已登录时把当前用户交给社区, 未登录时打开登录页面.
 */
public class UmCommunityLogin implements Loginable {

    @Override
    public void login(Context context, LoginListener listener) {

        Member member = Member.getInstance(context);
        if (!member.isLogin()) {
            // Returns without calling the listener, so the community gets no onStart or onComplete
            // for this attempt.
            LoginActivity.startInstance(context, null, 1015, null);
            return;
        }
        listener.onStart();
        // The community user id is the app's userId turned into a string.
        CommUser commUser = new CommUser(String.valueOf(member.userId));
        commUser.source = Source.SELF_ACCOUNT;
        commUser.name = member.nickname;
        commUser.iconUrl = member.head;
        listener.onComplete(0, commUser);
    }

    @Override
    public void logout(Context context, LoginListener listener) {

        // Only reports completion to the community; the app's own login state is left as it is.
        listener.onComplete(0, null);
    }

    @Override
    public boolean isLogined(Context context) {

        return Member.getInstance(context).isLogin();
    }
}
