/*
 * Looks up the toolbar, web view and progress bar of a TaoPullNewActivity by resource id, casts
 * each one and stores it in the matching field. unbind sets the same three fields back to null, so
 * the activity no longer holds those views.
 */
package com.alneren.youyou.controllers.tao;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoPullNewActivity$$ViewBinder<T extends TaoPullNewActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each view is required. If an id is absent from the layout, ButterKnife fails and puts
        // the quoted field description in its error message.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = finder.castView(view, R.id.webView, "field 'webView'");
        view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.webView = null;
        target.progressBar = null;
    }
}
