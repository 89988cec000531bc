/*
 * Fills the three view fields of a category row holder from the row's layout and clears them on
 * unbind; CategoriesViewHolder calls ButterKnife.bind on its item view, so tvItemMarketSpecies,
 * tvMarketSpeciesNum and lineCategory must all be present there.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class MarketFragment$CategoryAdapter$CategoriesViewHolder$$ViewBinder<T extends MarketFragment.CategoryAdapter.CategoriesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvItemMarketSpecies, "field 'tvSpecies'");
    target.tvSpecies = finder.castView(view, R.id.tvItemMarketSpecies, "field 'tvSpecies'");
    view = finder.findRequiredView(source, R.id.tvMarketSpeciesNum, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tvMarketSpeciesNum, "field 'tvNum'");
    // lineCategory goes into verticalLine as a plain View, with no cast.
    view = finder.findRequiredView(source, R.id.lineCategory, "field 'verticalLine'");
    target.verticalLine = view;
  }

  @Override public void unbind(T target) {
    target.tvSpecies = null;
    target.tvNum = null;
    target.verticalLine = null;
  }
}
