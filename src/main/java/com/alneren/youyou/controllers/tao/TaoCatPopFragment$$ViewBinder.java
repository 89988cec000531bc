/*
 * Binds the fragment's recyclerView field to the R.id.recycler_view view when ButterKnife binds
 * the fragment, and clears the field again on unbind.
 */
package com.alneren.youyou.controllers.tao;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoCatPopFragment$$ViewBinder<T extends TaoCatPopFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    // findRequiredView fails if the layout has no R.id.recycler_view, so the fragment's layout
    // must contain that id.
    target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.recyclerView = null;
  }
}
