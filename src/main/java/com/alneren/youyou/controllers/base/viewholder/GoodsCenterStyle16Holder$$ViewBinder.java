/*
 * Resolves the four image views of a GoodsCenterStyle16Holder from the source into ivFour,
 * ivThree, ivTwo and ivOne, and nulls all four on unbind.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle16Holder$$ViewBinder<T extends GoodsCenterStyle16Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails with the given field description when its id is missing.
        // castView fails the same way when the view cannot be cast to the field's type.
        view = finder.findRequiredView(source, R.id.imgFour, "field 'ivFour'");
        target.ivFour = finder.castView(view, R.id.imgFour, "field 'ivFour'");
        view = finder.findRequiredView(source, R.id.imgThree, "field 'ivThree'");
        target.ivThree = finder.castView(view, R.id.imgThree, "field 'ivThree'");
        view = finder.findRequiredView(source, R.id.imgTwo, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.imgTwo, "field 'ivTwo'");
        // The order of the four lookups does not matter, since each one only fills its own field.
        view = finder.findRequiredView(source, R.id.imgOne, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.imgOne, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        // After this the holder keeps no references to the item's image views.
        target.ivFour = null;
        target.ivThree = null;
        target.ivTwo = null;
        target.ivOne = null;
    }
}
