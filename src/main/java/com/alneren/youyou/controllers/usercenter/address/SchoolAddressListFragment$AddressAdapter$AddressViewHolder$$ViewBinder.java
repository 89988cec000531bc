/*
 * Binds one address row's views into its view holder. bind finds the name, phone and address text
 * views and the row container by id, and unbind clears all four fields. The holder's constructor
 * calls ButterKnife.bind, so these fields are set before the adapter writes text and colors into
 * them.
 */
package com.alneren.youyou.controllers.usercenter.address;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class SchoolAddressListFragment$AddressAdapter$AddressViewHolder$$ViewBinder<T extends com.alneren.youyou.controllers.usercenter.address.SchoolAddressListFragment.AddressAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvNameAddressItem, "field 'tvNameAddressItem'");
    target.tvNameAddressItem = finder.castView(view, R.id.tvNameAddressItem, "field 'tvNameAddressItem'");
    view = finder.findRequiredView(source, R.id.tvPhoneAddressItem, "field 'tvPhoneAddressItem'");
    target.tvPhoneAddressItem = finder.castView(view, R.id.tvPhoneAddressItem, "field 'tvPhoneAddressItem'");
    view = finder.findRequiredView(source, R.id.tvAddressItem, "field 'tvAddressItem'");
    target.tvAddressItem = finder.castView(view, R.id.tvAddressItem, "field 'tvAddressItem'");
    // The row container field is a plain View, so no cast is needed; the adapter only changes its
    // background color.
    view = finder.findRequiredView(source, R.id.RlListItemAddress, "field 'RlListItemAddress'");
    target.RlListItemAddress = view;
  }

  @Override
  public void unbind(T target) {
    target.tvNameAddressItem = null;
    target.tvPhoneAddressItem = null;
    target.tvAddressItem = null;
    target.RlListItemAddress = null;
  }
}
