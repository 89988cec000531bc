/*
 * Binds the big-image row holder's image field to the view with id image inside the row, requiring
 * that view to exist, and clears the field to null on unbind.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class QualityDetailActivity$QualityDetailAdapter$BigImgViewHolder$$ViewBinder<T extends QualityDetailActivity.QualityDetailAdapter.BigImgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
