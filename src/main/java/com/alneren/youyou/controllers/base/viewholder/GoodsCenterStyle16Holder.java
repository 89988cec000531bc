/*
 * Holds a RecyclerView row of four images. The constructor binds ivOne to ivFour, lists them in
 * ivList in that order, and schedules a single pre-draw step. That step sets ivOne's height to
 * half of its measured width.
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

public class GoodsCenterStyle16Holder extends RecyclerView.ViewHolder {

    /**
     * Positions 0 to 3 map to ivOne, ivTwo, ivThree and ivFour.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne)
    SimpleDraweeView ivOne;

    @Bind(R.id.imgTwo)
    SimpleDraweeView ivTwo;

    @Bind(R.id.imgThree)
    SimpleDraweeView ivThree;

    @Bind(R.id.imgFour)
    SimpleDraweeView ivFour;

    public GoodsCenterStyle16Holder(View itemView) {
        super(itemView);
        // Must run before the adds and bindListener, which use the bound fields.
        ButterKnife.bind(this, itemView);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        ivList.add(ivThree);
        ivList.add(ivFour);
        bindListener();
    }

    protected void bindListener(){
        // The listener is registered through ivFour's observer, yet it reads and resizes only
        // ivOne.
        ivFour.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivOne.getWidth();
                // Integer division halves the width. A 301 px wide ivOne becomes 301 x 150, and
                // the new params replace those from the layout.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth/2));
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
