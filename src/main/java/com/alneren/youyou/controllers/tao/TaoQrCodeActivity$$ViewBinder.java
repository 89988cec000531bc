/*
 * Looks up the toolbar, code text, copy button and QR image of a TaoQrCodeActivity by resource id,
 * casts each one and stores it in the activity's fields. unbind sets those four fields back to
 * null, so the activity no longer holds the views.
 */
package com.alneren.youyou.controllers.tao;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class TaoQrCodeActivity$$ViewBinder<T extends TaoQrCodeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id makes ButterKnife fail, and the quoted field
        // description is used in its error message.
        view = finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tvCode, "field 'tvCode'");
        target.tvCode = finder.castView(view, R.id.tvCode, "field 'tvCode'");
        view = finder.findRequiredView(source, R.id.tvCopy, "field 'tvCopy'");
        target.tvCopy = finder.castView(view, R.id.tvCopy, "field 'tvCopy'");
        view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
        target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    }

    @Override public void unbind(T target) {
        target.toolbar = null;
        target.tvCode = null;
        target.tvCopy = null;
        target.ivQrCode = null;
    }
}
