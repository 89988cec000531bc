/*
 * Builds the refund and after-sales screen: a ViewPager with one RefundOrdersFragment per entry of
 * R.array.refund_status, and a SlidingTabLayout as the tab strip. The adapter records every
 * fragment it creates or reattaches in the fragments array, by page position, so refreshPage can
 * reach it later. Two things trigger a refresh: selecting a page, and a call for page 0 that is
 * posted once setup is done. A page whose fragment is not yet in the array, or has no view yet, is
 * skipped.
 */
package com.alneren.youyou.controllers.usercenter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.customview.slidingtab.SlidingTabLayout;

/**
 * 退款/售后：按 R.array.refund_status 分页（status = 位置 + 1），每页一个 RefundOrdersFragment。
 * RefundOrdersFragment 不会自己加载，选中某页时调用它的 refreshList。
 */
public class RefundOrderMainActivity extends YCBaseFragmentActivity {
    /**
     * One slot per tab, sized to the title array. A slot stays null until the adapter creates or
     * reattaches that page's fragment.
     */
    private RefundOrdersFragment[] fragments;

    /**
     * Takes nothing from the launch arguments; the body is empty.
     */
    @Override
    protected void bindParam(Bundle args) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_order_main);
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("退款/售后");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // This one array sets both the page count and each page's status argument, so adding an
        // entry adds a tab.
        final String[] titles = getResources().getStringArray(R.array.refund_status);
        fragments = new RefundOrdersFragment[titles.length];
        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                RefundOrdersFragment fragment = new RefundOrdersFragment();
                Bundle args = new Bundle();
                // The status is one more than the position: the first tab (position 0) asks for
                // status 1, and the third tab asks for status 3.
                args.putInt("status", position + 1);
                fragment.setArguments(args);
                // Saved so that refreshPage can find the fragment by its page index.
                fragments[position] = fragment;
                return fragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter reuses a fragment already held by the FragmentManager
                // without calling getItem, for example after the activity is recreated. Storing
                // the result here keeps the slot pointing at the fragment actually shown, instead
                // of leaving it null or holding a stale one.
                Object item = super.instantiateItem(container, position);
                fragments[position] = (RefundOrdersFragment) item;
                return item;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }
        });
        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        slidingTabLayout.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.white));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setTabTitleViewTextColor(R.color.selector_tab_text);
        slidingTabLayout.setCustomTabView(R.layout.tab_item, R.id.tvTitle, new SlidingTabLayout.CustomTabView() {
            @Override
            public View getCustomTabView(int position, View tabView) {
                // Every tab hides the line view that R.layout.tab_item contains.
                tabView.findViewById(R.id.line).setVisibility(View.GONE);
                return tabView;
            }
        });
        slidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // Every tab uses the same indicator colour, whatever the position.
                return ContextCompat.getColor(mContext, R.color.color_primary);
            }
        });
        // Selecting a page refreshes that page's list.
        slidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshPage(position);
            }
        });
        slidingTabLayout.setViewPager(viewPager);
        // The initial page is shown without a selection event, so page 0 is refreshed by hand.
        // Posting to the pager's queue gives its fragment a chance to be created first; if it
        // still has no view, the refresh is skipped.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                refreshPage(0);
            }
        });
    }

    /**
     * The refresh runs only when the slot is filled and the fragment's view exists; otherwise
     * nothing happens and nothing retries. Selecting the page again will try once more.
     */
    private void refreshPage(int position) {
        if (fragments[position] != null && fragments[position].getView() != null) {
            fragments[position].refreshList();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
