/*
 * Connects MarketFragment's view fields to the views of its layout, and disconnects them again.
 * bind looks up each id under source through the Finder. Where the field's type is narrower than
 * View, it casts the view, then stores it straight into the target's field. unbind sets the same
 * 24 fields back to null. The fragment reaches bind through ButterKnife.bind(this, view) in
 * onCreateView, so every listed id must exist in the inflated fragment_market view, or binding
 * fails with the quoted field description.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketFragment$$ViewBinder<T extends MarketFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. A missing id stops binding at that point with an error that names
   * the field in quotes, and the fields bound before it stay set. Ids and field names do not
   * always match, so these pairs alone tie them together: for example, tvTimeSort fills
   * tvDefaulSort and recycler_view fills viewProduct.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNoticeMarket, "field 'mTvNoticeMarket'");
    // castView checks the found view against the field's declared type, here TextView, and reports
    // the quoted field description if the layout holds a different class under that id.
    target.mTvNoticeMarket = finder.castView(view, R.id.tvNoticeMarket, "field 'mTvNoticeMarket'");
    view = finder.findRequiredView(source, R.id.recycler_view_categories, "field 'viewCategories'");
    target.viewCategories = finder.castView(view, R.id.recycler_view_categories, "field 'viewCategories'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'viewProduct'");
    target.viewProduct = finder.castView(view, R.id.recycler_view, "field 'viewProduct'");
    view = finder.findRequiredView(source, R.id.tvTimeSort, "field 'tvDefaulSort'");
    target.tvDefaulSort = finder.castView(view, R.id.tvTimeSort, "field 'tvDefaulSort'");
    view = finder.findRequiredView(source, R.id.tvBuySortMarket, "field 'tvBuySort'");
    target.tvBuySort = finder.castView(view, R.id.tvBuySortMarket, "field 'tvBuySort'");
    view = finder.findRequiredView(source, R.id.tvPriceSortMarket, "field 'tvPriceSort'");
    target.tvPriceSort = finder.castView(view, R.id.tvPriceSortMarket, "field 'tvPriceSort'");
    view = finder.findRequiredView(source, R.id.lySortPrice, "field 'lySortPrice'");
    // Fields declared as plain View, such as lySortPrice, take the found view directly with no
    // castView step.
    target.lySortPrice = view;
    view = finder.findRequiredView(source, R.id.ivSortImg, "field 'ivSortImg'");
    target.ivSortImg = finder.castView(view, R.id.ivSortImg, "field 'ivSortImg'");
    view = finder.findRequiredView(source, R.id.lyMarketStand, "field 'mLyMarketStand'");
    target.mLyMarketStand = view;
    view = finder.findRequiredView(source, R.id.tvNumSizeMarket, "field 'mTvNumSizeMarket'");
    target.mTvNumSizeMarket = finder.castView(view, R.id.tvNumSizeMarket, "field 'mTvNumSizeMarket'");
    view = finder.findRequiredView(source, R.id.lySort, "field 'lySort'");
    target.lySort = view;
    view = finder.findRequiredView(source, R.id.lvCartMart, "field 'mLvCartMart'");
    target.mLvCartMart = view;
    view = finder.findRequiredView(source, R.id.tvPriceMarket, "field 'mTvPriceMarket'");
    target.mTvPriceMarket = finder.castView(view, R.id.tvPriceMarket, "field 'mTvPriceMarket'");
    view = finder.findRequiredView(source, R.id.btnOrderBuyMarket, "field 'mBtnOrderBuyMarket'");
    target.mBtnOrderBuyMarket = finder.castView(view, R.id.btnOrderBuyMarket, "field 'mBtnOrderBuyMarket'");
    view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.emptyNoShop, "field 'emptyNoShop'");
    target.emptyNoShop = view;
    view = finder.findRequiredView(source, R.id.mark, "field 'viewMark'");
    target.viewMark = view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    // swipeRefreshLayout and toolbar go through castView because the fragment calls their own
    // methods, such as setRefreshing and inflateMenu.
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.emptyNetWorkError, "field 'emptyNetWorkError'");
    target.emptyNetWorkError = view;
    view = finder.findRequiredView(source, R.id.tvRefreshNetworkError, "field 'tvRefreshNetworkError'");
    target.tvRefreshNetworkError = view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
    target.ivBack = view;
    view = finder.findRequiredView(source, R.id.lyDimView, "field 'lyDimView'");
    // lyDimView is cast to FrameLayout because the fragment hands it to the cart popup as its dim
    // view.
    target.lyDimView = finder.castView(view, R.id.lyDimView, "field 'lyDimView'");
  }

  /**
   * Clears each field bind stored, in the same order. After this every field is null until bind
   * runs again, so fragment code touching these views must not run in between.
   */
  @Override public void unbind(T target) {
    target.mTvNoticeMarket = null;
    target.viewCategories = null;
    target.viewProduct = null;
    target.tvDefaulSort = null;
    target.tvBuySort = null;
    target.tvPriceSort = null;
    target.lySortPrice = null;
    target.ivSortImg = null;
    target.mLyMarketStand = null;
    target.mTvNumSizeMarket = null;
    target.lySort = null;
    target.mLvCartMart = null;
    target.mTvPriceMarket = null;
    target.mBtnOrderBuyMarket = null;
    target.emptyView = null;
    target.emptyNoShop = null;
    target.viewMark = null;
    target.swipeRefreshLayout = null;
    target.emptyNetWorkError = null;
    target.tvRefreshNetworkError = null;
    target.toolbar = null;
    target.tvShopName = null;
    target.ivBack = null;
    target.lyDimView = null;
  }
}
