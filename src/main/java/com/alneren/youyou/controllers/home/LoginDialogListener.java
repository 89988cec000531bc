/*
 * Starts LoginActivity from the HotDetailFragment and does nothing if the fragment no longer has
 * an activity. Which button was pressed is ignored, so the listener belongs only on the confirm
 * button.
 */
package com.alneren.youyou.controllers.home;

import android.content.DialogInterface;
import android.content.Intent;

import com.alneren.youyou.controllers.usercenter.LoginActivity;

/**
 * 未登录提示的“确定”按钮：打开登录页。
 */
class LoginDialogListener implements DialogInterface.OnClickListener {

    private final HotDetailActivity.HotDetailFragment fragment;

    LoginDialogListener(HotDetailActivity.HotDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.getActivity() != null) {
            fragment.startActivity(new Intent(fragment.getActivity(), LoginActivity.class));
        }
    }
}
