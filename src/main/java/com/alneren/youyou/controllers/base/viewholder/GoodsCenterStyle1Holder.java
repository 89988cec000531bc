/*
 * Holds a RecyclerView row of three images that it finds by id. It lists them in ivList and, on
 * the first pre-draw, gives all three the width of ivOne and a height of twice that width.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

import java.util.ArrayList;

public class GoodsCenterStyle1Holder extends RecyclerView.ViewHolder {

    /**
     * Holds ivOne, ivTwo and ivThree at indexes 0, 1 and 2. The resize loop walks this list, so it
     * covers every view in it.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    SimpleDraweeView ivOne;

    SimpleDraweeView ivTwo;

    SimpleDraweeView ivThree;

    public GoodsCenterStyle1Holder(View itemView) {
        super(itemView);
        // findViewById returns null when the id is missing from itemView. A null ivOne would fail
        // in bindListener, while the other two would enter ivList as null.
        ivOne = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleOne);
        ivTwo = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleTwo);
        ivThree = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleThree);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        ivList.add(ivThree);
        bindListener();
    }

    private void bindListener(){
        // Widths are still zero during construction, so the sizes are set in the first pre-draw
        // pass after layout.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Only ivOne is measured, and its width is applied to all three images, so they
                // end up the same size.
                int width = ivOne.getWidth();
                for (SimpleDraweeView img: ivList) {
                    // For example, if ivOne is 200 px wide, each image gets 200 x 400 with weight
                    // 1. A fresh params object is made per view, so no two views share one.
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width*2,1);
                    img.setLayoutParams(lp);
                }
                // Removing the listener prevents the relayout requested by setLayoutParams from
                // running the loop again. Returning true lets this frame draw.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
