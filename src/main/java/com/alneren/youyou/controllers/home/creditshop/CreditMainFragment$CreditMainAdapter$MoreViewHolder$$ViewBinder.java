/*
 * Binds the five views of one goods row from the row view and sets them to null in unbind. Each
 * lookup fails if its id is missing, and each view is cast to its field's type. MoreViewHolder's
 * constructor binds first and only then attaches its click listeners to the row and to tvSwap.
 * Those listeners rely on these fields already being set.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class CreditMainFragment$CreditMainAdapter$MoreViewHolder$$ViewBinder<T extends CreditMainFragment.CreditMainAdapter.MoreViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.imageView = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.image, "field 'imageView'"), R.id.image, "field 'imageView'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
    target.tvCreditCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'"), R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvSwap = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvSwap, "field 'tvSwap'"), R.id.tvSwap, "field 'tvSwap'");
    target.tvLimit = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'"), R.id.tvLimit, "field 'tvLimit'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.tvTitle = null;
    target.tvCreditCount = null;
    target.tvSwap = null;
    target.tvLimit = null;
  }
}
