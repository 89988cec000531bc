/*
 * Looks up the toolbar, load-more recycler view, swipe refresh layout, floating add button and
 * empty-state layout of JobListActivity by resource id and stores them in its fields. unbind
 * clears all five. Every lookup is required, so a missing id makes bind fail.
 */
package com.alneren.youyou.controllers.home.job;

import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

// Generated code from Butter Knife. Do not modify!
public class JobListActivity$$ViewBinder<T extends JobListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // The button with id fab goes into the field ivAdd, which JobListActivity uses to open the add
    // screen or the login screen.
    view = finder.findRequiredView(source, R.id.fab, "field 'ivAdd'");
    target.ivAdd = finder.castView(view, R.id.fab, "field 'ivAdd'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.ivAdd = null;
    target.emptyView = null;
  }
}
