/*
 * Attaches moreOrderConfirmFragment's recyclerView, tvTotal and tvPrice fields by looking up each
 * required id in source and casting it to the field's type. The quoted field name labels the error
 * when an id is missing. unbind nulls the same three fields so the views are released.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class moreOrderConfirmFragment$$ViewBinder<T extends moreOrderConfirmFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler_view, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
  }

  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.tvTotal = null;
    target.tvPrice = null;
  }
}
