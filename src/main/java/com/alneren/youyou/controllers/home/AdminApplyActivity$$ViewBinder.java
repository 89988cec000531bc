/*
 * Binds an AdminApplyActivity's views to its fields and wires its submit button for ButterKnife.
 * bind looks up each view id in the source hierarchy, casts it into the matching field of the
 * target, then attaches a click listener that calls onSubmit. unbind nulls the seven view fields
 * so the activity stops holding those views.
 */
package com.alneren.youyou.controllers.home;

import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alneren.youyou.R;

public class AdminApplyActivity$$ViewBinder<T extends AdminApplyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the quoted text names the
    // field or method in that error.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'etMobile'");
    target.etMobile = finder.castView(view, R.id.et_mobile, "field 'etMobile'");
    view = finder.findRequiredView(source, R.id.et_qq, "field 'etQQ'");
    target.etQQ = finder.castView(view, R.id.et_qq, "field 'etQQ'");
    view = finder.findRequiredView(source, R.id.et_remark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.et_remark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.etSchool, "field 'etSchool'");
    target.etSchool = finder.castView(view, R.id.etSchool, "field 'etSchool'");
    view = finder.findRequiredView(source, R.id.etJob, "field 'etJob'");
    target.etJob = finder.castView(view, R.id.etJob, "field 'etJob'");
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmit'");
    // The debouncing listener collapses rapid repeat taps into one doClick, so a double tap does
    // not call onSubmit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onSubmit();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listener set on the submit button stays
   * on that view.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.etName = null;
    target.etMobile = null;
    target.etQQ = null;
    target.etRemark = null;
    target.etSchool = null;
    target.etJob = null;
  }
}
