/*
 * Fills GoodsHolder's fields from one post row view: price, title, author, time, comment count,
 * the post picture and the author picture, and the finished marker with its overlay. It clears all
 * of them on unbind. The holder's constructor calls it through ButterKnife.bind(this, view).
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

// Generated code from Butter Knife. Do not modify!
public class SecondHandActivity$SecondAdapter$GoodsHolder$$ViewBinder<T extends com.alneren.youyou.controllers.home.secondhand.SecondHandActivity.SecondAdapter.GoodsHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every id is required in the post row layout, and each view is cast to the type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.imageView, "field 'ivPic'");
    target.ivPic = finder.castView(view, R.id.imageView, "field 'ivPic'");
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvAuthor, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tvAuthor, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvCommentCount, "field 'tvCommentCount'");
    target.tvCommentCount = finder.castView(view, R.id.tvCommentCount, "field 'tvCommentCount'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    // ivPinFinish and bg are plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.ivPinFinish, "field 'ivPinFinish'");
    target.ivPinFinish = view;
    view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
    target.bg = view;
  }

  /**
   * Sets all nine fields to null.
   */
  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.ivPic = null;
    target.ivHead = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.tvCommentCount = null;
    target.tvTitle = null;
    target.ivPinFinish = null;
    target.bg = null;
  }
}
