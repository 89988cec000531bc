/*
 * Connects the eleven views of a goods row to TaoItemHolder's fields through ButterKnife. bind
 * finds each view by ID in the source, fails with the quoted field name if one is absent, casts it
 * to the field's type and assigns it; unbind nulls the same eleven fields. The holder's
 * constructor binds before it sets listeners on ivShare, tvGoBuy and the row, so those fields are
 * already set by then.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class TaoHomeAdapter$TaoItemHolder$$ViewBinder<T extends TaoHomeAdapter.TaoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The layout ID is image while the field is imageView; the description string names the field,
    // so an error points at the holder field.
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.<SimpleDraweeView>castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.ivTag, "field 'ivTag'");
    target.ivTag = finder.<ImageView>castView(view, R.id.ivTag, "field 'ivTag'");
    view = finder.findRequiredView(source, R.id.tvCouponPrice, "field 'tvCouponPrice'");
    target.tvCouponPrice = finder.<TextView>castView(view, R.id.tvCouponPrice, "field 'tvCouponPrice'");
    view = finder.findRequiredView(source, R.id.tvFinalPrice, "field 'tvFinalPrice'");
    target.tvFinalPrice = finder.<TextView>castView(view, R.id.tvFinalPrice, "field 'tvFinalPrice'");
    view = finder.findRequiredView(source, R.id.tvVolume, "field 'tvVolume'");
    target.tvVolume = finder.<TextView>castView(view, R.id.tvVolume, "field 'tvVolume'");
    view = finder.findRequiredView(source, R.id.tvCouponInfo, "field 'tvCouponInfo'");
    target.tvCouponInfo = finder.<TextView>castView(view, R.id.tvCouponInfo, "field 'tvCouponInfo'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSharePrice, "field 'tvSharePrice'");
    target.tvSharePrice = finder.<TextView>castView(view, R.id.tvSharePrice, "field 'tvSharePrice'");
    // ivShare is declared as a plain View in the holder, so the found view is assigned without a
    // cast and any view type can carry this ID.
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = view;
    view = finder.findRequiredView(source, R.id.tvGoBuy, "field 'tvGoBuy'");
    target.tvGoBuy = finder.<TextView>castView(view, R.id.tvGoBuy, "field 'tvGoBuy'");
    view = finder.findRequiredView(source, R.id.tvTextCoupon, "field 'tvTextCoupon'");
    target.tvTextCoupon = finder.<TextView>castView(view, R.id.tvTextCoupon, "field 'tvTextCoupon'");
  }

  /**
   * Clears every field set in bind, in the same order, so the holder keeps no view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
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
