/*
 * Fills a goods row holder's fields from its row view. bind finds each required id inside the
 * source view, casts it to the field's type and stores it. unbind nulls all ten fields again. The
 * text passed with each id names the holder field it feeds, and for most fields that name differs
 * from the id, so a failure message points at the field rather than the layout id.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketMainFragment$MarketListAdapter$ViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarketMainFragment.MarketListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivMarketItem, "field 'ivMarketItem'");
    target.ivMarketItem = finder.castView(view, R.id.ivMarketItem, "field 'ivMarketItem'");
    view = finder.findRequiredView(source, R.id.tvTitleMarketItem, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitleMarketItem, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPriceMarketItem, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPriceMarketItem, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvLessMarketItem, "field 'tvLess'");
    target.tvLess = finder.castView(view, R.id.tvLessMarketItem, "field 'tvLess'");
    view = finder.findRequiredView(source, R.id.tvAddMarketItem, "field 'tvAdd'");
    target.tvAdd = finder.castView(view, R.id.tvAddMarketItem, "field 'tvAdd'");
    view = finder.findRequiredView(source, R.id.tvNumSizeMarketItem, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNumSizeMarketItem, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvProductNoteMarketItem, "field 'tvNote'");
    target.tvNote = finder.castView(view, R.id.tvProductNoteMarketItem, "field 'tvNote'");
    view = finder.findRequiredView(source, R.id.inventoryMartItem, "field 'tvInventory'");
    target.tvInventory = finder.castView(view, R.id.inventoryMartItem, "field 'tvInventory'");
    view = finder.findRequiredView(source, R.id.tvSalesMarkItem, "field 'tvSales'");
    target.tvSales = finder.castView(view, R.id.tvSalesMarkItem, "field 'tvSales'");
    // The stubView id is kept as a plain View in bottomView; the list adapter shows it only under
    // the last row.
    view = finder.findRequiredView(source, R.id.stubView, "field 'bottomView'");
    target.bottomView = view;
  }

  /**
   * Nulls each field set by bind, in the same order, so a holder that outlives its row no longer
   * holds its views.
   */
  @Override
  public void unbind(T target) {
    target.ivMarketItem = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.tvLess = null;
    target.tvAdd = null;
    target.tvNum = null;
    target.tvNote = null;
    target.tvInventory = null;
    target.tvSales = null;
    target.bottomView = null;
  }
}
