/*
 * Handles the home ads response: parses the "ads" array into Ad objects, stores them on
 * HomeHeaderFragment, and wires the ad ViewPager with a new AdAdapter and its page indicator.
 * Failures are ignored and leave the pager as it was.
 */
package com.alneren.youyou.controllers.home;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.service.ICHttpManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页广告：填入 mAds，给轮播图设置适配器并绑定指示器。
 */
class AdsCallback implements ICHttpManager.HttpServiceRequestCallBack {

    private final HomeHeaderFragment fragment;

    AdsCallback(HomeHeaderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object tag, Object response) {
        // A null pager drops the whole response, so mAds is also left unchanged.
        if (!(response instanceof JSONObject) || fragment.mAdViewPager == null) {
            return;
        }
        JSONArray array = ((JSONObject) response).optJSONArray("ads");
        if (array == null) {
            return;
        }
        fragment.mAds = ICGson.getInstance().fromJson(array.toString(), new TypeToken<ArrayList<Ad>>() {
        }.getType());
        // 点击广告时由 AdClickListener 从轮播图取出当前页的广告
        fragment.mAdViewPager.setTag(fragment.mAds);
        // The list was tagged onto the pager just before this, and AdClickListener reads the tag
        // at click time.
        fragment.mAdViewPager.setAdapter(fragment.new AdAdapter());
        // The indicator is bound only after the adapter is set, so it sees the new page count.
        fragment.mIndicator.setViewPager(fragment.mAdViewPager);
    }

    @Override
    public void onFailure(Object tag, Object error) {
    }
}
