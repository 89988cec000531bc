/*
 * Connects MarkShopsFragment's three view fields to views in its inflated layout, and clears them
 * again. bind finds each view by id and fails with the quoted field name if the id is missing. It
 * casts the view where the field's type needs it. unbind nulls the same fields.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarkShopsFragment$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkShopsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // emptyView is declared as a plain View, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = view;
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
