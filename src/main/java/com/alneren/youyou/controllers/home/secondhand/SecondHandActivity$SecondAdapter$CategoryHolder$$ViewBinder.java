/*
 * Fills CategoryHolder's name text and picture view from one category cell view, and clears both
 * on unbind. The holder's constructor runs bind through ButterKnife.bind(this, view).
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

// Generated code from Butter Knife. Do not modify!
public class SecondHandActivity$SecondAdapter$CategoryHolder$$ViewBinder<T extends com.alneren.youyou.controllers.home.secondhand.SecondHandActivity.SecondAdapter.CategoryHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both ids must exist in the category cell layout, or findRequiredView fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNameForSecondHeaderListItem, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvNameForSecondHeaderListItem, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.ivPicForSecondHeaderListItem, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPicForSecondHeaderListItem, "field 'ivPic'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
    target.ivPic = null;
  }
}
