/*
 * Wires HomeHeaderFragment's three annotated view fields to their views through ButterKnife. bind
 * looks up each required id in the source and casts the view into the matching field. unbind nulls
 * the same three fields so the fragment stops holding the views.
 */
package com.alneren.youyou.controllers.home;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;
import com.viewpagerindicator.CirclePageIndicator;

public class HomeHeaderFragment$$ViewBinder<T extends HomeHeaderFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the layout lacks the id, so
    // all three ids must exist in the bound layout. castView then converts each view to the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.adViewPager, "field 'mAdViewPager'");
    target.mAdViewPager = finder.castView(view, R.id.adViewPager, "field 'mAdViewPager'");
    view = finder.findRequiredView(source, R.id.gvHomeHeader, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gvHomeHeader, "field 'mGridView'");
  }

  @Override public void unbind(T target) {
    target.mIndicator = null;
    target.mAdViewPager = null;
    target.mGridView = null;
  }
}
