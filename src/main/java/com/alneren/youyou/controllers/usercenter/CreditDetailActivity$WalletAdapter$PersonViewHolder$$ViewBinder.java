/*
 * ButterKnife binder for the wallet record row holder. bind fills its four text fields from the
 * row view passed as source, and unbind clears them. The holder's constructor calls
 * ButterKnife.bind(this, view), which reaches this class, so a row layout lacking any of these ids
 * fails whenever a holder is created.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CreditDetailActivity$WalletAdapter$PersonViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.CreditDetailActivity.WalletAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitleForListWalletRecord, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitleForListWalletRecord, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContentForListWalletRecord, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContentForListWalletRecord, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTimeForListWalletRecord, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTimeForListWalletRecord, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvMoneyForListWalletRecord, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tvMoneyForListWalletRecord, "field 'tvMoney'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvMoney = null;
  }
}
