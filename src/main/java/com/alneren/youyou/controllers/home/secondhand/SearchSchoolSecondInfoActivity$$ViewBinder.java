/*
 * Binds five views of the search activity into its fields by resource ID and clears them again on
 * unbind. findRequiredView throws if a view is absent, using the quoted field description in its
 * message. castView converts the found view to the field's type.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class SearchSchoolSecondInfoActivity$$ViewBinder<T extends SearchSchoolSecondInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lySearchView, "field 'mSearchView'");
    // The search area is kept as a plain View, so no cast is needed.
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
    // Nulling the fields drops the activity's references to the views after unbinding.
    target.toolbar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.etSearch = null;
  }
}
