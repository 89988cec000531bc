/*
 * Fills and clears the three image fields of GoodsCenterStyle13Holder for ButterKnife. bind looks
 * up each view by id and casts it, and unbind sets every field back to null, releasing the row's
 * views.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle13Holder$$ViewBinder<T extends GoodsCenterStyle13Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView fails when the row lacks this id, so a missing image view is caught at
        // bind time rather than at first use.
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
