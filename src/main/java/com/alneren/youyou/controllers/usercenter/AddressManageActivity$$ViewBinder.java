/*
 * Wires AddressManageActivity's four view fields. bind looks up each id in the source as a
 * required view and casts it into the target field, with the quoted field name serving as the
 * error label. unbind clears the same four fields so the activity drops its view references.
 */
package com.alneren.youyou.controllers.usercenter;

import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;

public class AddressManageActivity$$ViewBinder<T extends AddressManageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, so every id must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.lvAddressList, "field 'mLvAddress'");
    target.mLvAddress = finder.castView(view, R.id.lvAddressList, "field 'mLvAddress'");
    view = finder.findRequiredView(source, R.id.tvAddressNull, "field 'mTvAddressNull'");
    target.mTvAddressNull = finder.castView(view, R.id.tvAddressNull, "field 'mTvAddressNull'");
    view = finder.findRequiredView(source, R.id.gvAddList, "field 'mGvAddList'");
    target.mGvAddList = finder.castView(view, R.id.gvAddList, "field 'mGvAddList'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
    target.mLvAddress = null;
    target.mTvAddressNull = null;
    target.mGvAddList = null;
  }
}
