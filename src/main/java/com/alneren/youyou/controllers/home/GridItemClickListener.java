/*
 * Opens the activity class stored at the tapped position of HomeHeaderFragment's classArray, so
 * the grid's item order must match that array. PaoTuiMainActivity and SignActivity are gated by
 * ensureLoggedIn, and the tap is dropped when it returns false.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alneren.youyou.controllers.paotui.PaoTuiMainActivity;
import com.alneren.youyou.controllers.usercenter.SignActivity;

/**
 * 首页头部六个入口：跑腿和签到需要先登录，其余直接打开 classArray 里对应的页面。
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {

    private final HomeHeaderFragment fragment;

    GridItemClickListener(HomeHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class target = fragment.classArray[position];
        if ((target == PaoTuiMainActivity.class || target == SignActivity.class) && !fragment.ensureLoggedIn()) {
            return;
        }
        fragment.startActivity(new Intent(fragment.getActivity(), target));
    }
}
