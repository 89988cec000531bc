/*
 * Fills one recommendation row holder's image, like-count text, clickable row container and
 * like-area fields from its item view. The PersonViewHolder constructor triggers this through
 * ButterKnife.bind and reads layoutLike right afterwards. unbind nulls the same four fields.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class UTeacherActivity$RecommendsListAdapter$PersonViewHolder$$ViewBinder<T extends UTeacherActivity.RecommendsListAdapter.PersonViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must exist in the row layout and have the field's type, or the lookup fails with the
   * quoted field name. All four fields are set here, before the holder constructor pads
   * layoutLike.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPicForRecommends, "field 'ivPic'");
    target.ivPic = (SimpleDraweeView) finder.castView(view, R.id.ivPicForRecommends, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvLikeForRecommends, "field 'tvCountLike'");
    target.tvCountLike = (TextView) finder.castView(view, R.id.tvLikeForRecommends, "field 'tvCountLike'");
    view = finder.findRequiredView(source, R.id.linearForRecommends, "field 'linearLayout'");
    target.linearLayout = (RelativeLayout) finder.castView(view, R.id.linearForRecommends, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.layout_like, "field 'layoutLike'");
    target.layoutLike = (LinearLayout) finder.castView(view, R.id.layout_like, "field 'layoutLike'");
  }

  /**
   * Clears all four view references, so the holder can't touch its row views after this.
   */
  @Override public void unbind(T target) {
    target.ivPic = null;
    target.tvCountLike = null;
    target.linearLayout = null;
    target.layoutLike = null;
  }
}
