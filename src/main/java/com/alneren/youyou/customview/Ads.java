/*
 * Shows a list of ad items in an auto-scrolling pager with a dot indicator, and hands image
 * loading and click handling to an OnAdsListener. initAd must run first: it stores the pager,
 * indicator and context, sets a 5 second interval, casts the listener and then calls setAdsData.
 * setAdsData copies the items into mAds and binds AdAdapter, which asks the listener to fill each
 * page's ImageView. setIndicatorLocation, called after initAd, chains two pre-draw listeners so
 * that the indicator is moved once the pager and the indicator have been laid out.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.jakewharton.salvage.RecyclingPagerAdapter;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;

public class Ads {

    /**
     * Rebuilt on every setAdsData call and read by both adapters and by the indicator width
     * calculations.
     */
    protected JSONArray mAds;
    protected OnAdsListener mAdsListener;
    AutoScrollViewPager viewPager;
    CircleIndicator indicator;
    AdAdapter adAdapter;
    IndicatorAdapter indicatorAdapter;
    private Context context;
    private ViewTreeObserver.OnPreDrawListener indicatorLayoutListener;
    private ViewTreeObserver.OnPreDrawListener viewPagerLayoutListener;
    private int viewPagerWidth;
    private int indicatorWidth;
    private AutoScrollViewPager indicatorPager;
    /**
     * Instance fields compared with the location argument of setIndicatorLocation; any other value
     * still removes the listeners but leaves the indicator where it is.
     */
    public int LEFT_BOTTOM = 1;
    public int RIGHT_BOTTOM = 2;

    public void scrollInterval(int seconds)
    {
        // Converts seconds to milliseconds, so scrollInterval(3) gives 3000.
        viewPager.setInterval(seconds * 1000);
    }

    /**
     * onAdsClick receives the item at the pager's current page and that index; adGetView is called
     * on every page bind with the item, the page's ImageView and its position.
     */
    public interface OnAdsListener {
        public void onAdsClick(Object item, int position);
        public void adGetView(Object item, ImageView imageView,int position);
    }

    public void setIndicatorLocation(final int location)
    {
        // Acts on the first pre-draw pass in which indicatorWidth is still 0. It records the
        // width, applies the chosen alignment and removes both listeners. If the measured width is
        // 0, the work runs again on the next pass. Returning true lets the draw go ahead.
        indicatorLayoutListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                if (indicatorWidth==0) {
                    indicatorWidth = indicator.getWidth();

                    if (location==LEFT_BOTTOM) setIndicatorAlignParentLeftAndBottom();
                    else if (location==RIGHT_BOTTOM) setIndicatorAlignParentRightAndBottom();

                    indicator.getViewTreeObserver().removeOnPreDrawListener(indicatorLayoutListener);
                    viewPager.getViewTreeObserver().removeOnPreDrawListener(viewPagerLayoutListener);
                }
                return true;
            }
        };

        // Waits for the pager's first pre-draw, then hooks the indicator listener once, unless
        // placement already ran, and detaches itself.
        viewPagerLayoutListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (viewPagerWidth == 0) viewPagerWidth = viewPager.getWidth();
                if (indicatorWidth == 0) indicator.getViewTreeObserver().addOnPreDrawListener(
                        indicatorLayoutListener);
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        };

        // Only the pager listener is registered here; it attaches the indicator listener later.
        viewPager.getViewTreeObserver().addOnPreDrawListener(viewPagerLayoutListener);
    }

    /**
     * The indicator gets 30 px per ad, so 5 ads give 150 px. The top margin is pager height minus
     * indicator height, for example 400 - 20 = 380, which puts the dots on the pager's bottom
     * edge, measured from the parent's top.
     */
    public void setIndicatorAlignParentLeftAndBottom()
    {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.width = mAds.length() * 30;
        relativeParams.setMargins(10, viewPager.getHeight() - indicator.getHeight(), 10, 10);
        indicator.setLayoutParams(relativeParams);
    }

    /**
     * The left margin pushes the dots against the pager's right edge. For example, with a 1080 px
     * pager and 5 ads, 1080 - 150 = 930.
     */
    public void setIndicatorAlignParentRightAndBottom()
    {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.width = mAds.length() * 30;
        int top = viewPager.getHeight() - indicator.getHeight();
        relativeParams.setMargins(viewPager.getWidth() - relativeParams.width, top, 0, 0);
        indicator.setLayoutParams(relativeParams);
    }

    public void initAd(Object adsLiner, Object adsJSONArray, CircleIndicator indicator, AutoScrollViewPager viewPager, Context context) {

        indicatorPager = new AutoScrollViewPager(context);
        this.indicator = indicator;
        this.viewPager = viewPager;
        this.context = context;
        this.viewPager.setInterval(5000);
        this.viewPager.setSlideBorderMode(2);
        // Touching the pager does not pause auto-scroll.
        this.viewPager.setStopScrollWhenTouch(false);

        // The listener is cast before any data is bound, so a non-listener fails before the
        // adapter is set. A JSONException is only printed.
        try {
            mAdsListener = (OnAdsListener) adsLiner;
            setAdsData(adsJSONArray);
        } catch (ClassCastException e) {
            throw new ClassCastException(adsLiner.toString() + " must implement OnAdsListener");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts an ArrayList of strings or a JSONArray; any other type fails on the cast below, and
     * null fails at ads.length(). The items are copied into a fresh mAds, so the adapter never
     * reads the caller's array.
     */
    public void setAdsData(Object adsJSONArray) throws JSONException {
        mAds = new JSONArray();
        JSONArray ads;

        Object obj;
        if ( adsJSONArray instanceof ArrayList<?>){
            ads = new JSONArray();
            // Each element is cast to String as it is read, so a non-String element throws
            // ClassCastException.
            for (String _ad : (ArrayList<String>) adsJSONArray)
                ads.put(_ad);
        }
        else ads = (JSONArray) adsJSONArray;

        for (int i = 0; i < ads.length(); i++) {
            obj = ads.opt(i);
            mAds.put(i, obj);
        }

        // On the first call the adapter is created, and auto-scroll starts only with two or more
        // ads. Later calls reattach the same adapter and notify it, without starting auto-scroll
        // again.
        if (null==adAdapter) {
            adAdapter = new AdAdapter();
            viewPager.setAdapter(adAdapter);
            if (mAds.length()>1) {
                viewPager.startAutoScroll();
            }
        } else {
            viewPager.setAdapter(adAdapter);
            adAdapter.notifyDataSetChanged();
        }
        // A single ad gets no indicator binding.
        if (mAds.length()>1) indicator.setViewPager(viewPager);
    }


    /**
     * One page per item, each a FIT_XY ImageView that is reused through the holder stored in its
     * tag.
     */
    protected class AdAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            return mAds.length();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            View view;
            AdViewHolder holder;

            if (convertView == null) {
                holder = new AdViewHolder();
                view = holder.imageView = new ImageView(context);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The handler reads the pager's current item when clicked rather than capturing
                // position, so a recycled view still reports the page that is showing.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdsListener.onAdsClick(mAds.optJSONObject(viewPager.getCurrentItem()), viewPager.getCurrentItem());
                    }
                });
                view.setTag(holder);
            }
            else {
                holder = (AdViewHolder) convertView.getTag();
                view = convertView;
            }

            // Runs for both new and recycled views, so the listener must set the image on every
            // call.
            if (mAds != null)
                mAdsListener.adGetView(mAds.opt(position), holder.imageView, position);

            return view;
        }

        private class AdViewHolder {
            ImageView imageView;
        }

    }

    /**
     * The count is one less than the number of ads, for example 4 for 5 ads; getView returns
     * convertView as given.
     */
    protected class IndicatorAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            return mAds.length()-1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            return convertView;
        }
    }
}
