/*
 * Binds four required views of OccupyTasksActivity by id. The toolbar, recycler view and swipe
 * layout are cast to their field types, while emptyView stays a plain View. unbind nulls all four
 * fields.
 */
package com.alneren.youyou.controllers.paotui;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class OccupyTasksActivity$$ViewBinder<T extends OccupyTasksActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    // The recycler_view id is cast to the field's ICRecyclerView type, so the layout must use that
    // class for this id.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.emptyView = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
