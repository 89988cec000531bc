/*
 * Attaches the eight child views of one coupon row to the fields of a CouponViewHolder, looking
 * each one up by id under the row view and stopping with an error if any is absent. ivCheck and
 * lyCouponItemMain are kept as plain views, while the other six are cast to their declared
 * TextView type. unbind sets all eight fields back to null.
 */
package com.alneren.youyou.controllers.usercenter.coupon;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class UserCouponListFragment$MineCouponAdapter$CouponViewHolder$$ViewBinder<T extends UserCouponListFragment.MineCouponAdapter.CouponViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivCheck, "field 'ivCheck'");
    target.ivCheck = view;
    view = finder.findRequiredView(source, R.id.lyCouponItemMain, "field 'lyCouponItemMain'");
    target.lyCouponItemMain = view;
    // This id is looked up inside a coupon row. MineCouponActivity's tab item layout uses the same
    // id for its tab title, which is a separate view in a separate layout.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvRMB, "field 'tvRMB'");
    target.tvRMB = finder.castView(view, R.id.tvRMB, "field 'tvRMB'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvGet, "field 'tvGet'");
    target.tvGet = finder.castView(view, R.id.tvGet, "field 'tvGet'");
    view = finder.findRequiredView(source, R.id.tvCondition, "field 'tvCondition'");
    target.tvCondition = finder.castView(view, R.id.tvCondition, "field 'tvCondition'");
  }

  @Override
  public void unbind(T target) {
    target.ivCheck = null;
    target.lyCouponItemMain = null;
    target.tvTitle = null;
    target.tvRMB = null;
    target.tvPrice = null;
    target.tvTime = null;
    target.tvGet = null;
    target.tvCondition = null;
  }
}
