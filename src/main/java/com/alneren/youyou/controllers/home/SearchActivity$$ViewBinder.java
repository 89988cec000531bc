/*
 * Binds the six views of SearchActivity's layout into its fields by resource id: the three
 * category rows that start a search, the toolbar, the search text box and the search icon, then
 * sets all six fields back to null on unbind.
 */
package com.alneren.youyou.controllers.home;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SearchActivity$$ViewBinder<T extends com.alneren.youyou.controllers.home.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Resource ids and field names differ here, for example linearUTeacherForSearch goes into
    // linearUTeacher, so renaming either side means changing both the lookup and the cast below
    // it.
    view = finder.findRequiredView(source, R.id.linearUTeacherForSearch, "field 'linearUTeacher'");
    target.linearUTeacher = finder.castView(view, R.id.linearUTeacherForSearch, "field 'linearUTeacher'");
    view = finder.findRequiredView(source, R.id.linearGoodsForSearch, "field 'linearGoods'");
    target.linearGoods = finder.castView(view, R.id.linearGoodsForSearch, "field 'linearGoods'");
    view = finder.findRequiredView(source, R.id.linearSecondForSearch, "field 'linearSecond'");
    target.linearSecond = finder.castView(view, R.id.linearSecondForSearch, "field 'linearSecond'");
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.edtSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.edtSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.icSearch, "field 'ivSearch'");
    target.ivSearch = finder.castView(view, R.id.icSearch, "field 'ivSearch'");
  }

  /**
   * Clears all six references; code that touches etSearch or ivSearch, such as the text watcher,
   * finds null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.linearUTeacher = null;
    target.linearGoods = null;
    target.linearSecond = null;
    target.toolbar = null;
    target.etSearch = null;
    target.ivSearch = null;
  }
}
