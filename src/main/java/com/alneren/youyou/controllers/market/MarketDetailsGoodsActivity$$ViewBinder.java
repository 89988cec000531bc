/*
 * Copies the views of MarketDetailsGoodsActivity's layout into its @Bind fields and clears them
 * again. bind looks up each id in source with findRequiredView, which throws with the quoted field
 * description when the id is absent, and then casts the view to the field's declared type. unbind
 * sets the same seventeen fields back to null. A field added to the activity needs its own lookup
 * here and its own null in unbind, or it stays null or keeps holding its view.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketDetailsGoodsActivity$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarketDetailsGoodsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One reused local holds each found view in turn. The order of the lookups does not matter,
   * because each pair of lines only writes its own field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string appears only in the exception message, so it should match the field
    // name for the error to be readable.
    view = finder.findRequiredView(source, R.id.adViewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.adViewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.vpIndicator, "field 'indicator'");
    target.indicator = finder.castView(view, R.id.vpIndicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.tvTitleMarketDetail, "field 'titleDetail'");
    target.titleDetail = finder.castView(view, R.id.tvTitleMarketDetail, "field 'titleDetail'");
    view = finder.findRequiredView(source, R.id.tvLimitCount, "field 'tvLimitCount'");
    target.tvLimitCount = finder.castView(view, R.id.tvLimitCount, "field 'tvLimitCount'");
    view = finder.findRequiredView(source, R.id.tvContentMarketDetail, "field 'contentDetail'");
    target.contentDetail = finder.castView(view, R.id.tvContentMarketDetail, "field 'contentDetail'");
    view = finder.findRequiredView(source, R.id.tvPriceMarketDetail, "field 'priceDetail'");
    target.priceDetail = finder.castView(view, R.id.tvPriceMarketDetail, "field 'priceDetail'");
    view = finder.findRequiredView(source, R.id.original_price, "field 'originalPriceDetail'");
    target.originalPriceDetail = finder.castView(view, R.id.original_price, "field 'originalPriceDetail'");
    view = finder.findRequiredView(source, R.id.tvNumSizeMarketDetail, "field 'numDetail'");
    target.numDetail = finder.castView(view, R.id.tvNumSizeMarketDetail, "field 'numDetail'");
    view = finder.findRequiredView(source, R.id.tvAddMarketDetail, "field 'addDetail'");
    target.addDetail = finder.castView(view, R.id.tvAddMarketDetail, "field 'addDetail'");
    view = finder.findRequiredView(source, R.id.tvLessMarketDetail, "field 'removeDetail'");
    target.removeDetail = finder.castView(view, R.id.tvLessMarketDetail, "field 'removeDetail'");
    view = finder.findRequiredView(source, R.id.tvBuyCount, "field 'tvBuyCount'");
    target.tvBuyCount = finder.castView(view, R.id.tvBuyCount, "field 'tvBuyCount'");
    // limitLine is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.limitLine, "field 'limitLine'");
    target.limitLine = view;
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.tvNumSizeMarket, "field 'mTvNumSizeMarket'");
    target.mTvNumSizeMarket = finder.castView(view, R.id.tvNumSizeMarket, "field 'mTvNumSizeMarket'");
    view = finder.findRequiredView(source, R.id.btnOrderBuyMarket, "field 'mBtnOrderBuyMarket'");
    target.mBtnOrderBuyMarket = finder.castView(view, R.id.btnOrderBuyMarket, "field 'mBtnOrderBuyMarket'");
    view = finder.findRequiredView(source, R.id.tvPriceMarket, "field 'mTvPriceMarket'");
    target.mTvPriceMarket = finder.castView(view, R.id.tvPriceMarket, "field 'mTvPriceMarket'");
    view = finder.findRequiredView(source, R.id.ivClose, "field 'ivClose'");
    target.ivClose = finder.castView(view, R.id.ivClose, "field 'ivClose'");
  }

  /**
   * After this runs, every view field of the activity is null, so code that touches them
   * afterwards would throw.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.indicator = null;
    target.titleDetail = null;
    target.tvLimitCount = null;
    target.contentDetail = null;
    target.priceDetail = null;
    target.originalPriceDetail = null;
    target.numDetail = null;
    target.addDetail = null;
    target.removeDetail = null;
    target.tvBuyCount = null;
    target.limitLine = null;
    target.mWebView = null;
    target.mTvNumSizeMarket = null;
    target.mBtnOrderBuyMarket = null;
    target.mTvPriceMarket = null;
    target.ivClose = null;
  }
}
