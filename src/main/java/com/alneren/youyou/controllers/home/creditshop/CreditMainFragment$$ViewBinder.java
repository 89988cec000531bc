/*
 * Fills CreditMainFragment's five view fields from its layout and clears them again. bind looks up
 * each id with findRequiredView, which fails with an error naming the field when the view is
 * missing. It then casts the view to the field's type. unbind sets the same fields to null, so the
 * fragment keeps no views afterwards. bind has to run before any code touches those fields, which
 * is why onCreateView calls it first.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class CreditMainFragment$$ViewBinder<T extends CreditMainFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.recyclerView = (ICRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'"), R.id.tool_bar, "field 'toolbar'");
        target.tvPageTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_title, "field 'tvPageTitle'"), R.id.tv_title, "field 'tvPageTitle'");
        target.tvTextEmpty = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTextEmpty, "field 'tvTextEmpty'"), R.id.tvTextEmpty, "field 'tvTextEmpty'");
    }

    @Override
    public void unbind(T target) {
        target.swipeRefreshLayout = null;
        target.recyclerView = null;
        target.toolbar = null;
        target.tvPageTitle = null;
        target.tvTextEmpty = null;
    }

}
