/*
 * Binds the hots row's container and its more link from the row view, and sets them to null in
 * unbind. tvMore is kept as a plain View and is not cast, while lyHot is cast to LinearLayout.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CreditMainFragment$CreditMainAdapter$HotsHolder$$ViewBinder<T extends CreditMainFragment.CreditMainAdapter.HotsHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.lyHot = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.lyHot, "field 'lyHot'"), R.id.lyHot, "field 'lyHot'");
    target.tvMore = (View) finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
  }

  @Override public void unbind(T target) {
    target.lyHot = null;
    target.tvMore = null;
  }
}
