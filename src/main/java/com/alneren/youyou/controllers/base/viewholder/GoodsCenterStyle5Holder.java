/*
 * Holds a RecyclerView row with a single full-width image and exposes it only through ivList. On
 * the first pre-draw it keeps the image at the parent's width and sets its height to a quarter of
 * its measured width.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

import java.util.ArrayList;

public class GoodsCenterStyle5Holder extends RecyclerView.ViewHolder{
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    /**
     * Private, so callers reach this image as ivList index 0.
     */
    private SimpleDraweeView ivStyleFive;

    public GoodsCenterStyle5Holder(View itemView) {
        super(itemView);
        // findViewById returns null if the id is absent, which would make the listener setup below
        // fail.
        ivStyleFive = (SimpleDraweeView) itemView.findViewById(R.id.ivStyleFive);
        ivList.add(ivStyleFive);
        // Width is unknown during construction, so the height is set in the first pre-draw pass.
        ivStyleFive.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivStyleFive.getWidth();
                // Integer division is used. A 1080 px wide image gets a height of 270, and a width
                // of 1078 gives 269. The width stays MATCH_PARENT.
                ivStyleFive.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imgWidth/4));
                // Removing the listener stops the relayout caused by setLayoutParams from running
                // this again.
                ivStyleFive.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
