/*
 * Fills the ad row holder's indicator and auto-scrolling pager fields from the row layout, and
 * nulls both in unbind. Each lookup is required, so a layout without either id fails during bind
 * with an error naming the field.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarkShopsFragment$UUAdapter$AdViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkShopsFragment.UUAdapter.AdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicatorListView, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'adViewPager'");
    target.adViewPager = finder.castView(view, R.id.adViewPagerMainListView, "field 'adViewPager'");
  }

  @Override
  public void unbind(T target) {
    target.mIndicator = null;
    target.adViewPager = null;
  }
}
