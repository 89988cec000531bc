/*
 * Connects the market fragment's sort controls to its layout views. bind finds each required id in
 * the source, casts it to the field's type and stores it in the fragment. unbind then clears those
 * same four fields, so the fragment keeps no view references after teardown.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketMainFragment$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarketMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvBuySortMarket, "field 'tvBuySort'");
    target.tvBuySort = finder.castView(view, R.id.tvBuySortMarket, "field 'tvBuySort'");
    view = finder.findRequiredView(source, R.id.tvPriceSortMarket, "field 'tvPriceSort'");
    target.tvPriceSort = finder.castView(view, R.id.tvPriceSortMarket, "field 'tvPriceSort'");
    view = finder.findRequiredView(source, R.id.lySortPrice, "field 'lySortPrice'");
    // lySortPrice is declared as a plain View, so the found view is stored without a cast.
    target.lySortPrice = view;
    view = finder.findRequiredView(source, R.id.ivSortImg, "field 'ivSortImg'");
    target.ivSortImg = finder.castView(view, R.id.ivSortImg, "field 'ivSortImg'");
  }

  @Override
  public void unbind(T target) {
    target.tvBuySort = null;
    target.tvPriceSort = null;
    target.lySortPrice = null;
    target.ivSortImg = null;
  }
}
