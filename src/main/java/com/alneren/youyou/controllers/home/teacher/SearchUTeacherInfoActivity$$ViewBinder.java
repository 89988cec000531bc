/*
 * Connects the search screen's five view fields to views looked up by id in the given source, and
 * clears them again. bind finds each id with findRequiredView, passing a field description for
 * messages, then casts the view to the field's type with castView. The one exception is
 * mSearchView, which is kept as a plain View. unbind nulls the same five fields.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class SearchUTeacherInfoActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.teacher.SearchUTeacherInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lySearchView, "field 'mSearchView'");
    // No cast is needed because mSearchView is declared as a plain View.
    target.mSearchView = view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.edtSearch, "field 'etSearch'");
  }

  /**
   * Nulls every field that bind set, so the target stops referencing those views after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.etSearch = null;
  }
}
