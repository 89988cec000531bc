/*
 * Opens the home column tapped in HomeMainFragment's list, taken from columnList at the tapped
 * position. ColumnsCallback fills that list. A url_scheme takes priority over a plain url, and a
 * column with neither does nothing.
 */
package com.alneren.youyou.controllers.home;

import android.view.View;
import android.widget.AdapterView;

import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.models.home.columns;
import com.alneren.youyou.utils.SystemUtil;

/**
 * 点击栏目：有 url_scheme 时按链接打开，否则用网页打开栏目的 url。
 */
class ColumnItemClickListener implements AdapterView.OnItemClickListener {

    private final HomeMainFragment fragment;

    ColumnItemClickListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as the list index. A null columnList (ColumnsCallback
        // creates it) or a position past its end is ignored.
        if (fragment.columnList == null || position >= fragment.columnList.size()) {
            return;
        }
        columns column = fragment.columnList.get(position);
        String scheme = column.getUrl_scheme();
        // An empty scheme string counts as absent, as does an empty url below.
        if (scheme != null && scheme.length() > 0) {
            SystemUtil.openUrl(fragment.getActivity(), scheme);
        } else if (column.getUrl() != null && column.getUrl().length() > 0) {
            WebViewActivity.startInstance(fragment.getActivity(), column.getColumn_name(), column.getUrl());
        }
    }
}
