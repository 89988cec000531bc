/*
 * ButterKnife binder for CreditDetailActivity. bind looks up five views by id in the given source,
 * casts each to the type of its matching field and stores it; unbind sets those same fields back
 * to null. The activity reaches it through ButterKnife.bind(this), so each field name here must
 * exist on the activity with a compatible type.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CreditDetailActivity$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.CreditDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * If a required id is missing from the layout, findRequiredView fails and names the field in the
   * quoted text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvCreditCount = finder.castView(view, R.id.tvCreditCount, "field 'tvCreditCount'");
    view = finder.findRequiredView(source, R.id.tvCreditNotes, "field 'tvCreditNotes'");
    target.tvCreditNotes = finder.castView(view, R.id.tvCreditNotes, "field 'tvCreditNotes'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.tvCreditCount = null;
    target.tvCreditNotes = null;
  }
}
