/*
 * Binds the header row's views onto a UserHolder. Four required views are cast to TextView: the
 * credit number, the link to the credit info page, the streak text and the check label. The check
 * area is stored as a plain View. A missing id fails at bind time, and unbind nulls all five
 * fields.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SignActivity$SignAdapter$UserHolder$$ViewBinder<T extends SignActivity.SignAdapter.UserHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvCreditCount = finder.castView(view, R.id.tvCreditCount, "field 'tvCreditCount'");
    view = finder.findRequiredView(source, R.id.tvCreditInfo, "field 'tvCreditInfo'");
    target.tvCreditInfo = finder.castView(view, R.id.tvCreditInfo, "field 'tvCreditInfo'");
    view = finder.findRequiredView(source, R.id.tvMaxCheck, "field 'tvMaxCheck'");
    target.tvMaxCheck = finder.castView(view, R.id.tvMaxCheck, "field 'tvMaxCheck'");
    view = finder.findRequiredView(source, R.id.tvCheck, "field 'tvCheck'");
    target.tvCheck = finder.castView(view, R.id.tvCheck, "field 'tvCheck'");
    // lyCheck needs no cast because the holder only attaches a click listener to it.
    view = finder.findRequiredView(source, R.id.lyCheck, "field 'lyCheck'");
    target.lyCheck = view;
  }

  @Override public void unbind(T target) {
    target.tvCreditCount = null;
    target.tvCreditInfo = null;
    target.tvMaxCheck = null;
    target.tvCheck = null;
    target.lyCheck = null;
  }
}
