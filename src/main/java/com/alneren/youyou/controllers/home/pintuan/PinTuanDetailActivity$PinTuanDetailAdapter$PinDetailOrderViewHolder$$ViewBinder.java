/*
 * Fills one joined-group row of the detail list into its PinDetailOrderViewHolder. bind casts five
 * required views (the avatar image and four text views) to their field types and assigns tvDivider
 * as a plain View. unbind nulls all six fields. The holder's constructor runs bind before it
 * attaches its click listener and time receiver, which use these fields.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class PinTuanDetailActivity$PinTuanDetailAdapter$PinDetailOrderViewHolder$$ViewBinder<T extends PinTuanDetailActivity.PinTuanDetailAdapter.PinDetailOrderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.<SimpleDraweeView>castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.<TextView>castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = finder.<TextView>castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.<TextView>castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvJoinPin, "field 'tvJoinPin'");
    target.tvJoinPin = finder.<TextView>castView(view, R.id.tvJoinPin, "field 'tvJoinPin'");
    // tvDivider is assigned as a plain View because the adapter only changes its visibility.
    view = finder.findRequiredView(source, R.id.tvDivider, "field 'tvDivider'");
    target.tvDivider = view;
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tvName = null;
    target.tvNum = null;
    target.tvTime = null;
    target.tvJoinPin = null;
    target.tvDivider = null;
  }
}
