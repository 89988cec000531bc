/*
 * Connects CashInfoActivity's view fields to the views of its inflated layout, and releases them
 * again. bind looks up each resource id in the given source through the Finder, casts the found
 * view to the field's type and stores it on the target. unbind sets the same eight fields back to
 * null. Each id and field pair here must match the @Bind annotations on the activity.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CashInfoActivity$$ViewBinder<T extends CashInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an error naming the quoted field when an id is absent from the
   * layout. A layout edit that drops one of these ids therefore stops binding at that line instead
   * of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvBankNameForCashInfo, "field 'tvBankName'");
    target.tvBankName = (TextView) finder.castView(view, R.id.tvBankNameForCashInfo, "field 'tvBankName'");
    view = finder.findRequiredView(source, R.id.tvCashForCashInfo, "field 'tvCashMoney'");
    target.tvCashMoney = (TextView) finder.castView(view, R.id.tvCashForCashInfo, "field 'tvCashMoney'");
    view = finder.findRequiredView(source, R.id.etBankNumberForCashInfo, "field 'etBankNumber'");
    target.etBankNumber = (EditText) finder.castView(view, R.id.etBankNumberForCashInfo, "field 'etBankNumber'");
    view = finder.findRequiredView(source, R.id.tvOpenCityForCashInfo, "field 'tvOpenCity'");
    target.tvOpenCity = (TextView) finder.castView(view, R.id.tvOpenCityForCashInfo, "field 'tvOpenCity'");
    view = finder.findRequiredView(source, R.id.tvRealNameForCashInfo, "field 'tvRealName'");
    target.tvRealName = (TextView) finder.castView(view, R.id.tvRealNameForCashInfo, "field 'tvRealName'");
    // castView checks the found view against Button, so the layout element behind this id must be
    // a Button or a subclass of it.
    view = finder.findRequiredView(source, R.id.tvCommitForCashInfo, "field 'btnCommit'");
    target.btnCommit = (Button) finder.castView(view, R.id.tvCommitForCashInfo, "field 'btnCommit'");
    view = finder.findRequiredView(source, R.id.etOpenBankForCashInfo, "field 'etOpenBank'");
    target.etOpenBank = (EditText) finder.castView(view, R.id.etOpenBankForCashInfo, "field 'etOpenBank'");
  }

  /**
   * After this runs the fields are null, so no listener or callback may touch them afterwards.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvBankName = null;
    target.tvCashMoney = null;
    target.etBankNumber = null;
    target.tvOpenCity = null;
    target.tvRealName = null;
    target.btnCommit = null;
    target.etOpenBank = null;
  }
}
