/*
 * ButterKnife binder that fills CollectionActivity's four view fields from the inflated layout and
 * later clears them. The activity's ButterKnife.bind(this) call reaches this class, so each field
 * name and type must match what the activity declares.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CollectionActivity$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.CollectionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by id in source and then cast to the type of its field. If an id is absent
   * from the layout, findRequiredView fails and names the field in the quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view_collect, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view_collect, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
