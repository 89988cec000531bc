/*
 * Butter Knife binder for one menu cell: bind finds ivImg, tvTitle and tvAngle inside source and
 * assigns them to the holder, and unbind clears them.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * Fills one menu cell (list_item_user_center): icon, title and badge.
 */
public class UserCenterFragment$UserCenterAdapter$ItemViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.UserCenterFragment.UserCenterAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All three views are required. A missing id or a wrong view type stops bind with an error that
   * names the field, instead of leaving the field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivImg, "field 'ivImg'");
    target.ivImg = finder.castView(view, R.id.ivImg, "field 'ivImg'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvAngle, "field 'tvAngle'");
    target.tvAngle = finder.castView(view, R.id.tvAngle, "field 'tvAngle'");
  }

  /**
   * Releases the three view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.ivImg = null;
    target.tvTitle = null;
    target.tvAngle = null;
  }
}
