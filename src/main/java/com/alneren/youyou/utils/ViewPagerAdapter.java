/*
 * Adapts a list of image URL strings to ViewPager pages. instantiateItem builds one
 * SimpleDraweeView per position that fills the container and returns the view as the page key.
 * destroyItem takes the view off again.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品图片轮播适配器：每页一张网络图片
 */
public class ViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * The adapter keeps its own list, so later changes to the caller's list or array do not change
     * getCount.
     */
    private List<String> pics = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * @param pics 图片地址数组
     */
    public ViewPagerAdapter(Context context, JSONArray pics) {
        this.mContext = context;
        if (pics != null) {
            for (int i = 0; i < pics.length(); i++) {
                // optString yields text for any entry, so getCount matches the array length.
                this.pics.add(pics.optString(i));
            }
        }
    }

    /**
     * @param viewPager 显示图片的 ViewPager，页面高度与宽度相同（正方形）
     */
    public ViewPagerAdapter(Context context, List<String> pics, ViewPager viewPager) {
        this.mContext = context;
        if (pics != null) {
            this.pics.addAll(pics);
        }
        this.viewPager = viewPager;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(mContext);
        // This resize waits until the pager has been laid out, when its width is above 0. It is
        // skipped once the height already matches, so requestLayout is not repeated for every
        // page. For example, a width of 1080 with a height of 600 becomes 1080 by 1080.
        if (viewPager != null && viewPager.getWidth() > 0
                && viewPager.getLayoutParams() != null
                && viewPager.getLayoutParams().height != viewPager.getWidth()) {
            viewPager.getLayoutParams().height = viewPager.getWidth();
            viewPager.requestLayout();
        }
        imageView.setImageURI(Uri.parse(pics.get(position)));
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so the cast holds.
        container.removeView((View) object);
    }
}
