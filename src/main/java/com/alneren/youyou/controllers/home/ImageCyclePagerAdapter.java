/*
 * Pages through a list of image URLs, one full-size SimpleDraweeView per page, and each view
 * serves as its own page key. A null list gives zero pages. getItemPosition is not overridden, so
 * existing pages are not rebuilt on notifyDataSetChanged; HotDetailCallback sets a new adapter
 * instead.
 */
package com.alneren.youyou.controllers.home;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 详情页轮播图：每页一张图片地址
 */
public class ImageCyclePagerAdapter extends PagerAdapter {

    private Context mContext;
    private ArrayList<String> picUrls;

    public ImageCyclePagerAdapter(Context context, ArrayList<String> picUrls) {
        this.mContext = context;
        this.picUrls = picUrls;
    }

    @Override
    public int getCount() {
        return picUrls == null ? 0 : picUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        // Each URL string is parsed into a Uri, and Fresco loads the image into the view
        // asynchronously.
        imageView.setImageURI(Uri.parse(picUrls.get(position)));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
