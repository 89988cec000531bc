/*
 * Binds the credit row's count and notes text views from the row view, failing if either id is
 * missing, and sets them to null in unbind. MyCreditHolder binds before it attaches the notes
 * click listener, which needs tvCreditNotes to be set.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CreditMainFragment$CreditMainAdapter$MyCreditHolder$$ViewBinder<T extends CreditMainFragment.CreditMainAdapter.MyCreditHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tvCreditCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'"), R.id.tvCreditCount, "field 'tvCreditCount'");
    target.tvCreditNotes = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCreditNotes, "field 'tvCreditNotes'"), R.id.tvCreditNotes, "field 'tvCreditNotes'");
  }

  @Override public void unbind(T target) {
    target.tvCreditCount = null;
    target.tvCreditNotes = null;
  }
}
