/*
 * Holds a RecyclerView row of four images. The constructor binds iv1 to iv4, stores them in ivList
 * in that order, and registers a one-time pre-draw step. That step makes iv1 square at its
 * laid-out width.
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

public class GoodsCenterStyle6Holder extends RecyclerView.ViewHolder {

    /**
     * Index n holds iv(n+1), from iv1 at 0 to iv4 at 3.
     */
    public ArrayList<SimpleDraweeView> ivList = new ArrayList<>();

    @Bind(R.id.img1)
    SimpleDraweeView iv1;

    @Bind(R.id.img2)
    SimpleDraweeView iv2;

    @Bind(R.id.img3)
    SimpleDraweeView iv3;

    @Bind(R.id.img4)
    SimpleDraweeView iv4;

    public GoodsCenterStyle6Holder(View itemView) {
        super(itemView);
        // This has to come before the adds and bindListener, which read the bound fields.
        ButterKnife.bind(this, itemView);
        ivList.add(iv1);
        ivList.add(iv2);
        ivList.add(iv3);
        ivList.add(iv4);
        bindListener();
    }

    protected void bindListener(){
        // The width is zero until layout, so the sizing is deferred to the first pre-draw pass.
        iv1.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int imgWidth = iv1.getWidth();
                // Both arguments read the same width, so a 320 px wide iv1 becomes 320 x 320. The
                // new params replace those from the layout.
                iv1.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, iv1.getWidth()));
                // Unregistering prevents a repeat when setLayoutParams triggers another layout.
                // Returning true lets this frame draw.
                iv1.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }
}
