/*
 * Holds a RecyclerView row with a tall left image, a middle image and two stacked images on the
 * right. The constructor binds the four, stores them in ivList from left to right and top to
 * bottom, and schedules a single pre-draw step. That step makes the left image twice as tall as it
 * is wide.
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

public class GoodsCenterStyle4Holder extends RecyclerView.ViewHolder {

    /**
     * Indexes: 0 left, 1 middle, 2 right top, 3 right bottom.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();


    @Bind(R.id.ivGoodsCenterStyleFourLeft)
    SimpleDraweeView ivOne;

    @Bind(R.id.ivGoodsCenterStyleFourMiddle)
    SimpleDraweeView ivTwo;

    @Bind(R.id.ivGoodsCenterStyleFourRightTop)
    SimpleDraweeView ivThree;

    @Bind(R.id.ivGoodsCenterStyleFourRightBottom)
    SimpleDraweeView ivFour;

    public GoodsCenterStyle4Holder(View itemView) {
        super(itemView);
        // Must run before the list is filled and bindListener is called, or both would work with
        // null fields.
        ButterKnife.bind(this, itemView);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        ivList.add(ivThree);
        ivList.add(ivFour);
        bindListener();
    }

    protected void bindListener(){
        // At construction the width is still zero, so the height is derived in the pre-draw
        // callback after layout.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivOne.getWidth();
                // A 180 px wide ivOne becomes 180 x 360. The fresh params replace those given by
                // the layout.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth*2));
                // Unregistering keeps the resize to one pass, despite the new layout that
                // setLayoutParams requests.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
