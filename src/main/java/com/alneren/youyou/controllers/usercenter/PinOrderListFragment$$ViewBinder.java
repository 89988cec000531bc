/*
 * Connects PinOrderListFragment's list, refresh and empty-state fields to the inflated layout, and
 * releases them again. bind looks up each id in source through the finder and casts the list and
 * refresh views to their field types. unbind clears the same three fields so the fragment no
 * longer holds those views.
 */
package com.alneren.youyou.controllers.usercenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class PinOrderListFragment$$ViewBinder<T extends PinOrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The empty view is stored as a plain View, so no cast step is needed.
    view = finder.findRequiredView(source, R.id.lyEmpty, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
