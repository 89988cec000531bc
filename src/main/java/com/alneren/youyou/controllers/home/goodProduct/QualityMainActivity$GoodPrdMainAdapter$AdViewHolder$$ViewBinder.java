/*
 * Binds the banner row holder's page indicator and auto-scrolling pager to views found by id, and
 * clears both on unbind.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class QualityMainActivity$GoodPrdMainAdapter$AdViewHolder$$ViewBinder<T extends QualityMainActivity.GoodPrdMainAdapter.AdViewHolder>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // The indicator and pager must both exist in the row layout; a missing or wrongly typed view
    // fails with a message naming the field.
    target.mIndicator=(CircleIndicator) finder.castView((View) finder.findRequiredView(source, R.id.indicatorListView, "field \'mIndicator\'"), R.id.indicatorListView, "field \'mIndicator\'");
    target.mAdViewPager=(AutoScrollViewPager) finder.castView((View) finder.findRequiredView(source, R.id.adViewPagerMainListView, "field \'mAdViewPager\'"), R.id.adViewPagerMainListView, "field \'mAdViewPager\'");
  }

  @Override
  public void unbind(T target)
  {
    // Releases both view references held by the holder.
    target.mIndicator = null;
    target.mAdViewPager = null;
  }
}
