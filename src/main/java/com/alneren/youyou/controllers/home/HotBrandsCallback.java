/*
 * Merges a page of brands into HotBrandsActivity's brandList: it replaces the list when page is 0
 * and appends otherwise. While the activity is not finishing, it then sets up or notifies the list
 * adapter and ends the pull-to-refresh. The progress dialog is dismissed in both callbacks. A
 * failure keeps the current list and shows a toast.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Brands;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 品牌列表：第一页替换 brandList，之后的页追加，然后刷新列表、收起下拉并开始倒计时。
 */
class HotBrandsCallback implements ICHttpManager.HttpServiceRequestCallBack {

    private final HotBrandsActivity activity;
    private final ProgressDialog progress;

    HotBrandsCallback(HotBrandsActivity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    @Override
    public void onSuccess(Object tag, Object response) {
        SystemUtil.dismissDialog(progress);
        // Example: page 0 returning 15 brands leaves 15; a pull-up then sets page to 15, and the
        // next response brings the total to 30. Clearing in place keeps the same list object that
        // the other listeners read through the activity.
        if (activity.page == 0) {
            activity.brandList.clear();
        }
        if (response instanceof JSONObject) {
            JSONArray array = ((JSONObject) response).optJSONArray("brands");
            // A response without a "brands" array changes nothing beyond the page-0 clear.
            if (array != null) {
                List<Brands> list = ICGson.getInstance().fromJson(array.toString(), new TypeToken<ArrayList<Brands>>() {
                }.getType());
                activity.brandList.addAll(list);
            }
        }
        // The data is updated even while finishing; only the view work is skipped.
        if (activity.isFinishing()) {
            return;
        }
        // The adapter is created on the first successful load and only notified on later ones.
        if (activity.brandsAdapter == null) {
            activity.brandsAdapter = activity.new BrandsAdapter();
            activity.listView.setAdapter(activity.brandsAdapter);
        } else {
            activity.brandsAdapter.notifyDataSetChanged();
        }
        activity.refreshList.onRefreshComplete();
        // 只开一个倒计时，刷新后沿用
        if (activity.timer == null) {
            activity.startCountdown();
        }
    }

    @Override
    public void onFailure(Object tag, Object error) {
        SystemUtil.dismissDialog(progress);
        if (activity.isFinishing()) {
            return;
        }
        activity.refreshList.onRefreshComplete();
        SystemUtil.showFailureToast(activity, error);
    }
}
