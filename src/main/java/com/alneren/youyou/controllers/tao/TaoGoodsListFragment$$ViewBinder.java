/*
 * Binds the views of TaoGoodsListFragment's layout to its fields and clears them again. bind looks
 * up each view by resource id through the finder and casts it to the field's type. unbind nulls
 * the same six fields, so the fragment keeps no view references after teardown.
 */
package com.alneren.youyou.controllers.tao;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class TaoGoodsListFragment$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoGoodsListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.empty_view_search, "field 'empty_view_search'");
    target.empty_view_search = finder.castView(view, R.id.empty_view_search, "field 'empty_view_search'");
    view = finder.findRequiredView(source, R.id.lyFgmSort, "field 'lyFgmSort'");
    // lyFgmSort is declared as a plain View, so the found view is assigned without a cast.
    target.lyFgmSort = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.empty_view_search = null;
    target.lyFgmSort = null;
  }
}
