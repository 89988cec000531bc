/*
 * Binds the five view fields of a PinTuanFragment to views found in a layout source, and clears
 * them again. bind looks up each field by resource id through the Finder and casts it where the
 * field's type needs a cast. unbind sets the same five fields back to null. bind must run before
 * the fragment uses any of these fields.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class PinTuanFragment$$ViewBinder<T extends PinTuanFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // emptyView is a plain View field, so the found view is assigned directly with no cast
        // step.
        target.emptyView = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvPageTitle'");
        target.tvPageTitle = finder.castView(view, R.id.tv_title, "field 'tvPageTitle'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the fragment must not touch these fields, or it will read null.
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
        target.toolbar = null;
        target.tvPageTitle = null;
    }
}
