/*
 * Butter Knife binder for one tao cell: bind finds ivImg, tvTitle and line inside source and
 * assigns them to the holder, and unbind clears all three.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * Fills one tao cell (list_item_user_center_tao): icon, title and divider line.
 */
public class UserCenterFragment$UserCenterAdapter$TaoItemViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.UserCenterFragment.UserCenterAdapter.TaoItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The ids ivImg and tvTitle are the same ones the menu-cell binder uses, but they are looked up
   * in this row's own view. All three lookups are required and fail with the field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = finder.castView(view, R.id.line, "field 'line'");
  }

  /**
   * Releases the three view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvTitle = null;
    target.line = null;
  }
}
