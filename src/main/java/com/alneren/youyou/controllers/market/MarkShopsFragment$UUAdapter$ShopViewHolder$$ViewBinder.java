/*
 * Fills the nine view fields of a shop row holder from its row layout. Each lookup by id is
 * required, so a row layout lacking any of these ids fails during binding with an error naming the
 * field. Each view except ivLimitLine is cast to its field's declared type.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarkShopsFragment$UUAdapter$ShopViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkShopsFragment.UUAdapter.ShopViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRest, "field 'tvRest'");
    target.tvRest = finder.castView(view, R.id.tvRest, "field 'tvRest'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvSales, "field 'tvSales'");
    target.tvSales = finder.castView(view, R.id.tvSales, "field 'tvSales'");
    view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    target.tvGoodsCount = finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
    view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
    target.tvFreight = finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
    // ivLimitLine is a plain View field, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.ivLimitLine, "field 'ivLimitLine'");
    target.ivLimitLine = view;
    view = finder.findRequiredView(source, R.id.tvNotify, "field 'tvNotify'");
    target.tvNotify = finder.castView(view, R.id.tvNotify, "field 'tvNotify'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same nine fields that bind sets, so a field added to bind needs a matching line
    // here.
    target.ivPic = null;
    target.tvTitle = null;
    target.tvRest = null;
    target.tvTime = null;
    target.tvSales = null;
    target.tvGoodsCount = null;
    target.tvFreight = null;
    target.ivLimitLine = null;
    target.tvNotify = null;
  }
}
