/*
 * Connects the ten view fields of one feed row's TaoItemHolder to the views of an inflated row and
 * releases them again. bind resolves every id against the source through the finder, casting
 * wherever the field has a narrower type, and unbind nulls the same fields. The holder's
 * constructor attaches click listeners to btnShare and mainImg, so it depends on bind having
 * filled them first.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoFineListFragment$UUAdapter$TaoItemHolder$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoFineListFragment.UUAdapter.TaoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a row layout missing one of these ids fails at bind time, with the
    // field description as the message.
    view = finder.findRequiredView(source, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    target.recyclerViewImg = finder.castView(view, R.id.recyclerViewImg, "field 'recyclerViewImg'");
    view = finder.findRequiredView(source, R.id.lyMainImg, "field 'lyMainImg'");
    // lyMainImg is declared as a plain View, so the found view is stored without a cast; btnShare
    // below is handled the same way.
    target.lyMainImg = view;
    view = finder.findRequiredView(source, R.id.ivMainImg, "field 'mainImg'");
    target.mainImg = finder.castView(view, R.id.ivMainImg, "field 'mainImg'");
    view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTime, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvShare, "field 'tvShare'");
    target.tvShare = finder.castView(view, R.id.tvShare, "field 'tvShare'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = view;
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvCommission, "field 'tvCommission'");
    target.tvCommission = finder.castView(view, R.id.tvCommission, "field 'tvCommission'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerViewImg = null;
    target.lyMainImg = null;
    target.mainImg = null;
    target.tvTime = null;
    target.tvShare = null;
    target.btnShare = null;
    target.tvContent = null;
    target.tvPrice = null;
    target.tvTitle = null;
    target.tvCommission = null;
  }
}
