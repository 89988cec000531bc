/*
 * Fills the five view fields of the header row holder from its item view, looking up each id with
 * findRequiredView and casting it, with the picture held as a Fresco SimpleDraweeView. unbind sets
 * all five fields back to null.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class UTeacherDetailActivity$RecommendsListAdapter$HeaderPersonViewHolder$$ViewBinder<T extends UTeacherDetailActivity.RecommendsListAdapter.HeaderPersonViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding stops with an error naming the field if the header layout lacks any of these ids, so
    // renaming an id in the layout means changing it here too.
    view = finder.findRequiredView(source, R.id.linearLikeCountForUTeacherDetail, "field 'linearListCount'");
    target.linearListCount = finder.<LinearLayout>castView(view, R.id.linearLikeCountForUTeacherDetail, "field 'linearListCount'");
    view = finder.findRequiredView(source, R.id.ivPicForUTeacherDetail, "field 'ivPic'");
    target.ivPic = finder.<SimpleDraweeView>castView(view, R.id.ivPicForUTeacherDetail, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.tvLikeForUTeacherDetail, "field 'tvCountLike'");
    target.tvCountLike = finder.<TextView>castView(view, R.id.tvLikeForUTeacherDetail, "field 'tvCountLike'");
    view = finder.findRequiredView(source, R.id.tvTitleForUTeacherDetail, "field 'tvTitle'");
    target.tvTitle = finder.<TextView>castView(view, R.id.tvTitleForUTeacherDetail, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContextForUTeacherDetail, "field 'tvContext'");
    target.tvContext = finder.<TextView>castView(view, R.id.tvContextForUTeacherDetail, "field 'tvContext'");
  }

  /**
   * After this the holder keeps no view references, and a later header binding would find the
   * fields null.
   */
  @Override public void unbind(T target) {
    target.linearListCount = null;
    target.ivPic = null;
    target.tvCountLike = null;
    target.tvTitle = null;
    target.tvContext = null;
  }
}
