/*
 * Binds the views of a CreateTaskActivity by resource id into its annotated fields, casting each
 * to the field's type except tvPay, which stays a plain View. unbind nulls the same six fields.
 * Every lookup is required, so the layout must already contain all six ids when bind runs, or
 * ButterKnife throws.
 */
package com.alneren.youyou.controllers.paotui;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CreateTaskActivity$$ViewBinder<T extends CreateTaskActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edtDes, "field 'edtDes'");
    target.edtDes = finder.castView(view, R.id.edtDes, "field 'edtDes'");
    view = finder.findRequiredView(source, R.id.edtPrivacyInfo, "field 'edtPrivacyInfo'");
    target.edtPrivacyInfo = finder.castView(view, R.id.edtPrivacyInfo, "field 'edtPrivacyInfo'");
    view = finder.findRequiredView(source, R.id.edtFee, "field 'edtFee'");
    target.edtFee = finder.castView(view, R.id.edtFee, "field 'edtFee'");
    // The field is tvAddress but the layout id is tvAddressCreateTask, so renaming either one
    // means updating both this line and the @Bind annotation.
    view = finder.findRequiredView(source, R.id.tvAddressCreateTask, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddressCreateTask, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.goPay, "field 'tvPay'");
    target.tvPay = view;
  }

  @Override public void unbind(T target) {
    target.edtDes = null;
    target.edtPrivacyInfo = null;
    target.edtFee = null;
    target.tvAddress = null;
    target.toolbar = null;
    target.tvPay = null;
  }
}
