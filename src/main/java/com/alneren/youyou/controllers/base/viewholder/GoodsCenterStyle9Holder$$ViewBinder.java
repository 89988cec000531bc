/*
 * Binder for GoodsCenterStyle9Holder that ButterKnife calls. bind resolves the three image views
 * by id in the source, casts each to its field's type and stores it on the holder. unbind nulls
 * the same three fields.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle9Holder$$ViewBinder<T extends GoodsCenterStyle9Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id fails here, with the quoted field text in the error.
        view = finder.findRequiredView(source, R.id.imgThree, "field 'ivThree'");
        target.ivThree = finder.castView(view, R.id.imgThree, "field 'ivThree'");
        view = finder.findRequiredView(source, R.id.imgTwo, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.imgTwo, "field 'ivTwo'");
        view = finder.findRequiredView(source, R.id.imgOne, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.imgOne, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        target.ivThree = null;
        target.ivTwo = null;
        target.ivOne = null;
    }

}
