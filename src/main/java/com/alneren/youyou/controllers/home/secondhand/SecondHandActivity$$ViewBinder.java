/*
 * Copies the activity's view references out of its inflated layout into its annotated fields, and
 * sets them back to null on unbind. The activity's ButterKnife.bind(this) call after
 * setContentView runs bind, so each id here must exist in that layout.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

// Generated code from Butter Knife. Do not modify!
public class SecondHandActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.secondhand.SecondHandActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails when the id is absent. castView then
   * converts it to the field's declared type, and the quoted text names the field in that failure
   * message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbarForSecondHand, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbarForSecondHand, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.layout_switch, "field 'layoutSwitch'");
    target.layoutSwitch = finder.castView(view, R.id.layout_switch, "field 'layoutSwitch'");
    view = finder.findRequiredView(source, R.id.ivBarContentForSecondHand, "field 'ivBarContent'");
    target.ivBarContent = finder.castView(view, R.id.ivBarContentForSecondHand, "field 'ivBarContent'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");
    // fab and tvMine are declared as plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.tvCreate, "field 'fab'");
    target.fab = view;
    view = finder.findRequiredView(source, R.id.tvMine, "field 'tvMine'");
    target.tvMine = view;
    view = finder.findRequiredView(source, R.id.layout_empty_secondhand, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.layout_empty_secondhand, "field 'emptyView'");
  }

  /**
   * Clears every bound field so the activity stops holding its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.tvTitle = null;
    target.layoutSwitch = null;
    target.ivBarContent = null;
    target.swipeRefreshLayout = null;
    target.mRecyclerView = null;
    target.fab = null;
    target.tvMine = null;
    target.emptyView = null;
  }
}
