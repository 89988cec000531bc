/*
 * Looks up the eight views that a PinOrderDetailActivity single-line row holder needs in an
 * inflated row layout, casts the two text views, and assigns them all to the holder's fields.
 * unbind sets those same fields back to null.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class PinOrderDetailActivity$DetailListAdapter$HolderSingleLine$$ViewBinder<T extends PinOrderDetailActivity.DetailListAdapter.HolderSingleLine> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView fails if the id is absent, and the quoted field name goes into the
        // error. So a layout missing any of these views breaks binding instead of leaving a null
        // field.
        View view;
        view = finder.findRequiredView(source, R.id.tvOrderDetailItemTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvOrderDetailItemTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvOrderDetailItemSubTitle, "field 'tvSubTitle'");
        target.tvSubTitle = (TextView) finder.castView(view, R.id.tvOrderDetailItemSubTitle, "field 'tvSubTitle'");
        view = finder.findRequiredView(source, R.id.lineOrderDetailSmall, "field 'lineSmall'");
        target.lineSmall = view;
        view = finder.findRequiredView(source, R.id.lineOrderDetailBig, "field 'lineBig'");
        target.lineBig = view;
        view = finder.findRequiredView(source, R.id.lineOrderDetailBigTop, "field 'lineBigTop'");
        target.lineBigTop = view;
        view = finder.findRequiredView(source, R.id.lineOrderDetailSmallTop, "field 'lineSmallTop'");
        target.lineSmallTop = view;
        view = finder.findRequiredView(source, R.id.ivImgShop, "field 'ivImgShop'");
        target.ivImgShop = view;
        view = finder.findRequiredView(source, R.id.tvSeePinDetail, "field 'tvSeePinDetail'");
        target.tvSeePinDetail = view;
    }

    /**
     * Clears exactly the fields set in bind, in the same order, so the holder keeps no view
     * references.
     */
    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.lineSmall = null;
        target.lineBig = null;
        target.lineBigTop = null;
        target.lineSmallTop = null;
        target.ivImgShop = null;
        target.tvSeePinDetail = null;
    }
}
