/*
 * Binds the four text views of one wallet record row to a PersonViewHolder. The holder's
 * constructor calls ButterKnife.bind(this, view), and that call uses this binder. unbind clears
 * the same four fields.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class WalletActivity$WalletAdapter$PersonViewHolder$$ViewBinder<T extends WalletActivity.WalletAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each view is looked up inside the row view passed as source, so every holder gets its own
    // row's text views.
    view = finder.findRequiredView(source, R.id.tvTitleForListWalletRecord, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitleForListWalletRecord, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContentForListWalletRecord, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContentForListWalletRecord, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvTimeForListWalletRecord, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTimeForListWalletRecord, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvMoneyForListWalletRecord, "field 'tvMoney'");
    target.tvMoney = finder.castView(view, R.id.tvMoneyForListWalletRecord, "field 'tvMoney'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvContent = null;
    target.tvTime = null;
    target.tvMoney = null;
  }
}
