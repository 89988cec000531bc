/*
 * Connects TaoHomeAdapter's banner holder to its layout through ButterKnife: bind finds the page
 * indicator and the auto-scrolling pager by ID, casts and stores them, and unbind clears both
 * fields.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class TaoHomeAdapter$AdViewHolder$$ViewBinder<T extends TaoHomeAdapter.AdViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name in its message when the layout lacks this
    // ID, so a missing view shows up at bind time.
    view = finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'");
    target.mIndicator = finder.<CircleIndicator>castView(view, R.id.indicatorListView, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
    target.mAdViewPager = finder.<AutoScrollViewPager>castView(view, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
  }

  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mAdViewPager = null;
  }
}
