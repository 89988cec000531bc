/*
 * Holds the five image views of one list row. ButterKnife fills ivOne to ivFive from the item
 * view, and the constructor stores them in ivList, so index 0 is ivOne and index 4 is ivFive.
 * bindListener then waits for the first pre-draw, when ivOne has a measured width, to make it a
 * tall image.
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

public class GoodsCenterStyle8Holder extends RecyclerView.ViewHolder {

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne) SimpleDraweeView ivOne;
    @Bind(R.id.imgTwo) SimpleDraweeView ivTwo;
    @Bind(R.id.imgThree) SimpleDraweeView ivThree;
    @Bind(R.id.imgFour) SimpleDraweeView ivFour;
    @Bind(R.id.imgFive) SimpleDraweeView ivFive;

    public GoodsCenterStyle8Holder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.ivList.add(ivOne);
        this.ivList.add(ivTwo);
        this.ivList.add(ivThree);
        this.ivList.add(ivFour);
        this.ivList.add(ivFive);
        bindListener();
    }

    protected void bindListener() {
        // Once measured, size the first image to twice its width in height.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Despite its name this holds the width; at 200 px wide the params become 200 by
                // 400.
                int finalHeight = ivOne.getWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalHeight, finalHeight * 2);
                ivOne.setLayoutParams(params);
                // Unregistering keeps later draws from resizing the image again.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
