/*
 * Binder that ButterKnife uses for GoodsCenterStyle7Holder. bind looks up the two image views by
 * id in the source view and assigns them to the holder's fields. unbind clears those fields again.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle7Holder$$ViewBinder<T extends GoodsCenterStyle7Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imgTwo, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.imgTwo, "field 'ivTwo'");
        view = finder.findRequiredView(source, R.id.imgOne, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.imgOne, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        target.ivTwo = null;
        target.ivOne = null;
    }

}
