/*
 * Binds the single webView field of a HeadHolder to the R.id.webView view found in source, and
 * clears it again in unbind.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoColumnDetailActivity$UUAdapter$HeadHolder$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoColumnDetailActivity.UUAdapter.HeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
  }
}
