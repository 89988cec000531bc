/*
 * Fills the eleven view fields of a TaoItemHolder from one goods row layout. bind finds each ID in
 * source as a required view and casts it to the field's type. unbind nulls the same eleven fields
 * so the holder stops referencing them. Every ID listed must exist in the inflated row, or binding
 * fails.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoColumnDetailActivity$UUAdapter$TaoItemHolder$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoColumnDetailActivity.UUAdapter.TaoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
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
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSharePrice, "field 'tvSharePrice'");
    target.tvSharePrice = finder.castView(view, R.id.tvSharePrice, "field 'tvSharePrice'");
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    // ivShare is declared as a plain View, so the found view is stored as is, with no cast step.
    target.ivShare = view;
    view = finder.findRequiredView(source, R.id.tvGoBuy, "field 'tvGoBuy'");
    target.tvGoBuy = finder.castView(view, R.id.tvGoBuy, "field 'tvGoBuy'");
    view = finder.findRequiredView(source, R.id.tvTextCoupon, "field 'tvTextCoupon'");
    target.tvTextCoupon = finder.castView(view, R.id.tvTextCoupon, "field 'tvTextCoupon'");
  }

  @Override
  public void unbind(T target) {
    // Mirrors bind field for field; a field added to bind also needs clearing here.
    target.imageView = null;
    target.ivTag = null;
    target.tvCouponPrice = null;
    target.tvFinalPrice = null;
    target.tvVolume = null;
    target.tvCouponInfo = null;
    target.tvTitle = null;
    target.tvSharePrice = null;
    target.ivShare = null;
    target.tvGoBuy = null;
    target.tvTextCoupon = null;
  }
}
