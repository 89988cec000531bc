/*
 * Fills the carousel holder's two fields, the page indicator and the auto-scrolling pager, by
 * finding each in the row view by id and casting it; unbind nulls both. AdViewHolder's constructor
 * calls ButterKnife.bind, so both fields are set before onBindItemViewHolder attaches the ad
 * adapter and the indicator to them.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class SchoolBuyFragment$GoodsAdapter$AdViewHolder$$ViewBinder<T extends SchoolBuyFragment.GoodsAdapter.AdViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'");
        target.mIndicator = (CircleIndicator) finder.castView(view, R.id.indicatorListView, "field 'mIndicator'");
        view = finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
        target.mAdViewPager = (AutoScrollViewPager) finder.castView(view, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
    }

    @Override
    public void unbind(T target) {
        target.mIndicator = null;
        target.mAdViewPager = null;
    }
}
