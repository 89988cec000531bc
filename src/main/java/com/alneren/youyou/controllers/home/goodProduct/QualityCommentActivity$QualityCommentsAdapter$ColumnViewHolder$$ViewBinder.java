/*
 * Fills the seven view fields of one comment row holder from the inflated row layout. The holder's
 * constructor calls ButterKnife.bind(this, view), which reaches bind with the row view as source;
 * each id is found, cast and stored. unbind nulls the same fields so a discarded holder stops
 * referencing its views.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class QualityCommentActivity$QualityCommentsAdapter$ColumnViewHolder$$ViewBinder<T extends QualityCommentActivity.QualityCommentsAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The row layout must define all seven ids, because each lookup is required and fails with the
   * quoted field name when one is absent.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.ivLiked, "field 'ivLiked'");
    target.ivLiked = finder.castView(view, R.id.ivLiked, "field 'ivLiked'");
    view = finder.findRequiredView(source, R.id.tvLikedCount, "field 'tvLikedCount'");
    target.tvLikedCount = finder.castView(view, R.id.tvLikedCount, "field 'tvLikedCount'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    // lyImgArray is cast to LinearLayout, the container that the adapter later fills with one
    // thumbnail view per picture.
    view = finder.findRequiredView(source, R.id.lyImgArray, "field 'lyImgArray'");
    target.lyImgArray = finder.castView(view, R.id.lyImgArray, "field 'lyImgArray'");
  }

  /**
   * Nulls the same seven fields that bind set, and no others.
   */
  @Override public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvTime = null;
    target.ivLiked = null;
    target.tvLikedCount = null;
    target.tvContent = null;
    target.lyImgArray = null;
  }
}
