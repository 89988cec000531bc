/*
 * Shows the user's orders as tabbed pages, one OrderListFragment per title in the order_type
 * string array, and passes each tab's index to its fragment as the "state" argument. The launching
 * intent's "state" extra picks which tab opens first. OrderPagerAdapter records each page's
 * fragment in fragmentMap as it is created or instantiated. The tab listener looks pages up there
 * to call refreshList when a page is selected and on the first scroll callback.
 */
package com.alneren.youyou.controllers.usercenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.customview.slidingtab.SlidingTabLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单列表
 */
public class OrderListActivity extends YCBaseFragmentActivity {

    /**
     * Position-to-fragment map, filled in getItem and in instantiateItem (which also sees
     * fragments that FragmentStatePagerAdapter restores from saved state), and used to refresh a
     * page when it is shown. A page not yet instantiated has no entry; every use checks for it.
     */
    @SuppressLint("UseSparseArrays")
    Map<Integer, Fragment> fragmentMap = new HashMap<>();
    /**
     * True until the first onPageScrolled call, so only that first callback triggers a refresh.
     */
    private boolean isFirstScroll = true;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list2);

        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.user_order);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setElevation(0);
        }

        // The extra is parsed as the starting tab index; for example, "2" opens the third tab, and
        // a missing or empty value opens tab 0.
        final String status = getIntent().getStringExtra("state");
        final String[] titles = getResources().getStringArray(R.array.order_type);

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager(), titles, titles.length);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        assert viewPager != null;
        // Keeps up to five pages on each side of the current one alive, so switching tabs does not
        // destroy and rebuild their fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(
            TextUtils.isEmpty(status) ? 0 : Integer.valueOf(status)
        );
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        assert slidingTabLayout != null;
        slidingTabLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setTabTitleViewTextColor(R.color.selector_tab_text);
        slidingTabLayout.setCustomTabView(R.layout.tab_item, R.id.tvTitle, new SlidingTabLayout.CustomTabView() {
            @Override
            public View getCustomTabView(int position, View tabView) {
              // Hides the line view inside every custom tab.
              tabView.findViewById(R.id.line).setVisibility(View.GONE);
                return tabView;
            }
        });
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Refreshes the page at the position the first callback reports, if its fragment
                // is already in the map; the flag is then cleared for good.
                if (isFirstScroll) {
                    OrderListFragment fragment = (OrderListFragment) fragmentMap.get(position);
                    if (fragment != null) {
                        fragment.refreshList();
                    }
                }
                isFirstScroll = false;
            }

            @Override
            public void onPageSelected(int position) {
                // Refreshes the newly selected page each time, provided its fragment has been
                // recorded.
                if (fragmentMap != null && fragmentMap.get(position) != null) {
                    OrderListFragment fragment = (OrderListFragment) fragmentMap.get(position);
                    if (fragment != null) {
                        fragment.refreshList();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator color, color_primary.
                return ContextCompat.getColor(mContext, R.color.color_primary);
            }
        });
        // Attaches the pager last, after the tab styling and listeners are configured.
        slidingTabLayout.setViewPager(viewPager);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class OrderPagerAdapter extends FragmentStatePagerAdapter {

        CharSequence[] titles;
        int count;

        /**
         * count is titles.length from onCreate, so there is one page per title.
         */
        OrderPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public Fragment getItem(int position) {
            // Only positions 0 to 4 build a fragment, each given its position as a string state
            // argument (position 3 gets "3"); any other position returns null.
            if (position == 0) {
                Fragment fragment = new OrderListFragment();
                Bundle args = new Bundle();
                args.putString("state", String.valueOf(position));
                fragment.setArguments(args);
                fragmentMap.put(position, fragment);
                return fragment;
            } else if (position == 1) {
                Fragment fragment = new OrderListFragment();
                Bundle args = new Bundle();
                args.putString("state", String.valueOf(position));
                fragment.setArguments(args);
                fragmentMap.put(position, fragment);
                return fragment;
            } else if (position == 2) {
                Fragment fragment = new OrderListFragment();
                Bundle args = new Bundle();
                args.putString("state", String.valueOf(position));
                fragment.setArguments(args);
                fragmentMap.put(position, fragment);
                return fragment;
            } else if (position == 3) {
                Fragment fragment = new OrderListFragment();
                Bundle args = new Bundle();
                args.putString("state", String.valueOf(position));
                fragment.setArguments(args);
                fragmentMap.put(position, fragment);
                return fragment;
            } else if (position == 4) {
                Fragment fragment = new OrderListFragment();
                Bundle args = new Bundle();
                args.putString("state", String.valueOf(position));
                fragment.setArguments(args);
                fragmentMap.put(position, fragment);
                return fragment;
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the same object super gives, so the pager's own tracking is unchanged while
            // the map is updated.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentMap.put(position, fragment);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come straight from the order_type array, by position.
            return titles[position];
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
