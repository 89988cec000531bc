/*
 * Binds the view with id edt_Pic_recycler_view into ImgUploadActivity's mRecyclerView field when
 * the activity is bound, and sets that field back to null on unbind so the activity no longer
 * holds the view.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.view.View;

import butterknife.ButterKnife;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.alneren.youyou.R;

public class ImgUploadActivity$$ViewBinder<T extends ImgUploadActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView fails with the given field description if the layout has no view with
		// this id, so the field is never left unset after bind.
		view = finder.findRequiredView(source, R.id.edt_Pic_recycler_view, "field 'mRecyclerView'");
		target.mRecyclerView = finder.castView(view, R.id.edt_Pic_recycler_view, "field 'mRecyclerView'");
	}

	@Override public void unbind(T target) {
		target.mRecyclerView = null;
	}
}
