/*
 * Fills a CommentHolder's three views from a row layout. bind finds each id in source, casts it to
 * the field's declared type and assigns it; unbind sets the same three fields back to null.
 */
package com.alneren.youyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaskDetailAdapter$CommentHolder$$ViewBinder<T extends TaskDetailAdapter.CommentHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout, so a missing view surfaces at bind time rather than later.
    view = finder.findRequiredView(source, R.id.tvCommentTo, "field 'tvCommentTo'");
    target.tvCommentTo = finder.castView(view, R.id.tvCommentTo, "field 'tvCommentTo'");
    view = finder.findRequiredView(source, R.id.rtbComment, "field 'rtbComment'");
    target.rtbComment = finder.castView(view, R.id.rtbComment, "field 'rtbComment'");
    view = finder.findRequiredView(source, R.id.tvCommentContent, "field 'tvCommentContent'");
    target.tvCommentContent = finder.castView(view, R.id.tvCommentContent, "field 'tvCommentContent'");
  }

  @Override
  public void unbind(T target) {
    target.tvCommentTo = null;
    target.rtbComment = null;
    target.tvCommentContent = null;
  }
}
