/*
 * Fills the header row of the detail list into its PinDetailHeadViewHolder. bind looks up nine
 * required ids in the row's view. It casts eight of them to the field types: the text views, the
 * picture pager, its circle indicator and the RelativeLayout that wraps them. ivPinFinish is
 * assigned as a plain View. unbind sets all nine fields back to null. A missing id or a view of
 * the wrong class makes bind fail with a message that names the field.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class PinTuanDetailActivity$PinTuanDetailAdapter$PinDetailHeadViewHolder$$ViewBinder<T extends PinTuanDetailActivity.PinTuanDetailAdapter.PinDetailHeadViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPricePinTuan, "field 'tvPricePinTuan'");
    target.tvPricePinTuan = finder.<TextView>castView(view, R.id.tvPricePinTuan, "field 'tvPricePinTuan'");
    view = finder.findRequiredView(source, R.id.tvPriceOriginalPrice, "field 'tvPriceOriginalPrice'");
    target.tvPriceOriginalPrice = finder.<TextView>castView(view, R.id.tvPriceOriginalPrice, "field 'tvPriceOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.<TextView>castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvShortInfo, "field 'tvShortInfo'");
    target.tvShortInfo = finder.<TextView>castView(view, R.id.tvShortInfo, "field 'tvShortInfo'");
    // The indicator and the pager use ids whose names differ from their fields; the quoted names
    // in the messages are the field names.
    view = finder.findRequiredView(source, R.id.indicatorListView, "field 'mIndicator'");
    target.mIndicator = finder.<CircleIndicator>castView(view, R.id.indicatorListView, "field 'mIndicator'");
    view = finder.findRequiredView(source, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
    target.mAdViewPager = finder.<AutoScrollViewPager>castView(view, R.id.adViewPagerMainListView, "field 'mAdViewPager'");
    view = finder.findRequiredView(source, R.id.lyAds, "field 'lyAds'");
    target.lyAds = finder.<RelativeLayout>castView(view, R.id.lyAds, "field 'lyAds'");
    // ivPinFinish needs no cast because the adapter only toggles its visibility.
    view = finder.findRequiredView(source, R.id.ivPinFinish, "field 'ivPinFinish'");
    target.ivPinFinish = view;
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.tvPricePinTuan = null;
    target.tvPriceOriginalPrice = null;
    target.tvContent = null;
    target.tvShortInfo = null;
    target.mIndicator = null;
    target.mAdViewPager = null;
    target.lyAds = null;
    target.ivPinFinish = null;
  }
}
