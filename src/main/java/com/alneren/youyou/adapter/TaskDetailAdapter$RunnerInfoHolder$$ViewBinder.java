/*
 * Binds the current task owner's info row. bind finds the avatar, name, run count, score, phone
 * icon and chat icon in source, casts each to its field type and stores it on the
 * RunnerInfoHolder; unbind nulls all six.
 */
package com.alneren.youyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaskDetailAdapter$RunnerInfoHolder$$ViewBinder<T extends TaskDetailAdapter.RunnerInfoHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivHead, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHead, "field 'ivHead'");
    view = finder.findRequiredView(source, R.id.tvName, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.tvName, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.tvRunCount, "field 'tvRunCount'");
    target.tvRunCount = finder.castView(view, R.id.tvRunCount, "field 'tvRunCount'");
    view = finder.findRequiredView(source, R.id.tvUserNum, "field 'tvUserNum'");
    target.tvUserNum = finder.castView(view, R.id.tvUserNum, "field 'tvUserNum'");
    // ivPhone and ivChat share their ids with the header row's icons, but here they are cast to
    // ImageView because this holder declares them that way.
    view = finder.findRequiredView(source, R.id.ivPhone, "field 'ivPhone'");
    target.ivPhone = finder.castView(view, R.id.ivPhone, "field 'ivPhone'");
    view = finder.findRequiredView(source, R.id.ivChat, "field 'ivChat'");
    target.ivChat = finder.castView(view, R.id.ivChat, "field 'ivChat'");
  }

  @Override
  public void unbind(T target) {
    target.ivHead = null;
    target.tvName = null;
    target.tvRunCount = null;
    target.tvUserNum = null;
    target.ivPhone = null;
    target.ivChat = null;
  }
}
