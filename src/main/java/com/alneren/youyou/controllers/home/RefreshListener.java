package com.alneren.youyou.controllers.home;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从头重新加载栏目，上拉接着加载下一页（page_index 为已加载的条数）。
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

    private final HomeMainFragment fragment;

    RefreshListener(HomeMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.page = 0;
        fragment.loading = true;
        fragment.loadColumns();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        fragment.page = fragment.columnList == null ? 0 : fragment.columnList.size();
        fragment.loading = true;
        fragment.loadColumns();
    }
}
