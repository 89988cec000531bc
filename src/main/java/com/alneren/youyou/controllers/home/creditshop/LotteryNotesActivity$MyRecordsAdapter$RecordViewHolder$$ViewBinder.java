/*
 * Fills each field of a prize-record row holder with the view found under its resource id in the
 * inflated item layout, and nulls all eight fields again in unbind. Each lookup uses
 * findRequiredView, so ButterKnife throws an error naming the quoted field if the row layout lacks
 * that id or holds a view of a type that cannot be cast.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class LotteryNotesActivity$MyRecordsAdapter$RecordViewHolder$$ViewBinder<T extends LotteryNotesActivity.MyRecordsAdapter.RecordViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvMoney, "field 'tvMoney'");
    target.tvMoney = (TextView) finder.castView(view, R.id.tvMoney, "field 'tvMoney'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = (TextView) finder.castView(view, R.id.tvStatus, "field 'tvStatus'");
    view = finder.findRequiredView(source, R.id.expressName, "field 'tvExpressName'");
    target.tvExpressName = (TextView) finder.castView(view, R.id.expressName, "field 'tvExpressName'");
    view = finder.findRequiredView(source, R.id.expressId, "field 'tvExpressId'");
    target.tvExpressId = (TextView) finder.castView(view, R.id.expressId, "field 'tvExpressId'");
    // lyExpress is declared as a plain View, so it is assigned without castView and any view type
    // under that id is accepted.
    view = finder.findRequiredView(source, R.id.lyExpress, "field 'lyExpress'");
    target.lyExpress = view;
  }

  /**
   * Clears every field that bind set, in the same order, so the holder drops its references to the
   * row's views.
   */
  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
    target.tvMoney = null;
    target.tvTime = null;
    target.tvStatus = null;
    target.tvExpressName = null;
    target.tvExpressId = null;
    target.lyExpress = null;
  }
}
