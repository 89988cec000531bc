/*
 * Fills and clears the image, title and view-count fields of one column row holder. bind resolves
 * each id inside the row view given as source and casts it to the field's type.
 */
package com.alneren.youyou.utils;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class ListSimpleFragment$UUAdapter$ColumnViewHolder$$ViewBinder<T extends com.alneren.youyou.utils.ListSimpleFragment.UUAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.imageView, "field 'imageView'"), R.id.imageView, "field 'imageView'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvSeeCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSeeCount, "field 'tvSeeCount'"), R.id.tvSeeCount, "field 'tvSeeCount'");
  }

  /**
   * Nulls the three fields set by bind, so the holder no longer points at the row's child views.
   */
  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
    target.tvSeeCount = null;
  }
}
