/*
 * Shows or hides HomeMainFragment's apply button based on the distributor check. A response with
 * has_distributor true hides it, and any other response, including a non-JSON one, shows it. A
 * failed request hides it. If the button is null, the result is dropped.
 */
package com.alneren.youyou.controllers.home;

import android.view.View;

import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONObject;

/**
 * 分销商信息：学校已有分销商时隐藏申请按钮，没有时显示。
 */
class DistributorCallback implements ICHttpManager.HttpServiceRequestCallBack {

    private final HomeMainFragment fragment;

    DistributorCallback(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Object response) {
        if (fragment.applyButton == null) {
            return;
        }
        boolean has = response instanceof JSONObject && ((JSONObject) response).optBoolean("has_distributor");
        fragment.applyButton.setVisibility(has ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onFailure(Object tag, Object error) {
        if (fragment.applyButton != null) {
            fragment.applyButton.setVisibility(View.GONE);
        }
    }
}
