/*
 * Binds the views with ids img1 to img4 of a GoodsCenterStyle6Holder into iv1 to iv4, and nulls
 * those fields on unbind.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GoodsCenterStyle6Holder$$ViewBinder<T extends GoodsCenterStyle6Holder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id cannot be found in the
        // source, so all four images must exist.
        view = finder.findRequiredView(source, R.id.img1, "field 'iv1'");
        // castView converts the found view to the field's type and reports the same description if
        // that cast fails.
        target.iv1 = finder.castView(view, R.id.img1, "field 'iv1'");
        view = finder.findRequiredView(source, R.id.img2, "field 'iv2'");
        target.iv2 = finder.castView(view, R.id.img2, "field 'iv2'");
        view = finder.findRequiredView(source, R.id.img3, "field 'iv3'");
        target.iv3 = finder.castView(view, R.id.img3, "field 'iv3'");
        view = finder.findRequiredView(source, R.id.img4, "field 'iv4'");
        target.iv4 = finder.castView(view, R.id.img4, "field 'iv4'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the holder's references to the item views.
        target.iv1 = null;
        target.iv2 = null;
        target.iv3 = null;
        target.iv4 = null;
    }
}
