/*
 * Binds the six views of a check-in preview cell onto a DateHolder. The two margin views and the
 * two connector lines are stored as plain View with no cast, while tvCredit and tvDate are cast to
 * TextView. Every lookup is required, so a layout missing any of these ids fails during binding.
 * unbind nulls all six fields, so the holder lets go of its views once it is unbound.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SignActivity$SignAdapter$DateHolder$$ViewBinder<T extends SignActivity.SignAdapter.DateHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewLeftMargin, "field 'viewLeftMargin'");
    target.viewLeftMargin = view;
    view = finder.findRequiredView(source, R.id.viewRightMargin, "field 'viewRightMargin'");
    target.viewRightMargin = view;
    view = finder.findRequiredView(source, R.id.tvCredit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tvCredit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tvDate, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tvLeftLine, "field 'tvLeftLine'");
    target.tvLeftLine = view;
    view = finder.findRequiredView(source, R.id.tvRightLine, "field 'tvRightLine'");
    target.tvRightLine = view;
  }

  @Override public void unbind(T target) {
    target.viewLeftMargin = null;
    target.viewRightMargin = null;
    target.tvCredit = null;
    target.tvDate = null;
    target.tvLeftLine = null;
    target.tvRightLine = null;
  }
}
