/*
 * Connects the five views of one goods row to the fields of the row holder, and later releases
 * them. bind finds each view inside the inflated row by id and casts it to the field's type.
 * unbind clears the same fields. The holder's constructor triggers this through ButterKnife.bind
 * before it adds its click listeners.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class CreditCategoriseActivity$CreditHotAdapter$RecordsHolder$$ViewBinder<T extends CreditCategoriseActivity.CreditHotAdapter.RecordsHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.image, "field 'imageView'");
        target.imageView = (SimpleDraweeView) finder.castView(view, R.id.image, "field 'imageView'");

        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");

        view = finder.findRequiredView(source, R.id.tvCreditCount, "field 'tvCreditCount'");
        target.tvCreditCount = (TextView) finder.castView(view, R.id.tvCreditCount, "field 'tvCreditCount'");

        view = finder.findRequiredView(source, R.id.tvSwap, "field 'tvSwap'");
        target.tvSwap = (TextView) finder.castView(view, R.id.tvSwap, "field 'tvSwap'");

        view = finder.findRequiredView(source, R.id.tvLimit, "field 'tvLimit'");
        target.tvLimit = (TextView) finder.castView(view, R.id.tvLimit, "field 'tvLimit'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.tvTitle = null;
        target.tvCreditCount = null;
        target.tvSwap = null;
        target.tvLimit = null;
    }

}
