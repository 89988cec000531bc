/*
 * Binds the comment-button row. bind looks up btnComment and tvCommentHint in source by id through
 * the ButterKnife Finder and stores them on the holder; unbind clears both fields again.
 */
package com.alneren.youyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaskDetailAdapter$CommentBtnHolder$$ViewBinder<T extends TaskDetailAdapter.CommentBtnHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btnComment, "field 'btnComment'");
    target.btnComment = finder.castView(view, R.id.btnComment, "field 'btnComment'");
    view = finder.findRequiredView(source, R.id.tvCommentHint, "field 'tvCommentHint'");
    // tvCommentHint is declared as a plain View on the holder, so it is stored without castView.
    target.tvCommentHint = view;
  }

  @Override
  public void unbind(T target) {
    target.btnComment = null;
    target.tvCommentHint = null;
  }
}
