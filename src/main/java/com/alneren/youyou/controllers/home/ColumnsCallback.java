/*
 * Receives one page of home columns for HomeMainFragment and merges it into columnList. Both
 * callbacks dismiss the progress dialog and clear the loading flag first, whatever the outcome.
 * The list is updated even if the fragment is detached, but the views are touched only while the
 * fragment still has an activity.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.columns;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 栏目列表：第一页替换 columnList，之后的页追加，然后刷新列表并收起下拉。
 */
class ColumnsCallback implements ICHttpManager.HttpServiceRequestCallBack {

    private final HomeMainFragment fragment;
    private final ProgressDialog progress;

    ColumnsCallback(HomeMainFragment fragment, ProgressDialog progress) {
        this.fragment = fragment;
        this.progress = progress;
    }

    @Override
    public void onSuccess(Object tag, Object response) {
        SystemUtil.dismissDialog(progress);
        fragment.loading = false;
        // Page 0 is a fresh load, so earlier columns are discarded. A null list is also created
        // here, so any page has a list to append to.
        if (fragment.page == 0 || fragment.columnList == null) {
            fragment.columnList = new ArrayList<>();
        }
        if (response instanceof JSONObject) {
            JSONArray array = ((JSONObject) response).optJSONArray("columns");
            // A response without a "columns" array leaves the list as it was (empty after a page-0
            // reset) but still refreshes the views.
            if (array != null) {
                List<columns> list = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<columns>>() {
                }.getType());
                fragment.columnList.addAll(list);
            }
        }
        // The data update above runs even when detached; only the view calls need an activity.
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.refreshColumns();
        fragment.refreshLayout.onRefreshComplete();
    }

    @Override
    public void onFailure(Object tag, Object error) {
        SystemUtil.dismissDialog(progress);
        fragment.loading = false;
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.refreshLayout.onRefreshComplete();
        SystemUtil.showFailureToast(fragment.getActivity(), error);
    }
}
