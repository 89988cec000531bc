/*
 * Binds a list item's SimpleDraweeView and two TextViews to ColumnViewHolder's fields by id when
 * ButterKnife.bind runs in the holder's constructor, and sets them back to null on unbind. A
 * missing id or a view of the wrong type makes bind throw, with the quoted field name in the
 * message.
 */
package com.alneren.youyou.utils;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class ListSimpleActivity$QualityColumnsAdapter$ColumnViewHolder$$ViewBinder<T extends ListSimpleActivity.QualityColumnsAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSeeCount, "field 'tvSeeCount'");
    target.tvSeeCount = finder.castView(view, R.id.tvSeeCount, "field 'tvSeeCount'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
    target.tvSeeCount = null;
  }
}
