/*
 * Binds the five sort and screen controls of a TaoSortFragment from its inflated view into the
 * fragment's fields, and nulls them on unbind. Each lookup uses findRequiredView with the field
 * name as its error description, then casts to the declared field type.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoSortFragment$$ViewBinder<T extends TaoSortFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvSalesSort, "field 'tvSalesSort'");
    target.tvSalesSort = (TextView) finder.castView(view, R.id.tvSalesSort, "field 'tvSalesSort'");

    view = (View) finder.findRequiredView(source, R.id.tvPriceSort, "field 'tvPriceSort'");
    target.tvPriceSort = (TextView) finder.castView(view, R.id.tvPriceSort, "field 'tvPriceSort'");

    // ivPriceSort is the price direction icon, which the fragment swaps between its default, up
    // and down drawables.
    view = (View) finder.findRequiredView(source, R.id.ivPriceSort, "field 'ivPriceSort'");
    target.ivPriceSort = (ImageView) finder.castView(view, R.id.ivPriceSort, "field 'ivPriceSort'");

    view = (View) finder.findRequiredView(source, R.id.tvCompSort, "field 'tvCompSort'");
    target.tvCompSort = (TextView) finder.castView(view, R.id.tvCompSort, "field 'tvCompSort'");

    view = (View) finder.findRequiredView(source, R.id.tvScreen, "field 'tvScreen'");
    target.tvScreen = (TextView) finder.castView(view, R.id.tvScreen, "field 'tvScreen'");
  }

  @Override
  public void unbind(T target) {
    // Clearing all five fields lets the fragment drop its view references once the view is torn
    // down.
    target.tvSalesSort = null;
    target.tvPriceSort = null;
    target.ivPriceSort = null;
    target.tvCompSort = null;
    target.tvScreen = null;
  }
}
