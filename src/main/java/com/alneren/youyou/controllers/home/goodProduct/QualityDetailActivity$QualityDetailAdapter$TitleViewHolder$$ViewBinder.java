/*
 * Binds the title row holder's title text field to the view with id title in the row, requiring it
 * to exist, and resets the field to null on unbind.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class QualityDetailActivity$QualityDetailAdapter$TitleViewHolder$$ViewBinder<T extends QualityDetailActivity.QualityDetailAdapter.TitleViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.title = null;
  }
}
