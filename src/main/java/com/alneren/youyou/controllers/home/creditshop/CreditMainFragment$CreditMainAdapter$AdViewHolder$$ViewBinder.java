/*
 * Binds an ad row's carousel pager and its circle indicator from the row view, failing if either
 * id is missing, and sets both to null in unbind. The pager's adapter and the indicator's link to
 * the pager are set up later, on the first bind in CreditMainAdapter.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class CreditMainFragment$CreditMainAdapter$AdViewHolder$$ViewBinder<T extends CreditMainFragment.CreditMainAdapter.AdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIndicator = (CircleIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'"), R.id.indicatorListView, "field 'mIndicator'");
    target.mAdViewPager = (AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'mAdViewPager'"), R.id.adViewPagerMainListView, "field 'mAdViewPager'");
  }

  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mAdViewPager = null;
  }
}
