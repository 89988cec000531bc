/*
 * Finds the view with id imgClose, which must exist, and stores it uncast in MapActivity's
 * imgClose field; unbind sets that field back to null.
 */
package com.alneren.youyou.controllers.paotui;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imgClose, "field 'imgClose'");
    target.imgClose = view;
  }

  @Override public void unbind(T target) {
    target.imgClose = null;
  }
}
