/*
 * Finds the toolbar, recycler view and swipe-refresh layout of UTeacherDetailActivity by resource
 * id in the given source, casts each one to its field type and stores it on the activity. unbind
 * sets the same three fields back to null so the activity stops holding those views.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class UTeacherDetailActivity$$ViewBinder<T extends UTeacherDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops with an error naming the field when an id is absent, so the layout
    // must contain all three ids.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<ICRecyclerView>castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
