/*
 * Binds the four views of a goods-image list item into a FineImageAdapter ViewHolder and clears
 * them again. bind looks up each view by its id from the source, and unbind sets the fields back
 * to null.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class FineImageAdapter$ViewHolder$$ViewBinder<T extends FineImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView requires the id to exist in the inflated layout, and the string names
        // the field in any error it reports.
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tvCommission, "field 'tvCommission'");
        target.tvCommission = finder.castView(view, R.id.tvCommission, "field 'tvCommission'");
        view = finder.findRequiredView(source, R.id.lyPrice, "field 'lyPrice'");
        // lyPrice is declared as a plain View, so it is assigned without the castView step the
        // typed fields use.
        target.lyPrice = view;
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.tvPrice = null;
        target.tvCommission = null;
        target.lyPrice = null;
    }
}
