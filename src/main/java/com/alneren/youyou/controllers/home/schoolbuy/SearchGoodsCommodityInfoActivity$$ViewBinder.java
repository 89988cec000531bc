/*
 * Copies five views from the activity's layout into the matching fields of a
 * SearchGoodsCommodityInfoActivity, and clears them again. bind finds each view by id through the
 * Finder, which fails with the quoted field description when the id is missing, and casts it where
 * the field type is narrower than View. unbind sets each field to null, so the target stops
 * holding the views once they are released.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SearchGoodsCommodityInfoActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.schoolbuy.SearchGoodsCommodityInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lySearchView, "field 'mSearchView'");
    target.mSearchView = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.edtSearch, "field 'etSearch'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.etSearch = null;
  }
}
