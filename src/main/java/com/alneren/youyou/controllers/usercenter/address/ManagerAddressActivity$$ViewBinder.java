/*
 * Binds the address activity's layout views to its fields. bind looks up each id through the
 * finder, casts the view to the field's type where needed and stores it. unbind nulls the same
 * five fields so the activity stops holding the views.
 */
package com.alneren.youyou.controllers.usercenter.address;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.customview.slidingtab.SlidingTabLayout;

public class ManagerAddressActivity$$ViewBinder<T extends ManagerAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, so every
        // one of these ids must exist in the layout.
        view = (View) finder.findRequiredView(source, R.id.tool_bar, "field 'toolbar'");
        target.toolbar = (Toolbar) finder.castView(view, R.id.tool_bar, "field 'toolbar'");
        view = (View) finder.findRequiredView(source, R.id.toolbarElevation, "field 'toolbarElevation'");
        target.toolbarElevation = view;
        view = (View) finder.findRequiredView(source, R.id.pager, "field 'pager'");
        target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
        view = (View) finder.findRequiredView(source, R.id.tab_layout, "field 'tabs'");
        target.tabs = (SlidingTabLayout) finder.castView(view, R.id.tab_layout, "field 'tabs'");
        view = (View) finder.findRequiredView(source, R.id.lyFgm, "field 'lyFgm'");
        target.lyFgm = view;
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields assigned in bind.
        target.toolbar = null;
        target.toolbarElevation = null;
        target.pager = null;
        target.tabs = null;
        target.lyFgm = null;
    }
}
