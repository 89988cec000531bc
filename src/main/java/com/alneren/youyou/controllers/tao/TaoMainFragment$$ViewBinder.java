package com.alneren.youyou.controllers.tao;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoMainFragment$$ViewBinder<T extends com.alneren.youyou.controllers.tao.TaoMainFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tvFirstTab, "field 'tvFirstTab'");
    target.tvFirstTab = finder.castView(view, R.id.tvFirstTab, "field 'tvFirstTab'");
    view = finder.findRequiredView(source, R.id.firstTabLine, "field 'firstTabLine'");
    target.firstTabLine = view;
    view = finder.findRequiredView(source, R.id.lyFirstTab, "field 'lyFirstTab'");
    target.lyFirstTab = finder.castView(view, R.id.lyFirstTab, "field 'lyFirstTab'");
    view = finder.findRequiredView(source, R.id.firstTabLineFill, "field 'firstTabLineFill'");
    target.firstTabLineFill = view;
    view = finder.findRequiredView(source, R.id.ivDown, "field 'ivDown'");
    target.ivDown = finder.castView(view, R.id.ivDown, "field 'ivDown'");
    view = finder.findRequiredView(source, R.id.tvCatTitle, "field 'tvCatTitle'");
    target.tvCatTitle = view;
    view = finder.findRequiredView(source, R.id.lySearchView, "field 'lySearchView'");
    target.lySearchView = view;
    view = finder.findRequiredView(source, R.id.lyDimView, "field 'lyDimView'");
    target.lyDimView = finder.castView(view, R.id.lyDimView, "field 'lyDimView'");
    view = finder.findRequiredView(source, R.id.magic_indicator2, "field 'magicIndicator'");
    target.magicIndicator = finder.castView(view, R.id.magic_indicator2, "field 'magicIndicator'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.toolbar = null;
    target.tvFirstTab = null;
    target.firstTabLine = null;
    target.lyFirstTab = null;
    target.firstTabLineFill = null;
    target.ivDown = null;
    target.tvCatTitle = null;
    target.lySearchView = null;
    target.lyDimView = null;
    target.magicIndicator = null;
  }
}
