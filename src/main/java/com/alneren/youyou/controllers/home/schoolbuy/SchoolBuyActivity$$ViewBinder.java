/*
 * Binds the activity's toolbar field to the required tool_bar view when bound, and sets that field
 * back to null on unbind.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SchoolBuyActivity$$ViewBinder<T extends SchoolBuyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If the layout lacks this id, this lookup fails and reports the given field description.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
