/*
 * Holds the two image views of one list row and corrects the first one's size after layout. The
 * constructor lets ButterKnife fill ivOne and ivTwo, then collects them in ivList in that order.
 * It then registers a one-shot pre-draw listener that resizes ivOne once its width is known.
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

public class GoodsCenterStyle7Holder extends RecyclerView.ViewHolder {

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.imgOne) SimpleDraweeView ivOne;
    @Bind(R.id.imgTwo) SimpleDraweeView ivTwo;

    public GoodsCenterStyle7Holder(View itemView) {
        super(itemView);
        // Must run before ivList is filled; otherwise the list would receive null fields.
        ButterKnife.bind(this, itemView);
        this.ivList.add(ivOne);
        this.ivList.add(ivTwo);
        bindListener();
    }

    protected void bindListener() {
        // Once measured, size the first image to half its width in height.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int finalHeight = ivOne.getWidth();

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(finalHeight, finalHeight / 2);
                ivOne.setLayoutParams(params);
                // Removing the listener makes the resize happen only once. Returning true lets
                // this frame draw, while the new params request another layout.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
