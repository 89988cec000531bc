/*
 * Binds the LinearLayout that holds one row of joiner avatars for PinInfoJoinerHolder, and
 * releases it on unbind. A row layout without lyPinJoiner makes bind fail rather than leave the
 * field null.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class JoinPinTuanActivity$PinTuanMemberAdapter$PinInfoJoinerHolder$$ViewBinder<T extends JoinPinTuanActivity.PinTuanMemberAdapter.PinInfoJoinerHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyPinJoiner, "field 'lyPinJoiner'");
    target.lyPinJoiner = (LinearLayout) finder.castView(view, R.id.lyPinJoiner, "field 'lyPinJoiner'");
  }

  @Override public void unbind(T target) {
    target.lyPinJoiner = null;
  }
}
