/*
 * Connects the activity's four view fields to views in its layout. bind looks up each id in source
 * and casts the view to the field's type, and each lookup is required. unbind sets the same four
 * fields back to null, so the activity no longer holds those views.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class QualityColumnsActivity$$ViewBinder<T extends QualityColumnsActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
