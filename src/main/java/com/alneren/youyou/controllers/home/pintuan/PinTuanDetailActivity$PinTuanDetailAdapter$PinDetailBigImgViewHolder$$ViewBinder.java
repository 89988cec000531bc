/*
 * Fills the WebView field of a big-image row's holder from the row's view, casting the required
 * R.id.webView view, and unbind clears that one field again.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class PinTuanDetailActivity$PinTuanDetailAdapter$PinDetailBigImgViewHolder$$ViewBinder<T extends PinTuanDetailActivity.PinTuanDetailAdapter.PinDetailBigImgViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.<WebView>castView(view, R.id.webView, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
