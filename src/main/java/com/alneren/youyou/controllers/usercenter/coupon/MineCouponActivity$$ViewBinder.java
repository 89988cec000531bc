/*
 * Binds MineCouponActivity's toolbar and toolbarElevation fields to views looked up by id under
 * the given source, failing if either view is absent. unbind clears both fields, so the activity
 * keeps no reference to those views afterwards.
 */
package com.alneren.youyou.controllers.usercenter.coupon;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MineCouponActivity$$ViewBinder<T extends MineCouponActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.toolbarElevation, "field 'toolbarElevation'");
    target.toolbarElevation = view;
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.toolbarElevation = null;
  }
}
