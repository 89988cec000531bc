/*
 * Binds the activity's toolbar field to the required view with id tool_bar, so binding fails if
 * that view is missing, and unbinding sets the field back to null.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class PinOrderPreviewActivity$$ViewBinder<T extends PinOrderPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
