/*
 * Holds a RecyclerView row with one large left image and three smaller images on the right: one on
 * top, two below. It finds the four views by id and lists them in ivList. On the first pre-draw it
 * makes the left image square at its laid-out width.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

import java.util.ArrayList;

public class GoodsCenterStyle2Holder extends RecyclerView.ViewHolder {

    /**
     * The order is fixed by the constructor: 0 left, 1 right top, 2 right bottom left, 3 right
     * bottom right.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();


    SimpleDraweeView ivLeft;

    SimpleDraweeView ivRightTop;

    SimpleDraweeView ivRightBottomLeft;

    SimpleDraweeView ivRightBottomRight;

    public GoodsCenterStyle2Holder(View itemView) {
        super(itemView);
        // Each findViewById yields null if its id is absent. Only ivLeft is dereferenced here,
        // through bindListener, while the others would go into ivList as null.
        ivLeft = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleTwoLeft);
        ivRightTop = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleTwoRightTop);
        ivRightBottomLeft = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleTwoRightBottomLeft);
        ivRightBottomRight = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsCenterStyleTwoRightBottomRight);
        ivList.add(ivLeft);
        ivList.add(ivRightTop);
        ivList.add(ivRightBottomLeft);
        ivList.add(ivRightBottomRight);
        bindListener();
    }

    private void bindListener(){
        // Nothing is measured during construction, so the width is taken in the pre-draw callback.
        ivLeft.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = ivLeft.getWidth();
                // A 360 px wide ivLeft becomes 360 x 360. The new LinearLayout params replace the
                // ones set by the layout.
                ivLeft.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgWidth));
                // Unregistering keeps the square sizing to a single pass, even though
                // setLayoutParams schedules another layout.
                ivLeft.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
