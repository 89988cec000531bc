/*
 * Holds a two-image row for a RecyclerView. The constructor binds ivOne and ivTwo from the item
 * view and collects them in ivList. It then arranges for ivOne to become square once its laid-out
 * width is known.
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

public class GoodsCenterStyle14Holder extends RecyclerView.ViewHolder {

    /**
     * Index 0 is ivOne and index 1 is ivTwo, following the order of the adds in the constructor.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne)
    SimpleDraweeView ivOne;

    @Bind(R.id.imgTwo)
    SimpleDraweeView ivTwo;

    public GoodsCenterStyle14Holder(View itemView) {
        super(itemView);
        // Binding has to run first, because the adds and bindListener would otherwise see null
        // fields.
        ButterKnife.bind(this, itemView);
        ivList.add(ivOne);
        ivList.add(ivTwo);
        bindListener();
    }

    protected void bindListener(){
        // The width is still zero while the holder is being built, so the resize waits for the
        // first pre-draw pass after layout.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivOne.getWidth();
                // For example, a 300 px wide ivOne gets 300 x 300. The new params replace whatever
                // params the layout gave it.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                // Removing the listener keeps the resize to a single pass, because setLayoutParams
                // requests another layout. Returning true lets the current frame draw.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
