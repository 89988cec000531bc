/*
 * Attaches the activity's layout views to its fields. bind looks up each id in the source with
 * findRequiredView, casts the view to the field's type and stores it on the target; unbind clears
 * the same five fields so the activity stops holding the views.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class QualityCommentActivity$$ViewBinder<T extends QualityCommentActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so this must run after the content view is set, and a missing id is
   * reported with the quoted field name.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
    // lyGoComment is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.lyGoComment, "field 'lyGoComment'");
    target.lyGoComment = view;
  }

  /**
   * Clears exactly the fields that bind assigned, leaving the target with no view references.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.emptyView = null;
    target.lyGoComment = null;
  }
}
