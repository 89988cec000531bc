/*
 * Fills the seven view fields of one order row holder from that row's layout, and nulls them again
 * on unbind. The holder's constructor calls ButterKnife.bind, which reaches this bind, so every
 * field is set before the adapter first touches the holder.
 */
package com.alneren.youyou.controllers.tao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class TaoOrderListFragment$UUAdapter$TaoItemHolder$$ViewBinder<T extends TaoOrderListFragment.UUAdapter.TaoItemHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each lookup is required: a row layout without one of these ids fails here with the quoted
    // field name in the message.
    view = finder.findRequiredView(source, R.id.ivTag, "field 'ivTag'");
    // castView converts the found View to the field's declared type, so an id pointing at the
    // wrong kind of widget also fails here.
    target.ivTag = finder.castView(view, R.id.ivTag, "field 'ivTag'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvPayPrice, "field 'tvPayPrice'");
    target.tvPayPrice = finder.castView(view, R.id.tvPayPrice, "field 'tvPayPrice'");
    view = finder.findRequiredView(source, R.id.tvCommissionPrice, "field 'tvCommissionPrice'");
    target.tvCommissionPrice = finder.castView(view, R.id.tvCommissionPrice, "field 'tvCommissionPrice'");
    view = finder.findRequiredView(source, R.id.tvCreateTime, "field 'tvCreateTime'");
    target.tvCreateTime = finder.castView(view, R.id.tvCreateTime, "field 'tvCreateTime'");
    view = finder.findRequiredView(source, R.id.tvFinishTime, "field 'tvFinishTime'");
    target.tvFinishTime = finder.castView(view, R.id.tvFinishTime, "field 'tvFinishTime'");
    view = finder.findRequiredView(source, R.id.tvOrderStatus, "field 'tvOrderStatus'");
    target.tvOrderStatus = finder.castView(view, R.id.tvOrderStatus, "field 'tvOrderStatus'");
  }

  @Override
  public void unbind(T target) {
    // Dropping all seven references lets the row's views be released independently of the holder
    // object.
    target.ivTag = null;
    target.tvTitle = null;
    target.tvPayPrice = null;
    target.tvCommissionPrice = null;
    target.tvCreateTime = null;
    target.tvFinishTime = null;
    target.tvOrderStatus = null;
  }
}
