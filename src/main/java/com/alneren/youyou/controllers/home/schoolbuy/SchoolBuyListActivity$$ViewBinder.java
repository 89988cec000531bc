/*
 * Connects the list screen's fields to the views in its layout. bind looks up each view by
 * resource id in the given source, casts it to the field's declared type and stores it in the
 * target; unbind sets the same fields back to null. ButterKnife.bind(this) in the activity reaches
 * this binder, so bind runs after setContentView, while the views exist. The string passed with
 * each id names the field, so a failed lookup can say which field it was for.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

/**
 * Typed on T bounded by the activity, so subclasses reuse the same assignments. The fields are
 * assigned directly, so each one must be reachable from this package.
 */
public class SchoolBuyListActivity$$ViewBinder<T extends SchoolBuyListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = (Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'"), R.id.tool_bar, "field 'toolbar'");
        target.mRecyclerView = (ICRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'"), R.id.recycler_view, "field 'mRecyclerView'");
        target.swipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'"), R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
        target.linearSortSynthesizeForCategory = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearSortSynthesizeForCategory, "field 'linearSortSynthesizeForCategory'"), R.id.linearSortSynthesizeForCategory, "field 'linearSortSynthesizeForCategory'");
        target.tvSortSynthesize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSortSynthesizeForCategory, "field 'tvSortSynthesize'"), R.id.tvSortSynthesizeForCategory, "field 'tvSortSynthesize'");
        // The three underline views are typed as plain View, so they are stored straight from the
        // lookup without a cast check.
        target.viewSortSynthesize = (View) finder.findRequiredView(source, R.id.viewSortSynthesizeForCategory, "field 'viewSortSynthesize'");
        target.tvSalesPriority = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSalesPriorityForCategory, "field 'tvSalesPriority'"), R.id.tvSalesPriorityForCategory, "field 'tvSalesPriority'");
        target.viewSalesPriority = (View) finder.findRequiredView(source, R.id.viewSalesPriorityForCategory, "field 'viewSalesPriority'");
        target.linearPrice = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.linearPriceForCategory, "field 'linearPrice'"), R.id.linearPriceForCategory, "field 'linearPrice'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPriceForCategory, "field 'tvPrice'"), R.id.tvPriceForCategory, "field 'tvPrice'");
        target.ivPrice = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPriceForCategory, "field 'ivPrice'"), R.id.ivPriceForCategory, "field 'ivPrice'");
        target.ivPriceUp = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPriceUpForCategory, "field 'ivPriceUp'"), R.id.ivPriceUpForCategory, "field 'ivPriceUp'");
        target.ivPriceDown = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.ivPriceDownForCategory, "field 'ivPriceDown'"), R.id.ivPriceDownForCategory, "field 'ivPriceDown'");
        target.viewPrice = (View) finder.findRequiredView(source, R.id.viewPriceForCategory, "field 'viewPrice'");
        target.emptyView = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'"), R.id.empty_view, "field 'emptyView'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.mRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.linearSortSynthesizeForCategory = null;
        target.tvSortSynthesize = null;
        target.viewSortSynthesize = null;
        target.tvSalesPriority = null;
        target.viewSalesPriority = null;
        target.linearPrice = null;
        target.tvPrice = null;
        target.ivPrice = null;
        target.ivPriceUp = null;
        target.ivPriceDown = null;
        target.viewPrice = null;
        target.emptyView = null;
    }
}
