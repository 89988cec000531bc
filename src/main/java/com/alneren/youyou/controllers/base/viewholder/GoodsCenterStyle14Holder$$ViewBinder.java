/*
 * Looks up the two image views of a GoodsCenterStyle14Holder inside the given source, stores them
 * in the holder's fields, and clears those fields again on unbind.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle14Holder$$ViewBinder<T extends GoodsCenterStyle14Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails with an error that carries this field description if the id is absent,
        // so both images are required in the item layout.
        view = finder.findRequiredView(source, R.id.imgTwo, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.imgTwo, "field 'ivTwo'");
        view = finder.findRequiredView(source, R.id.imgOne, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.imgOne, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields drops the holder's references to the views.
        target.ivTwo = null;
        target.ivOne = null;
    }
}
