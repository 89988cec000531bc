/*
 * Binds the image, title and description views of one menu row into the row holder's fields by
 * resource id, and nulls them on unbind.
 */
package com.alneren.youyou.controllers.home;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class HomeAllMenuActivity$MenusAdapter$MenuViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.home.HomeAllMenuActivity.MenusAdapter.MenuViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvContent, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tvContent, "field 'tvContent'");
  }

  /**
   * Clearing the three references lets a discarded row release its views; the holder fields read
   * null until bind runs again.
   */
  @Override
  public void unbind(T target) {
    target.image = null;
    target.tvTitle = null;
    target.tvContent = null;
  }
}
