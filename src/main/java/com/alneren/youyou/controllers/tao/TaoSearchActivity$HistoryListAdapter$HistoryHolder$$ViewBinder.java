/*
 * Binds the one title TextView of a search history row into its holder and clears it on unbind.
 * The holder's constructor runs this binder with the row view as the source.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoSearchActivity$HistoryListAdapter$HistoryHolder$$ViewBinder<T extends TaoSearchActivity.HistoryListAdapter.HistoryHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
  }
}
