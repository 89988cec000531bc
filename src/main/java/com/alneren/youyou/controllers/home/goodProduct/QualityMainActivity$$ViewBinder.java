/*
 * Binds the activity's swipe layout, list and toolbar fields to views looked up by id in the given
 * source, and clears them again on unbind.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class QualityMainActivity$$ViewBinder<T extends QualityMainActivity>
  implements ButterKnife.ViewBinder<T>
{

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source)
  {
    // Each lookup is required and then cast to the field's type, so a missing id or a view of
    // another type fails here with an error naming the field in the description string.
    target.swipeRefreshLayout=(SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.swipe_refresh_layout, "field \'swipeRefreshLayout\'"), R.id.swipe_refresh_layout, "field \'swipeRefreshLayout\'");
    target.recyclerView=(ICRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field \'recyclerView\'"), R.id.recycler_view, "field \'recyclerView\'");
    target.toolbar=(Toolbar) finder.castView((View) finder.findRequiredView(source, R.id.tool_bar, "field \'toolbar\'"), R.id.tool_bar, "field \'toolbar\'");
  }

  @Override
  public void unbind(T target)
  {
    // Drops the three view references so the target no longer holds views after unbinding.
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.toolbar = null;
  }
}
