/*
 * Wires the views of one single-line order detail row into a HolderSingleLine. bind looks up each
 * view id in the inflated row and stores it in the matching holder field, casting the two text
 * views. unbind clears every one of those fields. The holder's constructor reaches this binder
 * through ButterKnife.bind.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class OrderDetailActivity$DetailListAdapter$HolderSingleLine$$ViewBinder<T extends OrderDetailActivity.DetailListAdapter.HolderSingleLine>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {
        // castView casts the found view to the field's type. The quoted field name is what
        // ButterKnife reports if the id is missing from the row or the cast fails.
        target.tvTitle = finder.castView((View) finder.findRequiredView(
                        source, R.id.tvOrderDetailItemTitle, "field 'tvTitle'"),
                R.id.tvOrderDetailItemTitle, "field 'tvTitle'");
        target.tvSubTitle = finder.castView((View) finder.findRequiredView(
                        source, R.id.tvOrderDetailItemSubTitle, "field 'tvSubTitle'"),
                R.id.tvOrderDetailItemSubTitle, "field 'tvSubTitle'");
        target.lineSmall = finder.findRequiredView(source, R.id.lineOrderDetailSmall, "field 'lineSmall'");
        target.lineBig = finder.findRequiredView(source, R.id.lineOrderDetailBig, "field 'lineBig'");
        target.lineBigTop = finder.findRequiredView(source, R.id.lineOrderDetailBigTop, "field 'lineBigTop'");
        target.lineSmallTop = finder.findRequiredView(source, R.id.lineOrderDetailSmallTop, "field 'lineSmallTop'");
        target.ivImgShop = finder.findRequiredView(source, R.id.ivImgShop, "field 'ivImgShop'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvSubTitle = null;
        target.lineSmall = null;
        target.lineBig = null;
        target.lineBigTop = null;
        target.lineSmallTop = null;
        target.ivImgShop = null;
    }
}
