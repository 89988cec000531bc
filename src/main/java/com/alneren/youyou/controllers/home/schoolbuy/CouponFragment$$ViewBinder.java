/*
 * Copies the five annotated view references of a CouponFragment out of its inflated layout by
 * resource id, and nulls them again on unbind. Each lookup is required, so ButterKnife throws if
 * an id is missing from the layout or a view has the wrong type.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;

public class CouponFragment$$ViewBinder<T extends CouponFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = (ICRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
        target.tvFinish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvFinish, "field 'tvFinish'"), R.id.tvFinish, "field 'tvFinish'");
        // Stored as a plain View with no cast check, since the fragment only shows or hides it.
        target.lyUseCoupon = (View) finder.findRequiredView(source, R.id.lyUseCoupon, "field 'lyUseCoupon'");
        target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.cbCheck = (AppCompatCheckBox) finder.castView((View) finder.findRequiredView(source, R.id.cbCheck, "field 'cbCheck'"), R.id.cbCheck, "field 'cbCheck'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's hold on a view tree that is being torn down.
        target.recyclerView = null;
        target.tvFinish = null;
        target.lyUseCoupon = null;
        target.tvTitle = null;
        target.cbCheck = null;
    }
}
