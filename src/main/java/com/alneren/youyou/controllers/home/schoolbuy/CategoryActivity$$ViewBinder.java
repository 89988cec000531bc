/*
 * Binds the views of CategoryActivity's layout to its fields for ButterKnife. bind looks up each
 * id in source, casts the view to the field's type and assigns it. unbind sets the same fourteen
 * fields back to null. bind has to run after the layout is set, and the fields hold nothing usable
 * after unbind.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

/**
 * T is bounded to CategoryActivity so bind and unbind can write its package-private fields
 * directly.
 */
public class CategoryActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.schoolbuy.CategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds a view and then casts it, and castView throws if the view is not of the
    // field's declared type.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.linearSortSynthesizeForCategory, "field 'linearSortSynthesizeForCategory'");
    target.linearSortSynthesizeForCategory = finder.castView(view, R.id.linearSortSynthesizeForCategory, "field 'linearSortSynthesizeForCategory'");
    view = finder.findRequiredView(source, R.id.tvSortSynthesizeForCategory, "field 'tvSortSynthesize'");
    target.tvSortSynthesize = finder.castView(view, R.id.tvSortSynthesizeForCategory, "field 'tvSortSynthesize'");
    view = finder.findRequiredView(source, R.id.viewSortSynthesizeForCategory, "field 'viewSortSynthesize'");
    // The three fields declared as plain View are stored without a cast.
    target.viewSortSynthesize = view;
    view = finder.findRequiredView(source, R.id.tvSalesPriorityForCategory, "field 'tvSalesPriority'");
    target.tvSalesPriority = finder.castView(view, R.id.tvSalesPriorityForCategory, "field 'tvSalesPriority'");
    view = finder.findRequiredView(source, R.id.viewSalesPriorityForCategory, "field 'viewSalesPriority'");
    target.viewSalesPriority = view;
    view = finder.findRequiredView(source, R.id.linearPriceForCategory, "field 'linearPrice'");
    target.linearPrice = finder.castView(view, R.id.linearPriceForCategory, "field 'linearPrice'");
    view = finder.findRequiredView(source, R.id.tvPriceForCategory, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPriceForCategory, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.ivPriceForCategory, "field 'ivPrice'");
    target.ivPrice = finder.castView(view, R.id.ivPriceForCategory, "field 'ivPrice'");
    view = finder.findRequiredView(source, R.id.ivPriceUpForCategory, "field 'ivPriceUp'");
    target.ivPriceUp = finder.castView(view, R.id.ivPriceUpForCategory, "field 'ivPriceUp'");
    view = finder.findRequiredView(source, R.id.ivPriceDownForCategory, "field 'ivPriceDown'");
    target.ivPriceDown = finder.castView(view, R.id.ivPriceDownForCategory, "field 'ivPriceDown'");
    view = finder.findRequiredView(source, R.id.viewPriceForCategory, "field 'viewPrice'");
    target.viewPrice = view;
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
  }
}
