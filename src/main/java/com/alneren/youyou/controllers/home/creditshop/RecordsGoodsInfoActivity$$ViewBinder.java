/*
 * Generated ButterKnife binder for RecordsGoodsInfoActivity: bind finds the toolbar, goods image,
 * title, credit count, swap label, limit label, description, submit button and message field by id
 * and assigns them to the activity's fields, and unbind sets each of them back to null.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class RecordsGoodsInfoActivity$$ViewBinder<T extends RecordsGoodsInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with an error naming the quoted field if the layout lacks
   * that id, so all nine views must exist in the activity's layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvCreditCount = finder.castView(view, R.id.tvCreditCount, "field 'tvCreditCount'");
    view = finder.findRequiredView(source, R.id.tvSwap, "field 'tvSwap'");
    target.tvSwap = finder.castView(view, R.id.tvSwap, "field 'tvSwap'");
    view = finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'");
    target.tvLimit = finder.castView(view, R.id.tvLimit, "field 'tvLimit'");
    view = finder.findRequiredView(source, R.id.tvDes, "field 'tvDes'");
    target.tvDes = finder.castView(view, R.id.tvDes, "field 'tvDes'");
    view = finder.findRequiredView(source, R.id.tvSubmit, "field 'tvSubmit'");
    target.tvSubmit = finder.castView(view, R.id.tvSubmit, "field 'tvSubmit'");
    view = finder.findRequiredView(source, R.id.edtMessage, "field 'edtMessage'");
    target.edtMessage = finder.castView(view, R.id.edtMessage, "field 'edtMessage'");
  }

  /**
   * Clearing every bound field releases the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.imageView = null;
    target.tvTitle = null;
    target.tvCreditCount = null;
    target.tvSwap = null;
    target.tvLimit = null;
    target.tvDes = null;
    target.tvSubmit = null;
    target.edtMessage = null;
  }
}
