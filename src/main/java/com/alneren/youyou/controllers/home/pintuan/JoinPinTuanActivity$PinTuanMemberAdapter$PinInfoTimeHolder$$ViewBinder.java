/*
 * Binds the finished label, the countdown text and its container for PinInfoTimeHolder, and nulls
 * them on unbind. Right after this bind, the holder's constructor copies the three fields into the
 * activity. That is how the countdown's tick and finish callbacks reach these views.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class JoinPinTuanActivity$PinTuanMemberAdapter$PinInfoTimeHolder$$ViewBinder<T extends JoinPinTuanActivity.PinTuanMemberAdapter.PinInfoTimeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPinFinish, "field 'tvPinFinish'");
    target.tvPinFinish = (TextView) finder.castView(view, R.id.tvPinFinish, "field 'tvPinFinish'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.lyRemainTime, "field 'lyRemainTime'");
    target.lyRemainTime = view;
  }

  @Override public void unbind(T target) {
    target.tvPinFinish = null;
    target.tvTime = null;
    target.lyRemainTime = null;
  }
}
