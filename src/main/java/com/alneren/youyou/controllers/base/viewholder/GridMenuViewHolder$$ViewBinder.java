/*
 * Binder for GridMenuViewHolder used by ButterKnife. bind finds the image view and text view by id
 * in the source, casts them to the field types and assigns them. unbind clears both fields so the
 * holder no longer references them.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class GridMenuViewHolder$$ViewBinder<T extends GridMenuViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
        target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
        target.textView = null;
    }

}
