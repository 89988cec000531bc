/*
 * Wires the views of a TaoColumnDetailActivity to its fields. bind looks up each required view by
 * resource ID in source and casts it into the matching field of target, and unbind clears those
 * same five fields.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoColumnDetailActivity$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoColumnDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the ID is absent from
    // source, so the layout must contain all five IDs.
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    view = finder.findRequiredView(source, R.id.app_bar, "field 'app_bar'");
    target.app_bar = finder.castView(view, R.id.app_bar, "field 'app_bar'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, releasing the activity's references to its views.
    target.recyclerView = null;
    target.emptyView = null;
    target.app_bar = null;
    target.toolbar = null;
    target.ivHead = null;
  }
}
