/*
 * Backs a RecyclerView row with two images. The constructor binds ivOne and ivTwo, puts them in
 * ivList in that order, and registers a one-time pre-draw step. That step gives ivOne a height
 * equal to its measured width.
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

public class GoodsCenterStyle15Holder extends RecyclerView.ViewHolder {

    /**
     * Callers reach the images by position: 0 is ivOne and 1 is ivTwo.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne)
    SimpleDraweeView ivOne;

    @Bind(R.id.imgTwo)
    SimpleDraweeView ivTwo;

    public GoodsCenterStyle15Holder(View itemView) {
        super(itemView);
        // This must precede the adds and bindListener, which dereference the bound fields.
        ButterKnife.bind(this, itemView);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        bindListener();
    }

    protected void bindListener(){
        // At construction nothing is measured yet, so the width is read in the pre-draw callback,
        // after the first layout.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivOne.getWidth();
                // A 240 px wide ivOne becomes 240 x 240. These fresh LinearLayout params take the
                // place of the ones from the layout.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                // Unregistering stops the relayout that setLayoutParams triggers from firing this
                // callback again.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
