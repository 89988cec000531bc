/*
 * Generated ButterKnife binder for one record row: bind assigns the image, title, credit and
 * status views found in the row's item view to the holder's fields, and unbind nulls them again.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class RecordsActivity$RecordAdapter$RecordsHolder$$ViewBinder<T extends RecordsActivity.RecordAdapter.RecordsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails with an error naming the field when the row layout lacks that id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvCredit, "field 'tvCredit'");
    target.tvCredit = finder.castView(view, R.id.tvCredit, "field 'tvCredit'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tvTitle = null;
    target.tvCredit = null;
    target.tvStatus = null;
  }
}
