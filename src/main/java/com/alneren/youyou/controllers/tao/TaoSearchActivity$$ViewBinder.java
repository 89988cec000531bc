/*
 * Looks up each view of a TaoSearchActivity layout by id and stores it in the activity's matching
 * field, then clears those fields again on unbind. The lookups use the given source, so bind has
 * to run after the layout is in place. Fields declared as plain View take the found view directly,
 * and the others go through castView.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoSearchActivity$$ViewBinder<T extends TaoSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails binding. The description
   * string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'edtSearch'");
    target.edtSearch = finder.castView(view, R.id.edtSearch, "field 'edtSearch'");
    view = finder.findRequiredView(source, R.id.tvHistory, "field 'tvHistory'");
    target.tvHistory = view;
    view = finder.findRequiredView(source, R.id.tvClearHistory, "field 'tvClearHistory'");
    target.tvClearHistory = view;
    view = finder.findRequiredView(source, R.id.empty_view_search, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.lyFgm, "field 'lyFgm'");
    target.lyFgm = view;
    view = finder.findRequiredView(source, R.id.magic_indicator2, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator2, "field 'magicIndicator'");
  }

  /**
   * Setting each field to null drops the activity's references to its views, so the fields must
   * not be used after this call.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.edtSearch = null;
    target.tvHistory = null;
    target.tvClearHistory = null;
    target.emptyView = null;
    target.lyFgm = null;
    target.magicIndicator = null;
  }
}
