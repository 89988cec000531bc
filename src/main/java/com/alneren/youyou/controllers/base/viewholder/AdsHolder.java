/*
 * Row holder that finds an auto-scrolling ViewPager and a CircleIndicator by id in the row view
 * and exposes them for the adapter to fill and link together.
 */
package com.alneren.youyou.controllers.base.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.alneren.youyou.R;

import me.relex.circleindicator.CircleIndicator;

public class AdsHolder extends RecyclerView.ViewHolder {

    public AutoScrollViewPager viewPager;
    public CircleIndicator indicator;

    public AdsHolder(View itemView) {
        super(itemView);

        viewPager = (AutoScrollViewPager) itemView.findViewById(R.id.adViewPager);
        indicator = (CircleIndicator) itemView.findViewById(R.id.vpIndicator);
    }
}
