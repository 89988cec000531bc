/*
 * Binds the three views of the market list layout to the fragment's fields, and clears them again.
 * bind looks up each id in source with findRequiredView, which fails with the quoted field name
 * when the id is absent. castView checks that the view has the field's type. unbind nulls the same
 * three fields.
 */
package com.alneren.youyou.controllers.market;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class MarkListFragment$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkListFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
        target.recyclerView = (ICRecyclerView) finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        // emptyView is declared as a plain View, so the found view is stored without castView, and
        // a view of any type with this id is accepted.
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = view;
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeRefreshLayout = null;
        target.emptyView = null;
    }
}
