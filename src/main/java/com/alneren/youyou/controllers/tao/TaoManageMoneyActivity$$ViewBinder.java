/*
 * Binds the money screen's views onto the target activity and nulls them all on unbind: the
 * toolbar, the help icon, the total and per-period commission text views, the today and yesterday
 * tab labels with their underline views and content panels, and the withdraw button. Every id is
 * required, so a layout lacking any one of them fails at bind time.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoManageMoneyActivity$$ViewBinder<T extends TaoManageMoneyActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fields typed as TextView or Toolbar go through castView, which checks the found view against
   * the field's type. The fields typed as plain View are assigned directly, because the found view
   * already has that type: ivAbout, the two line views, the two panels and tvTakeMoney.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivAbout, "field 'ivAbout'");
    // ivAbout is kept as a plain View, so only View methods, such as setting a click listener, can
    // be used on it without a cast.
    target.ivAbout = view;
    view = finder.findRequiredView(source, R.id.tvTotalMoney, "field 'tvTotalMoney'");
    target.tvTotalMoney = finder.castView(view, R.id.tvTotalMoney, "field 'tvTotalMoney'");
    view = finder.findRequiredView(source, R.id.tvCurMountEffectPrice, "field 'tvCurMountEffectPrice'");
    target.tvCurMountEffectPrice = finder.castView(view, R.id.tvCurMountEffectPrice, "field 'tvCurMountEffectPrice'");
    view = finder.findRequiredView(source, R.id.tvLastMountEffectPrice, "field 'tvLastMountEffectPrice'");
    target.tvLastMountEffectPrice = finder.castView(view, R.id.tvLastMountEffectPrice, "field 'tvLastMountEffectPrice'");
    view = finder.findRequiredView(source, R.id.tvTodayPayCount, "field 'tvTodayPayCount'");
    target.tvTodayPayCount = finder.castView(view, R.id.tvTodayPayCount, "field 'tvTodayPayCount'");
    view = finder.findRequiredView(source, R.id.tvTodayEffectPrice, "field 'tvTodayEffectPrice'");
    target.tvTodayEffectPrice = finder.castView(view, R.id.tvTodayEffectPrice, "field 'tvTodayEffectPrice'");
    view = finder.findRequiredView(source, R.id.tvYesterdayPayCount, "field 'tvYesterdayPayCount'");
    target.tvYesterdayPayCount = finder.castView(view, R.id.tvYesterdayPayCount, "field 'tvYesterdayPayCount'");
    view = finder.findRequiredView(source, R.id.tvYesterdayEffectPrice, "field 'tvYesterdayEffectPrice'");
    target.tvYesterdayEffectPrice = finder.castView(view, R.id.tvYesterdayEffectPrice, "field 'tvYesterdayEffectPrice'");
    view = finder.findRequiredView(source, R.id.tvToday, "field 'tvToday'");
    target.tvToday = finder.castView(view, R.id.tvToday, "field 'tvToday'");
    view = finder.findRequiredView(source, R.id.tvYesterday, "field 'tvYesterday'");
    target.tvYesterday = finder.castView(view, R.id.tvYesterday, "field 'tvYesterday'");
    // The two underline views and two panels pair with the tab labels bound above. The activity's
    // tab listener changes all six together, so each of them must be present.
    view = finder.findRequiredView(source, R.id.ivTodayLine, "field 'ivTodayLine'");
    target.ivTodayLine = view;
    view = finder.findRequiredView(source, R.id.ivYesterdayLine, "field 'ivYesterdayLine'");
    target.ivYesterdayLine = view;
    view = finder.findRequiredView(source, R.id.lyYesterday, "field 'lyYesterday'");
    target.lyYesterday = view;
    view = finder.findRequiredView(source, R.id.lyToday, "field 'lyToday'");
    target.lyToday = view;
    view = finder.findRequiredView(source, R.id.tvTakeMoney, "field 'tvTakeMoney'");
    target.tvTakeMoney = view;
  }

  /**
   * Clears exactly the sixteen fields set in bind, so the target drops every view reference it
   * received. A field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.ivAbout = null;
    target.tvTotalMoney = null;
    target.tvCurMountEffectPrice = null;
    target.tvLastMountEffectPrice = null;
    target.tvTodayPayCount = null;
    target.tvTodayEffectPrice = null;
    target.tvYesterdayPayCount = null;
    target.tvYesterdayEffectPrice = null;
    target.tvToday = null;
    target.tvYesterday = null;
    target.ivTodayLine = null;
    target.ivYesterdayLine = null;
    target.lyYesterday = null;
    target.lyToday = null;
    target.tvTakeMoney = null;
  }
}
