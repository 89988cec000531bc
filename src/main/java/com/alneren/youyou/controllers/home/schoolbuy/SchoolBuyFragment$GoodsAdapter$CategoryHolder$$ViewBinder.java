/*
 * Fills a category cell holder's three fields from its row view: the name text, the picture view
 * and the layout that takes clicks, each found by id and cast to its field type; unbind clears all
 * three. CategoryHolder's constructor runs this binding, and onBindItemViewHolder then writes the
 * category title and picture and hangs the click listener on that layout.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

public class SchoolBuyFragment$GoodsAdapter$CategoryHolder$$ViewBinder<T extends SchoolBuyFragment.GoodsAdapter.CategoryHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tvGridItemNameHomeHeader, "field 'tvName'");
        target.tvName = (TextView) finder.castView(view, R.id.tvGridItemNameHomeHeader, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.ivGridItemPicHomeHeader, "field 'ivPic'");
        target.ivPic = (SimpleDraweeView) finder.castView(view, R.id.ivGridItemPicHomeHeader, "field 'ivPic'");
        view = finder.findRequiredView(source, R.id.linearCategoryForSchoolBuy, "field 'linearLayout'");
        target.linearLayout = (LinearLayout) finder.castView(view, R.id.linearCategoryForSchoolBuy, "field 'linearLayout'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null until the holder is bound again.
        target.tvName = null;
        target.ivPic = null;
        target.linearLayout = null;
    }
}
