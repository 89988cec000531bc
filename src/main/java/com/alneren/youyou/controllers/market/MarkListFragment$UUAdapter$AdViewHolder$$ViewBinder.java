/*
 * Wires the ad row's page indicator and auto-scrolling pager to their holder fields. Each id is
 * looked up as required and cast to the field's type, so a row layout that lacks either view, or
 * holds another type, fails in bind rather than on first use. unbind nulls both fields.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class MarkListFragment$UUAdapter$AdViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkListFragment.UUAdapter.AdViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'");
        target.mIndicator = (CircleIndicator) finder.castView(view, R.id.indicatorListView, "field 'mIndicator'");
        view = finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'adViewPager'");
        target.adViewPager = (AutoScrollViewPager) finder.castView(view, R.id.adViewPagerMainListView, "field 'adViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mIndicator = null;
        target.adViewPager = null;
    }
}
