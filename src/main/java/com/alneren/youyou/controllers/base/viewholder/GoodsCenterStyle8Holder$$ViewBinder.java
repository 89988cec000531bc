/*
 * Binder that ButterKnife uses for GoodsCenterStyle8Holder. bind finds each of the five image
 * views by id in the source, casts it to the type of the matching holder field and assigns it.
 * unbind sets all five fields back to null, so the holder stops referencing them.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle8Holder$$ViewBinder<T extends GoodsCenterStyle8Holder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required; the quoted field text names the field in the error raised if
        // the id is absent or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.imgFive, "field 'ivFive'");
        target.ivFive = finder.castView(view, R.id.imgFive, "field 'ivFive'");
        view = finder.findRequiredView(source, R.id.imgFour, "field 'ivFour'");
        target.ivFour = finder.castView(view, R.id.imgFour, "field 'ivFour'");
        view = finder.findRequiredView(source, R.id.imgThree, "field 'ivThree'");
        target.ivThree = finder.castView(view, R.id.imgThree, "field 'ivThree'");
        view = finder.findRequiredView(source, R.id.imgTwo, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.imgTwo, "field 'ivTwo'");
        view = finder.findRequiredView(source, R.id.imgOne, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.imgOne, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        target.ivFive = null;
        target.ivFour = null;
        target.ivThree = null;
        target.ivTwo = null;
        target.ivOne = null;
    }

}
