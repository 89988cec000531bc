/*
 * Binds WalletActivity's screen views to its fields. bind looks up each required view in source by
 * its resource id and casts it to the field's type. unbind sets the same eight fields back to null
 * so the activity stops holding the views. bind must run before the activity touches any of these
 * fields.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class WalletActivity$$ViewBinder<T extends WalletActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field, so a view missing from the layout is reported
    // against that field rather than only by id.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tvMoneyForListItemWalletHead, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tvMoneyForListItemWalletHead, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tvAuthorityForListItemWalletHead, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tvAuthorityForListItemWalletHead, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.btnCashForListItemWalletHead, "field 'btnCash'");
    target.btnCash = finder.castView(view, R.id.btnCashForListItemWalletHead, "field 'btnCash'");
    view = finder.findRequiredView(source, R.id.tvPriceFee, "field 'tvPriceFee'");
    target.tvPriceFee = finder.castView(view, R.id.tvPriceFee, "field 'tvPriceFee'");
    // lyFee is declared as a plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.lyFee, "field 'lyFee'");
    target.lyFee = view;
  }

  /**
   * Clears exactly the fields that bind set, in the same order.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvMoney = null;
    target.tvAuthor = null;
    target.btnCash = null;
    target.tvPriceFee = null;
    target.lyFee = null;
  }
}
