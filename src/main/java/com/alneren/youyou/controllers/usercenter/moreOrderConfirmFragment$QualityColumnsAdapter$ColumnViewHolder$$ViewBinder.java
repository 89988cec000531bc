/*
 * Attaches the five view fields of a ColumnViewHolder from one order-goods row. Each id is looked
 * up as a required view in source and cast to its field's type, and the quoted field name labels
 * any lookup error. unbind sets all five fields back to null.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class moreOrderConfirmFragment$QualityColumnsAdapter$ColumnViewHolder$$ViewBinder<T extends moreOrderConfirmFragment.QualityColumnsAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ivPic view lands in the field named imageView, not in a field named after its id.
    view = finder.findRequiredView(source, R.id.ivPic, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ivPic, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSpace, "field 'tvSpace'");
    target.tvSpace = finder.castView(view, R.id.tvSpace, "field 'tvSpace'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
    target.tvSpace = null;
    target.tvPrice = null;
    target.tvNum = null;
  }
}
