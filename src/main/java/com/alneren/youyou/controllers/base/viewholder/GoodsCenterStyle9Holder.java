/*
 * Holds the three image views of one list row. After ButterKnife fills ivOne, ivTwo and ivThree,
 * the constructor puts them in ivList in that order, so callers can address them by index. It then
 * installs a one-shot pre-draw listener that gives ivOne a wide shape once its width is measured.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

import java.util.ArrayList;

public class GoodsCenterStyle9Holder extends RecyclerView.ViewHolder {

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne) SimpleDraweeView ivOne;
    @Bind(R.id.imgTwo) SimpleDraweeView ivTwo;
    @Bind(R.id.imgThree) SimpleDraweeView ivThree;

    public GoodsCenterStyle9Holder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.ivList.add(ivOne);
        this.ivList.add(ivTwo);
        this.ivList.add(ivThree);
        bindListener();
    }

    protected void bindListener() {
        // Once measured, size the first image to half its width in height.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int finalHeight = ivOne.getWidth();

                // Integer division truncates: a width of 301 gives params of 301 by 150.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalHeight, finalHeight / 2);
                ivOne.setLayoutParams(params);
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                // true lets the pending draw continue; the listener is already removed, so this
                // runs only once.
                return true;
            }
        });
    }
}
