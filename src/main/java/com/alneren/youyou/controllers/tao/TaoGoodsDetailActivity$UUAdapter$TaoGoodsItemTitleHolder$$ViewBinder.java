/*
 * Fills the nine view fields of the first-row holder from its row view, and clears them on unbind.
 * Each id is found in source and cast to the field's type. Any error for a missing view or a wrong
 * type uses the quoted field name.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoGoodsDetailActivity$UUAdapter$TaoGoodsItemTitleHolder$$ViewBinder<T extends TaoGoodsDetailActivity.UUAdapter.TaoGoodsItemTitleHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids are looked up inside this row's own view, so the same ids in the goods-card layout
    // do not clash with them.
    view = finder.findRequiredView(source, R.id.ivTag, "field 'ivTag'");
    target.ivTag = finder.castView(view, R.id.ivTag, "field 'ivTag'");
    view = finder.findRequiredView(source, R.id.tvCouponPrice, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.castView(view, R.id.tvCouponPrice, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tvFinalPrice, "field 'tvFinalPrice'");
    target.tvFinalPrice = finder.castView(view, R.id.tvFinalPrice, "field 'tvFinalPrice'");
    view = finder.findRequiredView(source, R.id.tvVolume, "field 'tvVolume'");
    target.tvVolume = finder.castView(view, R.id.tvVolume, "field 'tvVolume'");
    view = finder.findRequiredView(source, R.id.tvCouponInfo, "field 'tvCouponInfo'");
    target.tvCouponInfo = finder.castView(view, R.id.tvCouponInfo, "field 'tvCouponInfo'");
    // lyCouponInfo and lyMore are plain View fields, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.lyCouponInfo, "field 'lyCouponInfo'");
    target.lyCouponInfo = view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.lyMore, "field 'lyMore'");
    target.lyMore = view;
    view = finder.findRequiredView(source, R.id.tvTextCoupon, "field 'tvTextCoupon'");
    target.tvTextCoupon = finder.castView(view, R.id.tvTextCoupon, "field 'tvTextCoupon'");
  }

  /**
   * Nulls the same nine fields that bind sets, so the holder no longer points at its row views.
   */
  @Override public void unbind(T target) {
    target.ivTag = null;
    target.tvCouponPrice = null;
    target.tvFinalPrice = null;
    target.tvVolume = null;
    target.tvCouponInfo = null;
    target.lyCouponInfo = null;
    target.tvTitle = null;
    target.lyMore = null;
    target.tvTextCoupon = null;
  }
}
