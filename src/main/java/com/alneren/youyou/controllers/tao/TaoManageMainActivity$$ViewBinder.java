/*
 * Looks up the main management screen's three entry text views, its explanation text and its
 * toolbar in the given source, stores them on the target activity, and clears those references
 * again on unbind. findRequiredView fails when an id is absent, so the layout must contain every
 * id listed here.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoManageMainActivity$$ViewBinder<T extends TaoManageMainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * castView casts each found view to the declared type of its field before assignment, so a
   * layout whose view type differs from the field fails here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTeamManage, "field 'tvTeamManage'");
    target.tvTeamManage = finder.castView(view, R.id.tvTeamManage, "field 'tvTeamManage'");
    view = finder.findRequiredView(source, R.id.tvOrderManage, "field 'tvOrderManage'");
    target.tvOrderManage = finder.castView(view, R.id.tvOrderManage, "field 'tvOrderManage'");
    view = finder.findRequiredView(source, R.id.tvMoneyManage, "field 'tvMoneyManage'");
    target.tvMoneyManage = finder.castView(view, R.id.tvMoneyManage, "field 'tvMoneyManage'");
    view = finder.findRequiredView(source, R.id.tvExplain, "field 'tvExplain'");
    target.tvExplain = finder.castView(view, R.id.tvExplain, "field 'tvExplain'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.tvTeamManage = null;
    target.tvOrderManage = null;
    target.tvMoneyManage = null;
    target.tvExplain = null;
    target.toolbar = null;
  }
}
