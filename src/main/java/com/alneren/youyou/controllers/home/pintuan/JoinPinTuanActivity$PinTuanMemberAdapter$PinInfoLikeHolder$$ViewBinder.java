/*
 * Binds the picture, title, price and wrapping container of one recommended-goods cell for
 * PinInfoLikeHolder, and nulls them on unbind. Every id is required. lyLike is kept as a plain
 * View because the adapter only shows or hides it, hiding it for cells whose goods has an empty
 * name.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class JoinPinTuanActivity$PinTuanMemberAdapter$PinInfoLikeHolder$$ViewBinder<T extends JoinPinTuanActivity.PinTuanMemberAdapter.PinInfoLikeHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
    target.ivPic = (SimpleDraweeView) finder.castView(view, R.id.ivPic, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = (TextView) finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.lyLike, "field 'lyLike'");
    target.lyLike = view;
  }

  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.lyLike = null;
  }
}
