/*
 * Wires the five views of one list row to a RecordsHolder and clears them on unbind. `bind` reuses
 * one local `view` for each lookup before casting it to the field's type.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class RecordsHotActivity$CreditHotAdapter$RecordsHolder$$ViewBinder<T extends com.alneren.youyou.controllers.home.creditshop.RecordsHotActivity.CreditHotAdapter.RecordsHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // The lookups run against the row's item view passed as `source`, so the ids must exist inside
    // the row layout.
    view = (View) finder.findRequiredView(source, R.id.image, "field 'imageView'");
    target.imageView = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'imageView'");
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = (View) finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvCreditCount = (TextView) finder.castView(view, R.id.tvCreditCount, "field 'tvCreditCount'");
    view = (View) finder.findRequiredView(source, R.id.tvSwap, "field 'tvSwap'");
    target.tvSwap = (TextView) finder.castView(view, R.id.tvSwap, "field 'tvSwap'");
    view = (View) finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'");
    target.tvLimit = (TextView) finder.castView(view, R.id.tvLimit, "field 'tvLimit'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same five fields that `bind` filled.
    target.imageView = null;
    target.tvTitle = null;
    target.tvCreditCount = null;
    target.tvSwap = null;
    target.tvLimit = null;
  }
}
