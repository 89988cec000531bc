/*
 * Fills the four image fields of a GoodsCenterStyle4Holder from its layout and clears them on
 * unbind. The left, middle, right top and right bottom images go to ivOne, ivTwo, ivThree and
 * ivFour.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle4Holder$$ViewBinder<T extends GoodsCenterStyle4Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every view is required: a missing id stops binding with the quoted field description.
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleFourRightBottom, "field 'ivFour'");
        target.ivFour = finder.castView(view, R.id.ivGoodsCenterStyleFourRightBottom, "field 'ivFour'");
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleFourRightTop, "field 'ivThree'");
        target.ivThree = finder.castView(view, R.id.ivGoodsCenterStyleFourRightTop, "field 'ivThree'");
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleFourMiddle, "field 'ivTwo'");
        target.ivTwo = finder.castView(view, R.id.ivGoodsCenterStyleFourMiddle, "field 'ivTwo'");
        // Each lookup only sets its own field, so the order of the four pairs has no effect.
        view = finder.findRequiredView(source, R.id.ivGoodsCenterStyleFourLeft, "field 'ivOne'");
        target.ivOne = finder.castView(view, R.id.ivGoodsCenterStyleFourLeft, "field 'ivOne'");
    }

    @Override
    public void unbind(T target) {
        // Nulling all four fields means the holder no longer keeps the views of its item.
        target.ivFour = null;
        target.ivThree = null;
        target.ivTwo = null;
        target.ivOne = null;
    }
}
