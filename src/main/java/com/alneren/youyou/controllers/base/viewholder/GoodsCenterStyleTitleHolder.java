/*
 * Holds one title image for a list row, looked up by id without ButterKnife and kept as the only
 * entry of ivList. The constructor registers a pre-draw listener. At the first draw after
 * measuring, the listener sets the image height from its width and then removes itself.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;

import java.util.ArrayList;

public class GoodsCenterStyleTitleHolder extends RecyclerView.ViewHolder {

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    public SimpleDraweeView ivOne;

    public GoodsCenterStyleTitleHolder(View itemView) {
        super(itemView);
        this.ivOne = (SimpleDraweeView) itemView.findViewById(R.id.tvGoodsCenterTitle);
        this.ivList.add(ivOne);
        // Once measured, make the title image full width and a ninth of its width in height.
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int finalHeight = ivOne.getWidth();

                // Width stays MATCH_PARENT, and height is width / 9 rounded down, so 900 px wide
                // gives 100 px and 905 px also gives 100.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalHeight / 9);
                ivOne.setLayoutParams(params);
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
