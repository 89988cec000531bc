/*
 * Fills the twelve view fields of a product row holder from the row's layout, and clears them on
 * unbind. ProductViewHolder calls ButterKnife.bind on an item view inflated from
 * list_item_market_product, so each id must exist there; a missing one stops binding with an error
 * quoting the field.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketFragment$MarketListAdapter$ProductViewHolder$$ViewBinder<T extends MarketFragment.MarketListAdapter.ProductViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Several ids carry a MarketItem suffix that the fields drop, so tvAddMarketItem fills tvAdd and
   * tvSalesMarkItem fills tvSales. castView fits each view to its field type, which for tvLess and
   * tvAdd is ImageView despite the tv prefix.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivMarketItem, "field 'ivMarketItem'");
    target.ivMarketItem = finder.castView(view, R.id.ivMarketItem, "field 'ivMarketItem'");
    view = finder.findRequiredView(source, R.id.tvTitleMarketItem, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitleMarketItem, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPriceMarketItem, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPriceMarketItem, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tvLessMarketItem, "field 'tvLess'");
    target.tvLess = finder.castView(view, R.id.tvLessMarketItem, "field 'tvLess'");
    view = finder.findRequiredView(source, R.id.tvAddMarketItem, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tvAddMarketItem, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tvNumSizeMarketItem, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNumSizeMarketItem, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvProductNoteMarketItem, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tvProductNoteMarketItem, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.tvLimitCount, "field 'tvLimitCount'");
    target.tvLimitCount = finder.castView(view, R.id.tvLimitCount, "field 'tvLimitCount'");
    view = finder.findRequiredView(source, R.id.ivLimitLine, "field 'ivLimitLine'");
    // ivLimitLine and tvEmptyCount are declared as View, so they are stored without castView; the
    // adapter only switches their visibility.
    target.ivLimitLine = view;
    view = finder.findRequiredView(source, R.id.tvEmptyCount, "field 'tvEmptyCount'");
    target.tvEmptyCount = view;
    view = finder.findRequiredView(source, R.id.tvSalesMarkItem, "field 'tvSales'");
    target.tvSales = finder.castView(view, R.id.tvSalesMarkItem, "field 'tvSales'");
  }

  @Override public void unbind(T target) {
    target.ivMarketItem = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvOriginalPrice = null;
    target.tvLess = null;
    target.tvAdd = null;
    target.tvNum = null;
    target.tvNote = null;
    target.tvLimitCount = null;
    target.ivLimitLine = null;
    target.tvEmptyCount = null;
    target.tvSales = null;
  }
}
