/*
 * Looks up the column holder's single image view by ID through ButterKnife, casts it to a Fresco
 * SimpleDraweeView and stores it; unbind clears the field so the holder drops its view reference.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class TaoHomeAdapter$ColumnViewHolder$$ViewBinder<T extends TaoHomeAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.<SimpleDraweeView>castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
