/*
 * Connects RefundOrdersFragment's bound fields to views in the inflated layout: bind looks up each
 * required id in source and casts the list and refresh views to their concrete types, and unbind
 * nulls the same four fields.
 */
package com.alneren.youyou.controllers.usercenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class RefundOrdersFragment$$ViewBinder<T extends RefundOrdersFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (ICRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // tvExplain and emptyView are held as plain View fields, so no cast is needed for them.
        target.tvExplain = finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'");
        target.emptyView = finder.findRequiredView(source, R.id.lyEmpty, "field 'emptyView'");
    }

    /**
     * Clearing the fields drops the fragment's references to the bound views.
     */
    @Override public void unbind(T target) {
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.tvExplain = null;
        target.emptyView = null;
    }
}
