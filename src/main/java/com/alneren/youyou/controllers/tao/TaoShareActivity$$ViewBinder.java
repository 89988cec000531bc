/*
 * Binds the five views of a TaoShareActivity from the layout into its fields, and clears them
 * again on unbind. Each lookup uses findRequiredView with the quoted field name as its error
 * description, then casts the view to the field's type when that type is narrower than View.
 */
package com.alneren.youyou.controllers.tao;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoShareActivity$$ViewBinder<T extends TaoShareActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");

    view = (View) finder.findRequiredView(source, R.id.lyImg, "field 'lyImg'");
    target.lyImg = (LinearLayout) finder.castView(view, R.id.lyImg, "field 'lyImg'");

    view = (View) finder.findRequiredView(source, R.id.edtTaoText, "field 'edtTaoText'");
    target.edtTaoText = (AppCompatEditText) finder.castView(view, R.id.edtTaoText, "field 'edtTaoText'");

    // tvCopyText and tvSaveImg are declared as plain View, so no cast is needed; the activity only
    // attaches click listeners to them.
    view = (View) finder.findRequiredView(source, R.id.tvCopyText, "field 'tvCopyText'");
    target.tvCopyText = view;

    view = (View) finder.findRequiredView(source, R.id.tvSaveImg, "field 'tvSaveImg'");
    target.tvSaveImg = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls every field set in bind, so the activity keeps no view references after unbinding; any
    // use of these fields after this point sees null.
    target.toolbar = null;
    target.lyImg = null;
    target.edtTaoText = null;
    target.tvCopyText = null;
    target.tvSaveImg = null;
  }
}
