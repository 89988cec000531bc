/*
 * Connects SchoolBuyFragment's three @Bind fields to its inflated layout through ButterKnife. bind
 * finds each view by id in source, casts it to the field's type and stores it on target, and
 * unbind sets the same three fields back to null. initViews calls ButterKnife.bind before it
 * touches any of these views.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class SchoolBuyFragment$$ViewBinder<T extends SchoolBuyFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name only labels the error that ButterKnife raises when the id is
        // missing or the view has another type.
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (LinearLayout) finder.castView(view, R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references means the fragment no longer holds the views of a layout it has
        // let go.
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.emptyView = null;
    }
}
