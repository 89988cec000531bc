/*
 * Binds the left, middle and right images of a GoodsCenterStyle3Holder's layout to ivOne, ivTwo
 * and ivThree in the same order, and nulls them on unbind.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle3Holder$$ViewBinder<T extends GoodsCenterStyle3Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The layout ids and the field names differ: the right image goes to ivThree, the middle
        // one to ivTwo and the left one to ivOne.
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleThreeRight, "field 'ivThree'");
        // castView stops with the quoted field description if the found view cannot be cast to the
        // field's type.
        target.ivThree = finder.castView(view, R.id.ivGoodsCenterStyleThreeRight, "field 'ivThree'");
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleThreeMiddle, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.ivGoodsCenterStyleThreeMiddle, "field 'ivTwo'");
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleThreeLeft, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.ivGoodsCenterStyleThreeLeft, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields releases the holder's hold on the item views.
        target.ivThree = null;
        target.ivTwo = null;
        target.ivOne = null;
    }
}
