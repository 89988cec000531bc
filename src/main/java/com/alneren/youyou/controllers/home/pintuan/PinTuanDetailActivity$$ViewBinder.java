/*
 * Fills a PinTuanDetailActivity's view fields from its layout. bind looks up each required id in
 * the source, casts the view to the field's type and assigns it, and unbind sets those same six
 * fields back to null. findRequiredView fails on a missing id, and its message names the quoted
 * field, so the layout ids and the fields must match.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class PinTuanDetailActivity$$ViewBinder<T extends PinTuanDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.<ICRecyclerView>castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.<Toolbar>castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvOneBuy, "field 'tvOneBuy'");
    target.tvOneBuy = finder.<TextView>castView(view, R.id.tvOneBuy, "field 'tvOneBuy'");
    view = finder.findRequiredView(source, R.id.tvTuanBuy, "field 'tvTuanBuy'");
    target.tvTuanBuy = finder.<TextView>castView(view, R.id.tvTuanBuy, "field 'tvTuanBuy'");
    // lyBuy is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.lyBuy, "field 'lyBuy'");
    target.lyBuy = view;
    view = finder.findRequiredView(source, R.id.tvOpenTime, "field 'tvOpenTime'");
    target.tvOpenTime = finder.<TextView>castView(view, R.id.tvOpenTime, "field 'tvOpenTime'");
  }

  /**
   * Drops every reference bind set, so the target holds no views after unbinding; it must list
   * every field that bind assigns.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.toolbar = null;
    target.tvOneBuy = null;
    target.tvTuanBuy = null;
    target.lyBuy = null;
    target.tvOpenTime = null;
  }
}
