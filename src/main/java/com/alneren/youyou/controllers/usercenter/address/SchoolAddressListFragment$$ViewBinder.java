/*
 * Connects SchoolAddressListFragment's list, swipe-refresh and empty-state views to its fields.
 * bind looks up each required id in the inflated root and casts it to the field's type. unbind
 * sets the same three fields back to null, so the fragment keeps no view references after
 * teardown.
 */
package com.alneren.youyou.controllers.usercenter.address;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SchoolAddressListFragment$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.address.SchoolAddressListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup. The description string passed with each id names the
    // field in ButterKnife's error when that id is missing from the layout.
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
  }
}
