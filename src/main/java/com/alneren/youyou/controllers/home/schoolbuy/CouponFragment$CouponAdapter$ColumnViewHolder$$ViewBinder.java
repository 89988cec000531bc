/*
 * Binds the six view fields of one coupon row holder from the row's item view by id, and clears
 * them on unbind. The holder's constructor triggers the binding. Every lookup throws if the row
 * layout lacks the id or, for the text fields, if the view is not a TextView.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class CouponFragment$CouponAdapter$ColumnViewHolder$$ViewBinder<T extends CouponFragment.CouponAdapter.ColumnViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvPrice, "field 'tvPrice'"), R.id.tvPrice, "field 'tvPrice'");
        target.tvTime = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTime, "field 'tvTime'"), R.id.tvTime, "field 'tvTime'");
        target.tvGet = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvGet, "field 'tvGet'"), R.id.tvGet, "field 'tvGet'");
        // ivCheck stays a plain View with no cast, because the adapter only toggles its visibility
        // to mark the selected coupon.
        target.ivCheck = (View) finder.findRequiredView(source, R.id.ivCheck, "field 'ivCheck'");
        target.tvCondition = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvCondition, "field 'tvCondition'"), R.id.tvCondition, "field 'tvCondition'");
    }

    @Override
    public void unbind(T target) {
        target.tvTitle = null;
        target.tvPrice = null;
        target.tvTime = null;
        target.tvGet = null;
        target.ivCheck = null;
        target.tvCondition = null;
    }
}
