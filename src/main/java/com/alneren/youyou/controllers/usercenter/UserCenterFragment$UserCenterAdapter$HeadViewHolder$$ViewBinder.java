/*
 * Butter Knife binder for the user-center header row. bind looks up the avatar, the background
 * image, the name, the tvUBi, tvCoupon and tvSign texts and the ivScan button by id inside source,
 * and stores each in the holder's field of the same name. unbind sets all seven fields back to
 * null.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * Fills the header row (list_item_user_head): avatar, blurred background, name, the three figures and the scan button.
 */
public class UserCenterFragment$UserCenterAdapter$HeadViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.UserCenterFragment.UserCenterAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run one after another, and every one is required. If the header layout lacks any
   * of these ids, or a view has a type that does not match its field, bind fails at that view, and
   * the quoted field name in the error shows which one. The fields are never partly null after a
   * successful bind.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.ivBackground, "field 'ivBackground'");
    target.ivBackground = finder.castView(view, R.id.ivBackground, "field 'ivBackground'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvUBi, "field 'tvUBi'");
    target.tvUBi = finder.castView(view, R.id.tvUBi, "field 'tvUBi'");
    view = finder.findRequiredView(source, R.id.tvCoupon, "field 'tvCoupon'");
    target.tvCoupon = finder.castView(view, R.id.tvCoupon, "field 'tvCoupon'");
    view = finder.findRequiredView(source, R.id.tvSign, "field 'tvSign'");
    target.tvSign = finder.castView(view, R.id.tvSign, "field 'tvSign'");
    view = finder.findRequiredView(source, R.id.ivScan, "field 'ivScan'");
    target.ivScan = finder.castView(view, R.id.ivScan, "field 'ivScan'");
  }

  /**
   * Clears all seven references, so a holder that outlives its views does not keep them.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.ivBackground = null;
    target.tvName = null;
    target.tvUBi = null;
    target.tvCoupon = null;
    target.tvSign = null;
    target.ivScan = null;
  }
}
