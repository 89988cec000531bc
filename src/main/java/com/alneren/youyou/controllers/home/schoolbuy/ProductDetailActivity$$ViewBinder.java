/*
 * Connects the product detail screen's views to its fields and later clears them. bind looks up
 * each required view by id in the source and stores it, casting the image and text views to their
 * field types. unbind nulls the same six fields so the activity stops holding those views.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class ProductDetailActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so every id
    // bound here must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.ivShopImg, "field 'ivShopImg'");
    target.ivShopImg = finder.castView(view, R.id.ivShopImg, "field 'ivShopImg'");
    view = finder.findRequiredView(source, R.id.tvShopName, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tvShopName, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.ivShare, "field 'ivShare'");
    target.ivShare = finder.castView(view, R.id.ivShare, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.ivBackForGoodsDetail, "field 'ivBack'");
    target.ivBack = finder.castView(view, R.id.ivBackForGoodsDetail, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.llChat, "field 'llChat'");
    // The chat and coupon rows are stored as plain View fields, so no cast is needed for them.
    target.llChat = view;
    view = finder.findRequiredView(source, R.id.llCoupon, "field 'llCoupon'");
    target.llCoupon = view;
  }

  @Override public void unbind(T target) {
    target.ivShopImg = null;
    target.tvShopName = null;
    target.ivShare = null;
    target.ivBack = null;
    target.llChat = null;
    target.llCoupon = null;
  }
}
