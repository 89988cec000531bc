/*
 * Row holder for three SimpleDraweeView images bound by ButterKnife and gathered in ivList in the
 * order one, two, three for filling by index. After binding, it adds a one-time pre-draw hook that
 * makes the first image square once its width is known.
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

public class GoodsCenterStyle11Holder extends RecyclerView.ViewHolder {

    @Bind(R.id.imgOne) SimpleDraweeView ivOne;
    @Bind(R.id.imgTwo) SimpleDraweeView ivTwo;
    @Bind(R.id.imgThree) SimpleDraweeView ivThree;

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    public GoodsCenterStyle11Holder(View view) {
        super(view);
        // Must run before the list is filled, or ivList would hold nulls.
        ButterKnife.bind(this, view);

        ivList.add(ivOne);
        ivList.add(ivTwo);
        ivList.add(ivThree);

        bindListener();
    }

    protected void bindListener() {
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Width is known only after layout. For example, 400 px wide gives 400 px high.
                int ivWith = ivOne.getWidth();
                // New LinearLayout params replace the old ones, so the parent must be a
                // LinearLayout, and earlier margins or weight are dropped.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(ivWith, ivWith));

                // Removing itself makes the resize run once per holder rather than before every
                // frame.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
