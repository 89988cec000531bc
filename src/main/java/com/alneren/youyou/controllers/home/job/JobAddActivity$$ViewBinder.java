/*
 * Looks up the nine views of JobAddActivity by resource id and assigns them to its fields: the
 * toolbar, four text fields, the work-type radio group with its two buttons, and the release
 * button. unbind sets all nine back to null. Each lookup is required, so a layout missing any of
 * these ids makes bind fail.
 */
package com.alneren.youyou.controllers.home.job;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

// Generated code from Butter Knife. Do not modify!
public class JobAddActivity$$ViewBinder<T extends JobAddActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The text passed with each lookup names the target field; it identifies the field in the error
   * raised when that view is absent or of the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.etCompanyNameForAddJob, "field 'etCompanyName'");
    target.etCompanyName = finder.castView(view, R.id.etCompanyNameForAddJob, "field 'etCompanyName'");
    view = finder.findRequiredView(source, R.id.etPaymentForAddJob, "field 'etPayment'");
    target.etPayment = finder.castView(view, R.id.etPaymentForAddJob, "field 'etPayment'");
    view = finder.findRequiredView(source, R.id.etTitleForAddJob, "field 'etTitle'");
    target.etTitle = finder.castView(view, R.id.etTitleForAddJob, "field 'etTitle'");
    view = finder.findRequiredView(source, R.id.etContextForAddJob, "field 'etContext'");
    target.etContext = finder.castView(view, R.id.etContextForAddJob, "field 'etContext'");
    // The radio group and its two buttons are bound separately; JobAddActivity reads only the
    // part-time button's checked state to choose the work type.
    view = finder.findRequiredView(source, R.id.rgWorkTypeForAddJob, "field 'group'");
    target.group = finder.castView(view, R.id.rgWorkTypeForAddJob, "field 'group'");
    view = finder.findRequiredView(source, R.id.btnReleaseForAddWork, "field 'bntRelease'");
    target.bntRelease = finder.castView(view, R.id.btnReleaseForAddWork, "field 'bntRelease'");
    view = finder.findRequiredView(source, R.id.rbPartJobForAddJob, "field 'rbPartJob'");
    target.rbPartJob = finder.castView(view, R.id.rbPartJobForAddJob, "field 'rbPartJob'");
    view = finder.findRequiredView(source, R.id.rbJobForAddJob, "field 'rbJob'");
    target.rbJob = finder.castView(view, R.id.rbJobForAddJob, "field 'rbJob'");
  }

  /**
   * After unbind the activity holds no view references, so any later use of these fields finds
   * null.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etCompanyName = null;
    target.etPayment = null;
    target.etTitle = null;
    target.etContext = null;
    target.group = null;
    target.bntRelease = null;
    target.rbPartJob = null;
    target.rbJob = null;
  }
}
