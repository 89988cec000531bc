/*
 * Attaches a timeline record row's views to a RecordHolder. bind looks up the four ids in source
 * and assigns them; unbind clears them.
 */
package com.alneren.youyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaskDetailAdapter$RecordHolder$$ViewBinder<T extends TaskDetailAdapter.RecordHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids end in TaskDetailItem or RunDetail and the fields do not, so each quoted description
    // names the field rather than the id.
    view = finder.findRequiredView(source, R.id.tvTimeTaskDetailItem, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTimeTaskDetailItem, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvContentTaskDetailItem, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContentTaskDetailItem, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.ivHeadRunDetail, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHeadRunDetail, "field 'ivHead'");
    // stubLineRunDetail becomes topLine, a plain View that the adapter recolours per row, so it is
    // stored without a cast.
    view = finder.findRequiredView(source, R.id.stubLineRunDetail, "field 'topLine'");
    target.topLine = view;
  }

  @Override
  public void unbind(T target) {
    target.tvTime = null;
    target.tvContent = null;
    target.ivHead = null;
    target.topLine = null;
  }
}
