/*
 * Row holder for two SimpleDraweeView images bound by ButterKnife and gathered in ivList in the
 * order one, two, so callers can fill them by index. After binding, it adds a one-time pre-draw
 * hook. The hook resizes the first image to a 3:1 width-to-height ratio once its width is known.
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

public class GoodsCenterStyle10Holder extends RecyclerView.ViewHolder {

    @Bind(R.id.imgOne) SimpleDraweeView ivOne;
    @Bind(R.id.imgTwo) SimpleDraweeView ivTwo;

    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    public GoodsCenterStyle10Holder(View view) {
        super(view);
        // Must run before the list is filled, or ivList would hold nulls.
        ButterKnife.bind(this, view);

        ivList.add(ivOne);
        ivList.add(ivTwo);

        bindListener();
    }

    protected void bindListener() {
        ivOne.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Width is known only after layout, hence the pre-draw hook. For example, 900 px
                // wide gives 300 px high.
                int ivWith = ivOne.getWidth();
                // New LinearLayout params replace the old ones, so the parent must be a
                // LinearLayout, and any earlier margins or weight are dropped.
                ivOne.setLayoutParams(new LinearLayout.LayoutParams(ivWith, ivWith / 3));

                // Removing itself makes the resize run once per holder rather than before every
                // frame.
                ivOne.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
