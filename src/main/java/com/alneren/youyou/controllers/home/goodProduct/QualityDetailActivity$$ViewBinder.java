/*
 * Connects the detail screen's fields to views in its inflated layout and detaches them again.
 * bind looks up each id in source, failing if a view is absent, then casts it to the field's type;
 * lyShare and lyComment are plain View fields and skip the cast. unbind sets all six fields back
 * to null, so the screen must not touch them after that.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class QualityDetailActivity$$ViewBinder<T extends QualityDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvBrowseCount, "field 'tvBrowseCount'");
    target.tvBrowseCount = finder.castView(view, R.id.tvBrowseCount, "field 'tvBrowseCount'");
    view = finder.findRequiredView(source, R.id.lyShare, "field 'lyShare'");
    target.lyShare = view;
    view = finder.findRequiredView(source, R.id.lyComment, "field 'lyComment'");
    target.lyComment = view;
    view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.toolbar = null;
    target.tvBrowseCount = null;
    target.lyShare = null;
    target.lyComment = null;
    target.tvCommentCount = null;
  }
}
