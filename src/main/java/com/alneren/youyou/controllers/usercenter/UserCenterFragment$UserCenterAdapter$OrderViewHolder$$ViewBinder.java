/*
 * Butter Knife binder for the order row: bind finds tvMineOrder and the lyOrderType container
 * inside source and stores them in the holder, and unbind nulls both.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * Fills the order row (list_item_user_order): the "my orders" link and the order-state container.
 */
public class UserCenterFragment$UserCenterAdapter$OrderViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.UserCenterFragment.UserCenterAdapter.OrderViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both lookups are required. A layout without either id, or with a view of the wrong type, makes
   * bind fail with an error naming that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvMineOrder, "field 'tvMineOrder'");
    target.tvMineOrder = finder.castView(view, R.id.tvMineOrder, "field 'tvMineOrder'");
    view = finder.findRequiredView(source, R.id.lyOrderType, "field 'lyOrderType'");
    target.lyOrderType = finder.castView(view, R.id.lyOrderType, "field 'lyOrderType'");
  }

  /**
   * Clears both references so the holder keeps no views.
   */
  @Override public void unbind(T target) {
    target.tvMineOrder = null;
    target.lyOrderType = null;
  }
}
