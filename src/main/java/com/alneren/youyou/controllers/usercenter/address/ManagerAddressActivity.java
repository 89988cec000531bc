/*
 * Shows the user's addresses in one of two layouts, chosen from launch extras read in bindParam.
 * Choose mode places a single list fragment in lyFgm and hides the tabs. Otherwise a two-page
 * pager shows school and other address lists behind sliding tabs. chooseMode and addressType must
 * already be set when onCreate reaches its branch, and the ButterKnife-bound views are used only
 * after bind.
 */
package com.alneren.youyou.controllers.usercenter.address;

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

public class ManagerAddressActivity extends YCBaseFragmentActivity {



    /**
     * Holds "1" or "0" to pick which list fragment choose mode shows; stays null when the extra is
     * absent.
     */
    private String addressType;
    private boolean chooseMode;

    @Override
    protected void bindParam(Bundle bundle) {
        // A null bundle leaves addressType null and chooseMode false, so the screen falls back to
        // the tabbed layout.
        if (bundle == null) //返回
            return;
        if (bundle.containsKey("address_type")) {
            addressType = bundle.getString("address_type");
        }
        // A missing isChoose extra defaults to false.
        chooseMode = bundle.getBoolean("isChoose", false);
    }

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.toolbarElevation)
    View toolbarElevation;
    @Bind(R.id.pager)
    ViewPager pager;
    @Bind(R.id.tab_layout)
    SlidingTabLayout tabs;

    @Bind(R.id.lyFgm)
    View lyFgm;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_main);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbarElevation.setVisibility(View.GONE);

        //如果是选择
        if (chooseMode) {
            tabs.setVisibility(View.GONE);
            pager.setVisibility(View.GONE);
            // Fragments are added only on a fresh start; after recreation the fragment manager
            // restores the one already in lyFgm, so adding again would stack duplicates.
            // addressType must be non-null in choose mode, and any value other than "1" or "0"
            // leaves the container empty.
            if (savedInstanceState == null && addressType.equals("1")) {
                SchoolAddressListFragment f = new SchoolAddressListFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFgm, f).commit();
            } else if (savedInstanceState == null && addressType.equals("0")) {
                OtherAddressListFragment f = new OtherAddressListFragment();
                getSupportFragmentManager().beginTransaction().add(R.id.lyFgm, f).commit();
            }
            return;
        } else {
            // Tab mode hides the single-fragment container and goes on to set up the pager.
            lyFgm.setVisibility(View.GONE);
        }
        final CharSequence[] titles = new CharSequence[2];
        titles[0] = getString(R.string.school);
        titles[1] = getString(R.string.other);


        final AddressPagerAdapter adapter = new AddressPagerAdapter(getSupportFragmentManager(), titles, titles.length);
        pager.setAdapter(adapter);

        assert tabs != null;
        tabs.setDistributeEvenly(true);
        tabs.setTabTitleViewTextColor(R.color.selector_tab_text);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The indicator spans a third of one tab's width; for example, a 1080-pixel-wide screen
        // gives 1080 / 2 / 3 = 180 pixels.
        int length = dm.widthPixels / 2 / 3;
        tabs.setIndicatorLength(length);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

        // Every tab uses the same primary color for its indicator, whatever its position.
        tabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                return ContextCompat.getColor(ManagerAddressActivity.this.mContext, R.color.color_primary);
            }
        });

        tabs.setCustomTabView(R.layout.tab_item, R.id.tvTitle, new SlidingTabLayout.CustomTabView() {
            @Override
            public View getCustomTabView(int position, View convertView) {
                //去除最后的横线
                if (position == titles.length - 1) {
                    if (convertView.findViewById(R.id.line) != null)
                        convertView.findViewById(R.id.line).setVisibility(View.GONE);
                }
                return convertView;
            }
        });

        // Linking happens after the adapter is set on the pager, so the tabs can read its titles.
        tabs.setViewPager(pager);// 设置tab与Viewpager关联
    }

    /**
     * Supplies the two address list fragments by position. FragmentStatePagerAdapter creates them
     * through getItem and may destroy and recreate them as pages leave range.
     */
    private class AddressPagerAdapter extends FragmentStatePagerAdapter {
        CharSequence[] titles;
        int count;

        AddressPagerAdapter(FragmentManager fm, CharSequence[] titles, int nums) {
            super(fm);
            this.titles = titles;
            this.count = nums;
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new SchoolAddressListFragment();
            } else if (position == 1) {
                return new OtherAddressListFragment();
            } else {
                // Positions beyond 1 yield null, so count must not exceed two.
                return null;
            }

        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are read from the array passed in, so count must not exceed its length.
            return titles[position];
        }

        @Override
        public int getCount() {
            return count;
        }
    }

}
