/*
 * Wires the task header row's ten views onto a HeaderViewHolder. bind resolves each id from source
 * through the Finder and assigns it; unbind nulls each field so the holder drops its view
 * references.
 */
package com.alneren.youyou.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaskDetailAdapter$HeaderViewHolder$$ViewBinder<T extends TaskDetailAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Layout ids carry a RunMain suffix that the fields lack, so tvTitleRunMain lands in tvTitle;
    // the quoted text names the field for the error message.
    view = finder.findRequiredView(source, R.id.tvTitleRunMain, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitleRunMain, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvAddressRunMain, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddressRunMain, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvAuthorRunMain, "field 'tvAuthor'");
    target.tvAuthor = finder.castView(view, R.id.tvAuthorRunMain, "field 'tvAuthor'");
    view = finder.findRequiredView(source, R.id.tvTimeRunMain, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tvTimeRunMain, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tvFeeRunMain, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tvFeeRunMain, "field 'tvFee'");
    view = finder.findRequiredView(source, R.id.tvTaskStatus, "field 'tvTaskStatus'");
    target.tvTaskStatus = finder.castView(view, R.id.tvTaskStatus, "field 'tvTaskStatus'");
    // ivHeadRunMain is cast to the holder's SimpleDraweeView field, so a layout view of another
    // type would fail the cast here.
    view = finder.findRequiredView(source, R.id.ivHeadRunMain, "field 'ivHead'");
    target.ivHead = finder.castView(view, R.id.ivHeadRunMain, "field 'ivHead'");
    // tvCheckSecret, ivPhone and ivChat are typed as View on the holder, so these three are
    // assigned without castView.
    view = finder.findRequiredView(source, R.id.tvCheckSecret, "field 'tvCheckSecret'");
    target.tvCheckSecret = view;
    view = finder.findRequiredView(source, R.id.ivPhone, "field 'ivPhone'");
    target.ivPhone = view;
    view = finder.findRequiredView(source, R.id.ivChat, "field 'ivChat'");
    target.ivChat = view;
  }

  @Override
  public void unbind(T target) {
    target.tvTitle = null;
    target.tvAddress = null;
    target.tvAuthor = null;
    target.tvTime = null;
    target.tvFee = null;
    target.tvTaskStatus = null;
    target.ivHead = null;
    target.tvCheckSecret = null;
    target.ivPhone = null;
    target.ivChat = null;
  }
}
