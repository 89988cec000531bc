/*
 * Fills MarketSearchActivity's toolbar and search container fields from the view hierarchy and
 * sets both to null on unbind. The toolbar is cast to its declared type, and the search container
 * stays a plain View.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketSearchActivity$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarketSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lySearchView, "field 'mSearchView'");
    target.mSearchView = view;
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mSearchView = null;
  }
}
