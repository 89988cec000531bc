/*
 * Opens AdminApplyActivity for a result. Because it is started from the fragment, result code 1022
 * is delivered to HomeMainFragment's onActivityResult.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.view.View;

/**
 * 申请成为校园代理：打开申请页，结果 1022 由 HomeMainFragment 处理（成功时提示等待审核）。
 */
class ApplyClickListener implements View.OnClickListener {

    private final HomeMainFragment fragment;

    ApplyClickListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AdminApplyActivity.class), 1022);
    }
}
