/*
 * Binds the views of one address row to an AddressViewHolder. The name, phone and address text
 * views are found by id, cast and stored. The row container RlListItemAddress is stored as it is
 * found. unbind clears all four fields.
 */
package com.alneren.youyou.controllers.usercenter.address;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class OtherAddressListFragment$AddressAdapter$AddressViewHolder$$ViewBinder<T extends OtherAddressListFragment.AddressAdapter.AddressViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvNameAddressItem, "field 'tvNameAddressItem'");
        target.tvNameAddressItem = finder.castView(view, R.id.tvNameAddressItem, "field 'tvNameAddressItem'");
        view = finder.findRequiredView(source, R.id.tvPhoneAddressItem, "field 'tvPhoneAddressItem'");
        target.tvPhoneAddressItem = finder.castView(view, R.id.tvPhoneAddressItem, "field 'tvPhoneAddressItem'");
        view = finder.findRequiredView(source, R.id.tvAddressItem, "field 'tvAddressItem'");
        target.tvAddressItem = finder.castView(view, R.id.tvAddressItem, "field 'tvAddressItem'");
        view = finder.findRequiredView(source, R.id.RlListItemAddress, "field 'RlListItemAddress'");
        // No castView call is needed here, because the field is typed View and any view found
        // under that id fits it.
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
