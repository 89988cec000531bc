/*
 * Drives HotBrandsActivity's paging from the pull-to-refresh list by setting its page offset and
 * calling loadBrands. HotBrandsCallback then replaces the list when page is 0 and appends
 * otherwise.
 */
package com.alneren.youyou.controllers.home;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 下拉从头重新加载品牌，上拉接着加载下一页（page_index 为已加载的条数）。
 */
class BrandsRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final HotBrandsActivity activity;

    BrandsRefreshListener(HotBrandsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 0;
        activity.loadBrands();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Example: with 20 brands loaded, page becomes 20, so the next request starts after the
        // last loaded item.
        activity.page = activity.brandList.size();
        activity.loadBrands();
    }
}
