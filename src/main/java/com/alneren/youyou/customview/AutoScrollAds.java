/*
 * Shows ads in a looping auto-scrolling pager, with images and clicks handled by an OnAdsListener.
 * setAdsData appends a copy of the first item, so the pager scrolls from the last real ad onto
 * that copy; when scrolling settles there, it jumps back to page 0 without animation. The dots
 * follow a second pager, indicatorPager, whose adapter count leaves out the copy; a page-change
 * listener on the main pager keeps the two in step. initAd must run before any other call.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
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

public class AutoScrollAds {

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
    /**
     * Created in initAd and never added to a layout here; it exists so the CircleIndicator has a
     * pager with one page per real ad.
     */
    private AutoScrollViewPager indicatorPager;
    public int LEFT_BOTTOM = 1;
    public int RIGHT_BOTTOM = 2;

    public void scrollInterval(int seconds) {
        // Multiplies in long, so scrollInterval(3) gives 3000 ms.
        viewPager.setInterval(seconds * 1000L);
    }

    public interface OnAdsListener {
        public void onAdsClick(Object item, int position);

        public void adGetView(Object item, ImageView imageView, int position);
    }

    public void setIndicatorLocation(final int location) {
        // Places the indicator on the first pre-draw pass in which indicatorWidth is still 0, then
        // removes both listeners so placement happens once.
        indicatorLayoutListener = new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {

                if (indicatorWidth == 0) {
                    indicatorWidth = indicator.getWidth();

                    if (location == LEFT_BOTTOM)
                        setIndicatorAlignParentLeftAndBottom();
                    else if (location == RIGHT_BOTTOM)
                        setIndicatorAlignParentRightAndBottom();

                    indicator.getViewTreeObserver().removeOnPreDrawListener(indicatorLayoutListener);
                    viewPager.getViewTreeObserver().removeOnPreDrawListener(viewPagerLayoutListener);
                }
                return true;
            }
        };

        // Stays registered until the indicator listener removes it. Removing before adding means
        // the repeated calls on each pass never stack copies of the indicator listener.
        viewPagerLayoutListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (viewPagerWidth == 0) viewPagerWidth = viewPager.getWidth();
                indicator.getViewTreeObserver().removeOnPreDrawListener(indicatorLayoutListener);
                indicator.getViewTreeObserver().addOnPreDrawListener(
                        indicatorLayoutListener);
                return true;
            }
        };

        viewPager.getViewTreeObserver().addOnPreDrawListener(viewPagerLayoutListener);
    }

    public void setIndicatorAlignParentLeftAndBottom() {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // mAds includes the appended copy, so 3 ads give 4 entries and a width of 4 * 30 = 120 px.
        relativeParams.width = mAds.length() * 30;

        relativeParams.setMargins(10, viewPager.getHeight() - indicator.getHeight(), 10, 10);
        indicator.setLayoutParams(relativeParams);
    }

    public void setIndicatorAlignParentRightAndBottom() {
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.width = mAds.length() * 30;
        int top = viewPager.getHeight() - indicator.getHeight();
        // For example, with a 1080 px pager and a 120 px width, the left margin is 960.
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
        this.viewPager.setStopScrollWhenTouch(false);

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
     * Accepts an ArrayList of strings or a JSONArray; any other type fails on the cast, and null
     * fails at ads.length().
     */
    public void setAdsData(Object adsJSONArray) throws JSONException {
        mAds = new JSONArray();
        JSONArray ads;
        Object obj;
        if (adsJSONArray instanceof ArrayList<?>) {
            ads = new JSONArray();
            for (String _ad : (ArrayList<String>) adsJSONArray) {
                ads.put(_ad);
            }
        } else {
            ads = (JSONArray) adsJSONArray;
        }


        for (int i = 0; i < ads.length(); i++) {
            obj = ads.opt(i);
            mAds.put(i, obj);
        }

        // Append a copy of the first ad so the last page can jump back to the start
        if (mAds.length() > 1) {
            // For [A,B,C] this gives [A,B,C,A]; a single ad is not copied and so never scrolls.
            obj = mAds.opt(0);
            mAds.put(obj);
        }

        // Auto-scroll starts only when the adapter is first created with two or more entries.
        if (null == adAdapter) {
            adAdapter = new AdAdapter();
            viewPager.setAdapter(adAdapter);

            if (mAds.length() > 1) {
                viewPager.startAutoScroll();
            }
        } else {
            viewPager.setAdapter(adAdapter);
            adAdapter.notifyDataSetChanged();
        }

        if (mAds.length() > 1) {
            // IndicatorAdapter counts mAds.length() - 1, so [A,B,C,A] gives 3 dots.
            if (null == indicatorAdapter) {
                indicatorAdapter = new IndicatorAdapter();
                indicatorPager.setAdapter(indicatorAdapter);
            } else {
                indicatorPager.setAdapter(indicatorAdapter);
                indicatorAdapter.notifyDataSetChanged();
            }

            // The indicator is bound to the hidden pager rather than the main one, so the appended
            // copy gets no dot of its own.
            indicator.setViewPager(indicatorPager);

            // Clearing first means repeated setAdsData calls leave exactly one listener; this also
            // drops any page-change listeners added elsewhere.
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Restarting on every scroll callback resets the countdown, so the next
                    // automatic move comes a full interval after the last movement.
                    viewPager.stopAutoScroll();
                    viewPager.startAutoScroll();
                }

                @Override
                public void onPageSelected(int i) {

                }

                @Override
                public void onPageScrollStateChanged(int i) {

                    // State 0 is ViewPager's idle state, after a swipe or an automatic move has
                    // settled.
                    if (i == 0) {

                        int position = viewPager.getCurrentItem();
                        // For [A,B,C,A], landing on index 3 jumps to index 0 without animation.
                        // Both indexes show A, so the jump is not visible, and the dot returns to
                        // the first position.
                        if (position == mAds.length() - 1) {
                            indicatorPager.setCurrentItem(0);
                            viewPager.setCurrentItem(0, false);
                        } else {
                            // When the indicator view is activated, the dot is reset to 0.
                            // Otherwise the hidden pager's adapter is rebound, the dot moves to
                            // the main pager's position and the scroll timer restarts.
                            if (indicator.isActivated()) {
                                indicatorPager.setCurrentItem(0, false);
                            } else {
                                indicatorAdapter.notifyDataSetChanged();
                                indicatorPager.setAdapter(indicatorAdapter);
                                indicatorPager.setCurrentItem(position, false);
                                viewPager.stopAutoScroll();
                                viewPager.startAutoScroll();
                            }
                        }
                    }

                }
            });
        }
    }


    /**
     * The count includes the appended copy, so the pager has one more page than there are real
     * ads.
     */
    protected class AdAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            return mAds.length();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            View view;
            AutoScrollAdViewHolder holder;

            if (convertView == null) {
                holder = new AutoScrollAdViewHolder();
                view = holder.imageView = new ImageView(context);
                holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The handler reads the current item when clicked; on the copied page of [A,B,C,A]
                // it reports item A with position 3.
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAdsListener.onAdsClick(mAds.opt(viewPager.getCurrentItem()), viewPager.getCurrentItem());
                    }
                });
                view.setTag(holder);
            } else {
                holder = (AutoScrollAdViewHolder) convertView.getTag();
                view = convertView;
            }

            // Also called for the copied page, so the listener sees position 3 with the item from
            // position 0.
            if (mAds != null)
                mAdsListener.adGetView(mAds.opt(position), holder.imageView, position);

            return view;
        }

        private class AutoScrollAdViewHolder {
            ImageView imageView;
        }

    }

    /**
     * The pages carry no content: getView returns convertView as given, and only the count, real
     * ads without the copy, drives the dots.
     */
    protected class IndicatorAdapter extends RecyclingPagerAdapter {

        @Override
        public int getCount() {
            return mAds.length() - 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup container) {
            return convertView;
        }
    }
}
