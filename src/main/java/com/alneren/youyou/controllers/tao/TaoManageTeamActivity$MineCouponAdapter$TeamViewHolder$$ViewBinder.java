/*
 * Fills the five view fields of one team row holder from the row's view and nulls them again on
 * unbind; the holder's constructor triggers bind once for each inflated row. Every id is required,
 * so a row layout missing any of them fails as soon as it is bound.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class TaoManageTeamActivity$MineCouponAdapter$TeamViewHolder$$ViewBinder<T extends TaoManageTeamActivity.MineCouponAdapter.TeamViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tvNickName, "field 'tvNickName'");
    target.tvNickName = finder.castView(view, R.id.tvNickName, "field 'tvNickName'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.lyTotal, "field 'lyTotal'");
    // lyTotal is declared as a plain View, so it is assigned without a cast; the adapter only
    // toggles its visibility.
    target.lyTotal = view;
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.tvNickName = null;
    target.tvTime = null;
    target.lyTotal = null;
    target.tvTotal = null;
  }
}
