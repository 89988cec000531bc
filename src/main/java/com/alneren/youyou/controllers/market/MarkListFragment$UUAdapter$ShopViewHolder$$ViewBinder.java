/*
 * Binds the nine views of one shop row to its holder fields, and later nulls them. Every lookup
 * goes through findRequiredView, so a row layout missing any of these ids fails at bind time with
 * the field name in the message. Every view except ivLimitLine also passes through castView, so a
 * view whose type does not match its field fails at that point too.
 */
package com.alneren.youyou.controllers.market;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class MarkListFragment$UUAdapter$ShopViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.market.MarkListFragment.UUAdapter.ShopViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ivPic, "field 'ivPic'");
        target.ivPic = (SimpleDraweeView) finder.castView(view, R.id.ivPic, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = (TextView) finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tvRest, "field 'tvRest'");
        target.tvRest = (TextView) finder.castView(view, R.id.tvRest, "field 'tvRest'");
        view = finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'");
        target.tvTime = (TextView) finder.castView(view, R.id.tvTime, "field 'tvTime'");
        view = finder.findRequiredView(source, R.id.tvSales, "field 'tvSales'");
        target.tvSales = (TextView) finder.castView(view, R.id.tvSales, "field 'tvSales'");
        view = finder.findRequiredView(source, R.id.tvGoodsCount, "field 'tvGoodsCount'");
        target.tvGoodsCount = (TextView) finder.castView(view, R.id.tvGoodsCount, "field 'tvGoodsCount'");
        view = finder.findRequiredView(source, R.id.tvFreight, "field 'tvFreight'");
        target.tvFreight = (TextView) finder.castView(view, R.id.tvFreight, "field 'tvFreight'");
        // ivLimitLine is declared as a plain View, so the found view is stored without castView,
        // and any view type with this id is accepted.
        view = finder.findRequiredView(source, R.id.ivLimitLine, "field 'ivLimitLine'");
        target.ivLimitLine = view;
        view = finder.findRequiredView(source, R.id.tvNotify, "field 'tvNotify'");
        target.tvNotify = (TextView) finder.castView(view, R.id.tvNotify, "field 'tvNotify'");
    }

    /**
     * Clears the same nine fields that bind set, so a field added to bind needs its own line here
     * as well.
     */
    @Override
    public void unbind(T target) {
        target.ivPic = null;
        target.tvTitle = null;
        target.tvRest = null;
        target.tvTime = null;
        target.tvSales = null;
        target.tvGoodsCount = null;
        target.tvFreight = null;
        target.ivLimitLine = null;
        target.tvNotify = null;
    }
}
