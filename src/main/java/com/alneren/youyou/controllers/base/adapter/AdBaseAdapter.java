/*
 * Feeds a ViewPager one full-size SimpleDraweeView per page, while the page count, image loading
 * and click handling all come from the AdAdapter given at construction. Each page view is also the
 * key object the pager tracks, so isViewFromObject compares by identity and destroyItem removes
 * that same view.
 */
package com.alneren.youyou.controllers.base.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 广告轮播适配器：每页一张图，数量、加载和点击交给 AdAdapter
 */
public class AdBaseAdapter extends PagerAdapter {

    /**
     * Data side of the pager: getCount sets the number of pages, loadImage fills a newly created
     * page view, and clickImage receives taps along with that page's position.
     */
    public interface AdAdapter {

        int getCount();

        void loadImage(SimpleDraweeView view, int position);

        void clickImage(SimpleDraweeView view, int position);
    }

    private Context mContext;
    private AdAdapter adAdapter;

    public AdBaseAdapter(Context context, AdAdapter adAdapter) {
        this.mContext = context;
        this.adAdapter = adAdapter;
    }

    @Override
    public int getCount() {
        // Asked on every call, so a new count from the AdAdapter shows up after the next
        // notifyDataSetChanged.
        return adAdapter.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // loadImage runs after the view is attached with its match-parent layout params.
        adAdapter.loadImage(imageView, position);
        // The listener captures this page's position. Because getItemPosition returns
        // POSITION_NONE, pages are rebuilt after each data change, so a captured position is never
        // reused for different data.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adAdapter.clickImage(imageView, position);
            }
        });
        // The view is returned as the page key, which isViewFromObject and destroyItem both rely
        // on.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 数据变化后重新创建页面
        return POSITION_NONE;
    }
}
