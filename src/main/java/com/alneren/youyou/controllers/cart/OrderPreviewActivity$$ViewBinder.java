/*
 * Butter Knife binder: bind looks up the required R.id.tool_bar view in the source and assigns it
 * to the activity's toolbar field, and unbind sets that field back to null so the activity drops
 * the view.
 */
package com.alneren.youyou.controllers.cart;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class OrderPreviewActivity$$ViewBinder<T extends OrderPreviewActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
