/*
 * Connects BindWalletActivity's six annotated fields to views for ButterKnife. bind looks up each
 * view by id in source, casts it to the field's type and assigns it. unbind sets the same fields
 * back to null.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class BindWalletActivity$$ViewBinder<T extends BindWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each id names the field in the error ButterKnife raises when that
   * required view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etMobileForBindWallet, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.etMobileForBindWallet, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.etCodeForBindWallet, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.etCodeForBindWallet, "field 'etCode'");
    view = finder.findRequiredView(source, R.id.btnSendForBindWallet, "field 'btnSend'");
    target.btnSend = finder.castView(view, R.id.btnSendForBindWallet, "field 'btnSend'");
    view = finder.findRequiredView(source, R.id.etRealNameForBindWallet, "field 'etRealName'");
    target.etRealName = finder.castView(view, R.id.etRealNameForBindWallet, "field 'etRealName'");
    view = finder.findRequiredView(source, R.id.btnCommitForBindWallet, "field 'btnCommit'");
    target.btnCommit = finder.castView(view, R.id.btnCommitForBindWallet, "field 'btnCommit'");
  }

  /**
   * This nulls only the six references bound above; other fields on the target are left unchanged.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etMobile = null;
    target.etCode = null;
    target.btnSend = null;
    target.etRealName = null;
    target.btnCommit = null;
  }
}
