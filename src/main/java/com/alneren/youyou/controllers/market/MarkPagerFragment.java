package com.alneren.youyou.controllers.market;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.customview.CustomViewPager;

/**
 * 学校市场：第 0 页商家列表，第 1 页商家店铺。页面不能滑动，只由 showShopPage 和店铺页的返回键切换。
 */
public class MarkPagerFragment extends YCBaseFragment {

    private CustomViewPager pager;
    private MarkListFragment listFragment;
    private MarketFragment marketFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mark_pager, container, false);
        pager = (CustomViewPager) view.findViewById(R.id.pager);

        listFragment = new MarkListFragment();
        marketFragment = new MarketFragment();
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? listFragment : marketFragment;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                if (position == 0) {
                    listFragment = (MarkListFragment) fragment;
                } else {
                    marketFragment = (MarketFragment) fragment;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        return view;
    }

    /**
     * 切到第 page 页；第 1 页是 shopId 的店铺，canBack 为 false 时（只有一个商家）不显示返回
     */
    public void showShopPage(int page, int shopId, String shopName, boolean canBack) {
        if (page == 1) {
            marketFragment.fetchData(shopId, shopName, canBack, pager);
        }
        pager.setScanScroll(true);
        pager.setCurrentItem(page);
        pager.postDelayed(new Runnable() {
            @Override
            public void run() {
                pager.setScanScroll(false);
            }
        }, 500L);
    }
}
