/*
 * Fills the seven view fields of one red-packet row holder by looking up ids inside the row view
 * passed as source. The holder's constructor triggers it through ButterKnife.bind(this, itemView).
 * Each lookup is required, so a row layout that lacks any of these ids fails at bind time, with
 * the field named in the message.
 */
package com.alneren.youyou.controllers.usercenter.coupon;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class UserRedPacketsFragment$MineCouponAdapter$CouponViewHolder$$ViewBinder<T extends UserRedPacketsFragment.MineCouponAdapter.CouponViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivTag, "field 'ivTag'");
    target.ivTag = finder.castView(view, R.id.ivTag, "field 'ivTag'");
    view = finder.findRequiredView(source, R.id.lyCouponItemMain, "field 'lyCouponItemMain'");
    // No cast here because the field is a plain View, used only for setting the row background.
    target.lyCouponItemMain = view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRMB, "field 'tvRMB'");
    target.tvRMB = finder.castView(view, R.id.tvRMB, "field 'tvRMB'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvCondition, "field 'tvCondition'");
    target.tvCondition = finder.castView(view, R.id.tvCondition, "field 'tvCondition'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field, so adding a bound view means changing both methods.
    target.ivTag = null;
    target.lyCouponItemMain = null;
    target.tvTitle = null;
    target.tvRMB = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvCondition = null;
  }
}
