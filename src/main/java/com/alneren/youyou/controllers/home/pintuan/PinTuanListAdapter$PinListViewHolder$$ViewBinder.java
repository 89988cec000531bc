/*
 * Connects the nine view fields of a PinListViewHolder to views inside a list row. bind finds each
 * required view by resource id through the Finder and casts it to the field's type. unbind sets
 * all nine fields back to null. The holder's constructor calls ButterKnife.bind before it attaches
 * the click listeners, so these fields are set before the listeners reference them.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class PinTuanListAdapter$PinListViewHolder$$ViewBinder<T extends PinTuanListAdapter.PinListViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvNum, "field 'tvNum'");
        target.tvNum = finder.castView(view, R.id.tvNum, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'");
        target.tvPrice = finder.castView(view, R.id.tvPrice, "field 'tvPrice'");
        view = finder.findRequiredView(source, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
        target.tvOriginalPrice = finder.castView(view, R.id.tvOriginalPrice, "field 'tvOriginalPrice'");
        view = finder.findRequiredView(source, R.id.btnStartPinTuan, "field 'btnStartPinTuan'");
        target.btnStartPinTuan = finder.castView(view, R.id.btnStartPinTuan, "field 'btnStartPinTuan'");
        view = finder.findRequiredView(source, R.id.tvOpenTime, "field 'tvOpenTime'");
        target.tvOpenTime = finder.castView(view, R.id.tvOpenTime, "field 'tvOpenTime'");
        view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
        target.ivPic = finder.castView(view, R.id.ivPic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.ivPinFinish, "field 'ivPinFinish'");
        target.ivPinFinish = finder.castView(view, R.id.ivPinFinish, "field 'ivPinFinish'");
        view = finder.findRequiredView(source, R.id.bg, "field 'bg'");
        // bg is declared as a plain View, so the found view is assigned directly with no castView
        // call.
        target.bg = view;
    }

    @Override
    public void unbind(T target) {
        // Clearing these fields drops the holder's references to the row's views; reading them
        // after unbind gives null.
        target.tvTitle = null;
        target.tvNum = null;
        target.tvPrice = null;
        target.tvOriginalPrice = null;
        target.btnStartPinTuan = null;
        target.tvOpenTime = null;
        target.ivPic = null;
        target.ivPinFinish = null;
        target.bg = null;
    }
}
