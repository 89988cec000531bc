/*
 * Butter Knife binder for UserCenterFragment: bind looks up the list and the swipe-refresh layout
 * by id inside source and stores them in the fragment's fields, and unbind clears those fields
 * again.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * Fills UserCenterFragment's list and its swipe-refresh wrapper from fragment_user_center.
 */
public class UserCenterFragment$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.UserCenterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found first and then cast to its field's type. A missing id or a wrong type makes
   * bind fail, and the quoted field name appears in the error, so no field is left null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
  }

  /**
   * Drops both references so the fragment holds no views once they are released.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
