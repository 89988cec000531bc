/*
 * Wires the views of a RecordsHistoryInfoActivity to its fields once its layout is set, and clears
 * those fields again on unbind. `bind` must run after the content view exists, since each lookup
 * goes through the finder against `source`.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

/**
 * Binds eleven fields, ten of them cast to a concrete widget type and `lyExpress` kept as a plain
 * View; `unbind` nulls the same eleven.
 */
public class RecordsHistoryInfoActivity$$ViewBinder<T extends RecordsHistoryInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // `findRequiredView` fails with an exception naming the field when the id is absent from the
    // layout, so a layout edit that drops an id breaks the screen at bind time rather than later.
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    // `castView` fails in the same way, naming the field, if the found view is not a Toolbar.
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    target.imageView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvCreditCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'"), R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvSwap = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSwap, "field 'tvSwap'"), R.id.tvSwap, "field 'tvSwap'");
    target.tvLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'"), R.id.tvLimit, "field 'tvLimit'");
    target.tvDes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvDes, "field 'tvDes'"), R.id.tvDes, "field 'tvDes'");
    target.tvMessage = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'"), R.id.tvMessage, "field 'tvMessage'");
    target.tvExpress = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvExpress, "field 'tvExpress'"), R.id.tvExpress, "field 'tvExpress'");
    target.tvExpressId = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvExpressId, "field 'tvExpressId'"), R.id.tvExpressId, "field 'tvExpressId'");
    // No cast is needed here because the field is declared as View, so any view type under this id
    // is accepted.
    target.lyExpress = (View) finder.findRequiredView(source, R.id.lyExpress, "field 'lyExpress'");
  }

  /**
   * Clears every bound field so the target stops holding references to views it no longer shows.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.imageView = null;
    target.tvTitle = null;
    target.tvCreditCount = null;
    target.tvSwap = null;
    target.tvLimit = null;
    target.tvDes = null;
    target.tvMessage = null;
    target.tvExpress = null;
    target.tvExpressId = null;
    target.lyExpress = null;
  }
}
