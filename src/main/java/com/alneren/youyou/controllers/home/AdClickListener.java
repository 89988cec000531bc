/*
 * Opens the url_scheme of the ad on the ViewPager's current page. The ad list is read from the
 * pager's tag, which AdsCallback sets, and the click counts only when that pager's adapter is the
 * same instance this listener holds.
 */
package com.alneren.youyou.controllers.home;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

/**
 * 点击轮播图上的广告：打开当前页广告的链接。
 */
class AdClickListener implements View.OnClickListener {

    private final HomeHeaderFragment.AdAdapter adapter;

    AdClickListener(HomeHeaderFragment.AdAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Page views are direct children of the ViewPager. Any other parent means the click did
        // not come from a pager page.
        if (!(v.getParent() instanceof ViewPager)) {
            return;
        }
        ViewPager pager = (ViewPager) v.getParent();
        if (pager.getAdapter() != adapter || !(pager.getTag() instanceof List)) {
            return;
        }
        List<?> ads = (List<?>) pager.getTag();
        int position = pager.getCurrentItem();
        // Ignores a current page past the end of the tagged list, for example when the list is
        // empty.
        if (position < ads.size()) {
            SystemUtil.openUrl(v.getContext(), ((Ad) ads.get(position)).getUrl_scheme());
        }
    }
}
