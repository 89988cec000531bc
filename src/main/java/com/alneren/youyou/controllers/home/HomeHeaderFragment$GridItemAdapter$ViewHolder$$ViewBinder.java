/*
 * Binds the grid cell ViewHolder's single tvName field to the tvGridItemHomeHeader view through
 * ButterKnife, and clears it on unbind; the ViewHolder constructor's ButterKnife.bind call
 * triggers this for each newly inflated cell.
 */
package com.alneren.youyou.controllers.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class HomeHeaderFragment$GridItemAdapter$ViewHolder$$ViewBinder<T extends HomeHeaderFragment.GridItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvGridItemHomeHeader, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvGridItemHomeHeader, "field 'tvName'");
  }

  @Override public void unbind(T target) {
    target.tvName = null;
  }
}
