/*
 * Looks up the toolbar, recycler view and empty-view text of HomeAllMenuActivity by resource id,
 * casts each into the matching field of the target, and clears those same fields again on unbind.
 */
package com.alneren.youyou.controllers.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class HomeAllMenuActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.HomeAllMenuActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Sets each bound field back to null so the activity stops holding its views; bind must run
   * again before the fields are read.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.emptyView = null;
  }
}
