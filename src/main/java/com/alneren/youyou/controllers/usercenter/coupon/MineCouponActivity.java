/*
 * Shows the user's coupons and red packets as two swipeable pages under a tab strip. onCreate
 * inflates the layout and binds the toolbar views. It then builds a pager adapter from a two-entry
 * title array whose length also sets the page count. The SlidingTabLayout gets the ViewPager only
 * after its even distribution, colours, indicator length and custom tab view are configured. The
 * adapter maps page 0 to the coupon list and page 1 to the red-packet list.
 */
package com.alneren.youyou.controllers.usercenter.coupon;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.customview.slidingtab.SlidingTabLayout;

public class MineCouponActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.toolbarElevation)
    View toolbarElevation;

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_main);
        // Binding has to follow setContentView, because the toolbar views are looked up in the
        // layout it inflates; setSupportActionBar then needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        toolbarElevation.setVisibility(View.GONE);

        // The array order must match getItem: index 0 is the coupon list and index 1 the
        // red-packet list. Its length, 2, is also passed as the page count.
        final CharSequence[] titleArray = {getString(R.string.coupon), getString(R.string.redPackets)};
        CouponPagerAdapter couponPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), titleArray, titleArray.length);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        assert viewPager != null;
        viewPager.setAdapter(couponPagerAdapter);

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        assert slidingTabLayout != null;
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setTabTitleViewTextColor(R.color.selector_tab_text);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer division gives a third of one tab's width, since the two tabs share the screen
        // evenly; for example, a 1080 px wide display gives 1080 / 2 / 3 = 180 px.
        int length = dm.widthPixels / 2 / 3;
        slidingTabLayout.setIndicatorLength(length);

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same primary colour for its indicator, whatever the position.
                return ContextCompat.getColor(mContext, R.color.color_primary);
            }
        });
        slidingTabLayout.setCustomTabView(R.layout.tab_item, R.id.tvTitle, new SlidingTabLayout.CustomTabView() {
            @Override
            public View getCustomTabView(int position, View view) {
                // With two titles only tab 1 hides its separator line; the null check lets tab
                // layouts without an R.id.line view pass through unchanged.
                if (position == titleArray.length - 1) {    // 隐藏最后一个的分隔符
                    if (view.findViewById(R.id.line) != null) {
                        view.findViewById(R.id.line).setVisibility(View.GONE);
                    }
                }
                return view;
            }
        });
        // Called last so that the tabs are built from the ViewPager after all the options above
        // are in place.
        slidingTabLayout.setViewPager(viewPager);
    }

    /**
     * Titles and count come from the activity. A state pager adapter can destroy and recreate page
     * fragments, so getItem builds a new fragment on each call.
     */
    private class CouponPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence[] titles;
        int count;

        CouponPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (position == 0) {
                fragment = new UserCouponListFragment();
            } else if (position == 1) {
                fragment = new UserRedPacketsFragment();
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
