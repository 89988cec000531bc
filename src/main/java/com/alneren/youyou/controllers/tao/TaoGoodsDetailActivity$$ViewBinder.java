/*
 * Connects the detail screen's nine view fields to their views in the layout, and releases them
 * again. bind looks up each id in source through the finder and casts the view to the field's
 * type. A missing view stops bind with an error that names the quoted field. unbind nulls the same
 * fields. bind must run after the layout is in place and before any of these fields is used.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoGoodsDetailActivity$$ViewBinder<T extends TaoGoodsDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicatorListView, "field 'indicatorListView'");
    target.indicatorListView = finder.castView(view, R.id.indicatorListView, "field 'indicatorListView'");
    // The id and the field name differ here: hotViewPager fills adViewPager, so an error for this
    // view names adViewPager.
    view = finder.findRequiredView(source, R.id.hotViewPager, "field 'adViewPager'");
    target.adViewPager = finder.castView(view, R.id.hotViewPager, "field 'adViewPager'");
    view = finder.findRequiredView(source, R.id.lyPicShow, "field 'relPic'");
    target.relPic = finder.castView(view, R.id.lyPicShow, "field 'relPic'");
    view = finder.findRequiredView(source, R.id.tvShare, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tvShare, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.tvGoBuy, "field 'tvGoBuy'");
    target.tvGoBuy = finder.castView(view, R.id.tvGoBuy, "field 'tvGoBuy'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.toolbar_layout, "field 'toolbarLayout'");
    target.toolbarLayout = finder.castView(view, R.id.toolbar_layout, "field 'toolbarLayout'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'app_bar'");
    target.app_bar = finder.castView(view, R.id.app_bar, "field 'app_bar'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  /**
   * Sets every field from bind back to null. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.indicatorListView = null;
    target.adViewPager = null;
    target.relPic = null;
    target.tvShare = null;
    target.tvGoBuy = null;
    target.recyclerView = null;
    target.toolbarLayout = null;
    target.app_bar = null;
    target.toolbar = null;
  }
}
