/*
 * Connects RunListAdapter's row holder to its layout. bind finds each of the seven row views by id
 * in the inflated row, casts it to the field's type and assigns it to the holder. unbind sets the
 * same seven fields back to null.
 */
package com.alneren.youyou.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class RunListAdapter$ItemViewHolder$$ViewBinder<T extends RunListAdapter.ItemViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView fails with the quoted field description when the id is not in the row.
     * castView reports the same description when the found view is not of the field's type.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target,
            Object source) {
        target.tvTitle = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvTitleRunMain, "field 'tvTitle'"),
                R.id.tvTitleRunMain, "field 'tvTitle'");
        target.tvAddress = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvAddressRunMain, "field 'tvAddress'"),
                R.id.tvAddressRunMain, "field 'tvAddress'");
        target.tvAuthor = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvAuthorRunMain, "field 'tvAuthor'"),
                R.id.tvAuthorRunMain, "field 'tvAuthor'");
        target.tvTime = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvTimeRunMain, "field 'tvTime'"),
                R.id.tvTimeRunMain, "field 'tvTime'");
        target.tvFee = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvFeeRunMain, "field 'tvFee'"),
                R.id.tvFeeRunMain, "field 'tvFee'");
        target.tvTaskStatus = (TextView) finder.castView(
                (View) finder.findRequiredView(source, R.id.tvTaskStatus, "field 'tvTaskStatus'"),
                R.id.tvTaskStatus, "field 'tvTaskStatus'");
        target.ivHead = (SimpleDraweeView) finder.castView(
                (View) finder.findRequiredView(source, R.id.ivHeadRunMain, "field 'ivHead'"),
                R.id.ivHeadRunMain, "field 'ivHead'");
    }

    /**
     * Clears every field that bind set, so the holder no longer references the row's views.
     */
    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.tvAddress = null;
        target.tvAuthor = null;
        target.tvTime = null;
        target.tvFee = null;
        target.tvTaskStatus = null;
        target.ivHead = null;
    }
}
