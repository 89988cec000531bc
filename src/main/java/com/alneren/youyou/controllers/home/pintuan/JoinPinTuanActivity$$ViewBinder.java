/*
 * Connects the activity's toolbar, three text buttons and recycler view to the views with matching
 * ids in its layout, and lets go of them again. bind asks the ButterKnife finder for each id in
 * source and casts the result to the field's type. A layout without one of these ids makes
 * findRequiredView fail instead of leaving a field null.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class JoinPinTuanActivity$$ViewBinder<T extends JoinPinTuanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines fills one field. The field names must match those declared in
   * JoinPinTuanActivity.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvPinTuanAbout, "field 'tvPinTuanAbout'");
    target.tvPinTuanAbout = (TextView) finder.castView(view, R.id.tvPinTuanAbout, "field 'tvPinTuanAbout'");
    view = finder.findRequiredView(source, R.id.tvPinTuanMore, "field 'tvPinTuanMore'");
    target.tvPinTuanMore = (TextView) finder.castView(view, R.id.tvPinTuanMore, "field 'tvPinTuanMore'");
    view = finder.findRequiredView(source, R.id.tvPinTuanJoin, "field 'tvPinTuanJoin'");
    target.tvPinTuanJoin = (TextView) finder.castView(view, R.id.tvPinTuanJoin, "field 'tvPinTuanJoin'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
  }

  /**
   * Only clears the five fields that bind set, so the views are no longer held after the screen
   * goes away.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvPinTuanAbout = null;
    target.tvPinTuanMore = null;
    target.tvPinTuanJoin = null;
    target.recyclerView = null;
  }
}
