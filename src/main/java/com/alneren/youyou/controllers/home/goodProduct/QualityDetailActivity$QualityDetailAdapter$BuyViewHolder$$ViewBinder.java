/*
 * Fills the buy-prompt row holder's five view fields from the row layout and clears them on
 * unbind. Each id must be present in source. The two text fields and tvBuy are cast to their
 * declared types, while ivCart and ivLine stay plain View references, so any view type in the
 * layout fits them.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class QualityDetailActivity$QualityDetailAdapter$BuyViewHolder$$ViewBinder<T extends QualityDetailActivity.QualityDetailAdapter.BuyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvLightText, "field 'tvLightText'");
    target.tvLightText = finder.castView(view, R.id.tvLightText, "field 'tvLightText'");
    view = finder.findRequiredView(source, R.id.tvDarkText, "field 'tvDarkText'");
    target.tvDarkText = finder.castView(view, R.id.tvDarkText, "field 'tvDarkText'");
    view = finder.findRequiredView(source, R.id.tvBuy, "field 'tvBuy'");
    target.tvBuy = finder.castView(view, R.id.tvBuy, "field 'tvBuy'");
    view = finder.findRequiredView(source, R.id.ivCart, "field 'ivCart'");
    target.ivCart = view;
    view = finder.findRequiredView(source, R.id.ivLine, "field 'ivLine'");
    target.ivLine = view;
  }

  @Override public void unbind(T target) {
    target.tvLightText = null;
    target.tvDarkText = null;
    target.tvBuy = null;
    target.ivCart = null;
    target.ivLine = null;
  }
}
