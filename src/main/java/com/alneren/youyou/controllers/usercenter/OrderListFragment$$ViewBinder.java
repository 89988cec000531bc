/*
 * Wires the views of an OrderListFragment's root layout into its four bound fields on bind, and
 * clears those same fields on unbind. Each lookup goes through findRequiredView with a field
 * description, so a missing id fails with that description. Three results are cast to their field
 * types, while the empty-state container is kept as a plain View.
 */
package com.alneren.youyou.controllers.usercenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = (View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = (View) finder.findRequiredView(source, R.id.lyEmpty, "field 'emptyView'");
    target.emptyView = view;
    view = (View) finder.findRequiredView(source, R.id.tvNotice, "field 'tvNotice'");
    target.tvNotice = (TextView) finder.castView(view, R.id.tvNotice, "field 'tvNotice'");
  }

  @Override
  public void unbind(T target) {
    // Drops every view reference set in bind, so the fragment holds none of them after unbinding.
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.tvNotice = null;
  }
}
