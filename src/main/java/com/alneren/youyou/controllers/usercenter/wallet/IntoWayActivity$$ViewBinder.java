/*
 * Connects IntoWayActivity's toolbar and two option views to their layout ids on bind, and nulls
 * the three fields on unbind. findRequiredView fails with the quoted field name if an id is
 * missing, and castView checks each view against the field's type.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class IntoWayActivity$$ViewBinder<T extends IntoWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvIntoAliPay, "field 'tvIntoAliPay'");
    target.tvIntoAliPay = (TextView) finder.castView(view, R.id.tvIntoAliPay, "field 'tvIntoAliPay'");
    view = finder.findRequiredView(source, R.id.tvIntoBank, "field 'tvIntoBank'");
    target.tvIntoBank = (TextView) finder.castView(view, R.id.tvIntoBank, "field 'tvIntoBank'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvIntoAliPay = null;
    target.tvIntoBank = null;
  }
}
