/*
 * Holds a RecyclerView row of three images laid out left to right. The constructor binds them,
 * puts them in ivList from left to right, and sets up a one-time pre-draw step. That step squares
 * the left image at its measured width.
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

public class GoodsCenterStyle3Holder extends RecyclerView.ViewHolder {

    /**
     * Index 0 is the left image, 1 the middle one and 2 the right one.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.ivGoodsCenterStyleThreeLeft)
    SimpleDraweeView ivOne;

    @Bind(R.id.ivGoodsCenterStyleThreeMiddle)
    SimpleDraweeView ivTwo;

    @Bind(R.id.ivGoodsCenterStyleThreeRight)
    SimpleDraweeView ivThree;

    public GoodsCenterStyle3Holder(View itemView) {
        super(itemView);
        // Fields are null until this runs, so it must come before the adds and bindListener.
        ButterKnife.bind(this, itemView);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        ivList.add(ivThree);
        bindListener();
    }

    protected void bindListener(){
        // The width is only known after layout, so sizing waits for the first pre-draw pass.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivOne.getWidth();
                // For example, a left image 250 px wide gets 250 x 250, with new params that
                // replace the layout's own.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                // Removing the listener keeps the relayout caused by setLayoutParams from resizing
                // again.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
