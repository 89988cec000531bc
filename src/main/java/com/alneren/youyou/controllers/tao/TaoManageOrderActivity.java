/*
 * Presents orders on three pages, one per status, in a ViewPager whose tabs are drawn by a
 * MagicIndicator. The titles and tkStatuses arrays match by index. The fragments list holds one
 * TaoOrderListFragment per page, and the adapter gives each fragment the status code for its index
 * as an argument. The adapter also writes whichever fragment instance the pager actually uses back
 * into the list. Selecting a page asks that page's fragment to load through firstGoodsList.
 */
package com.alneren.youyou.controllers.tao;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TaoManageOrderActivity extends YCBaseFragmentActivity {
	@Bind(R.id.pager)
	ViewPager pager;

	@Bind(R.id.tool_bar)
	Toolbar toolbar;

	/**
	 * Titles and status codes pair by position, so both arrays must keep the same length and
	 * order. titles.length sets both the page count and the tab count.
	 */
	final String[] titles = new String[] { "已付款", "已结算", "已失效" };
	final String[] tkStatuses = new String[] { "12", "3", "13" };
	ArrayList<Fragment> fragments = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tao_manage_order_main);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);

		initViewPager();
	}

	private void initViewPager() {
		fragments.add(new TaoOrderListFragment());
		fragments.add(new TaoOrderListFragment());
		fragments.add(new TaoOrderListFragment());
		final OrderPagerAdapter pagerAdapter = new OrderPagerAdapter(
				getSupportFragmentManager(), titles.length);
		// Keeps up to four pages on each side of the current one alive, which covers all three
		// pages, so swiping does not destroy and recreate them.
		pager.setOffscreenPageLimit(4);
		pager.setAdapter(pagerAdapter);

		final MagicIndicator magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
		CommonNavigator commonNavigator = new CommonNavigator(mContext);
		commonNavigator.setAdjustMode(true);
		commonNavigator.setScrollPivotX(0.25f);
		commonNavigator.setAdapter(new CommonNavigatorAdapter() {

			@Override
			public int getCount() {
				return titles.length;
			}

			@Override
			public IPagerTitleView getTitleView(Context context, final int i) {
				SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(
						context);
				simplePagerTitleView.setText(titles[i]);
				simplePagerTitleView.setNormalColor(ContextCompat.getColor(
						mContext, R.color.text_color_primary));
				simplePagerTitleView.setSelectedColor(ContextCompat.getColor(
						mContext, R.color.color_primary));
				simplePagerTitleView.setTextSize(14);
				// Tapping a tab moves the pager to the captured index i. The pager's change
				// listener then updates the indicator.
				simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						pager.setCurrentItem(i);
					}
				});
				return simplePagerTitleView;
			}

			@Override
			public IPagerIndicator getIndicator(Context context) {
				LinePagerIndicator indicator = new LinePagerIndicator(context);
				// MODE_EXACTLY gives the underline the fixed 20dp width set below rather than the
				// tab's width.
				indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
				indicator.setYOffset(UIUtil.dip2px(context, 0));
				indicator.setLineWidth(UIUtil.dip2px(context, 20));
				indicator.setColors(ContextCompat.getColor(mContext,
						R.color.color_primary));
				return indicator;
			}
		});
		magicIndicator.setNavigator(commonNavigator);

		// Scroll events are forwarded so the underline follows swipes. ViewPager does not report
		// the initial page through onPageSelected, so firstGoodsList runs here only for pages the
		// user moves to.
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				magicIndicator.onPageScrolled(position, positionOffset,
						positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				magicIndicator.onPageSelected(position);

				if (fragments.get(position) instanceof TaoOrderListFragment) {
					((TaoOrderListFragment) fragments.get(position))
							.firstGoodsList();
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				magicIndicator.onPageScrollStateChanged(state);
			}
		});
	}

	@Override
	protected void bindParam(Bundle extra) {

	}

	private class OrderPagerAdapter extends FragmentStatePagerAdapter {
		int count;

		OrderPagerAdapter(FragmentManager fm, int count) {
			super(fm);
			this.count = count;

		}

		@Override
		public Fragment getItem(int i) {

			// Each call builds fresh arguments holding the status code for index i; for example, i
			// = 1 passes tkStatuses[1], "3", under PARAMS_KEY_TK_STATUS. The fragment returned is
			// the one created beforehand in fragments, not a new instance.
			Bundle arguments = new Bundle();
			arguments.putString(TaoOrderListFragment.PARAMS_KEY_TK_STATUS,
					tkStatuses[i]);
			Fragment fragment = fragments.get(i);
			fragment.setArguments(arguments);

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int i) {
			// super.instantiateItem may return a fragment the FragmentManager already holds
			// instead of calling getItem. The list entry is overwritten with that instance so that
			// onPageSelected reaches the fragment actually shown.
			Fragment fragment = (Fragment) super.instantiateItem(container, i);
			fragments.set(i, fragment);
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int i) {
			return titles[i];
		}

		@Override
		public int getCount() {
			return count;
		}
	}
}
