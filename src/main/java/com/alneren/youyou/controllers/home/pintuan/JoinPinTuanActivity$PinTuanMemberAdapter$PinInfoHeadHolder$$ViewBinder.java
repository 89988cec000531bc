/*
 * Fills the seven view fields of the header row holder from its item view, and nulls them on
 * unbind. bind looks up every id through findRequiredView, which fails when the row layout lacks
 * that id, and casts all but ivJoinSuccess to their declared widget types. ivJoinSuccess stays a
 * plain View because the adapter only toggles its visibility. PinInfoHeadHolder's constructor runs
 * this bind. Afterwards onBindItemViewHolder writes the goods name, picture, group size, price,
 * remaining count and status text into these fields.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class JoinPinTuanActivity$PinTuanMemberAdapter$PinInfoHeadHolder$$ViewBinder<T extends JoinPinTuanActivity.PinTuanMemberAdapter.PinInfoHeadHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = (SimpleDraweeView) finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
    target.tvNum = (TextView) finder.castView(view, R.id.tvNum, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvRemainingNum, "field 'tvRemainingNum'");
    target.tvRemainingNum = (TextView) finder.castView(view, R.id.tvRemainingNum, "field 'tvRemainingNum'");
    view = finder.findRequiredView(source, R.id.ivJoinSuccess, "field 'ivJoinSuccess'");
    target.ivJoinSuccess = view;
    view = finder.findRequiredView(source, R.id.tvPinTuanStatus, "field 'tvPinTuanStatus'");
    target.tvPinTuanStatus = (TextView) finder.castView(view, R.id.tvPinTuanStatus, "field 'tvPinTuanStatus'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivPic = null;
    target.tvNum = null;
    target.tvPrice = null;
    target.tvRemainingNum = null;
    target.ivJoinSuccess = null;
    target.tvPinTuanStatus = null;
  }
}
