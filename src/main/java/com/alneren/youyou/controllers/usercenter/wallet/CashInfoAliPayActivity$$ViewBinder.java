/*
 * Connects the five view fields of CashInfoAliPayActivity to its layout. bind finds each id in the
 * source, casts the view to the field type and stores it, and unbind nulls the same fields. Each
 * id and type must agree with the activity's @Bind annotations.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CashInfoAliPayActivity$$ViewBinder<T extends CashInfoAliPayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView fail with a message naming the quoted field.
    view = finder.findRequiredView(source, R.id.tvCashRMB, "field 'tvCashRMB'");
    target.tvCashRMB = (TextView) finder.castView(view, R.id.tvCashRMB, "field 'tvCashRMB'");
    view = finder.findRequiredView(source, R.id.edtAliName, "field 'edtAliName'");
    // The account input is held as a TextView, so castView accepts an EditText or any other
    // TextView here.
    target.edtAliName = (TextView) finder.castView(view, R.id.edtAliName, "field 'edtAliName'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = (TextView) finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvCommitForCashInfo, "field 'tvCommit'");
    target.tvCommit = (TextView) finder.castView(view, R.id.tvCommitForCashInfo, "field 'tvCommit'");
  }

  @Override public void unbind(T target) {
    target.tvCashRMB = null;
    target.edtAliName = null;
    target.tvUserName = null;
    target.toolbar = null;
    target.tvCommit = null;
  }
}
