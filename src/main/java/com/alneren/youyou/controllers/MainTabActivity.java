/*
 * Hosts the main screen: a FragmentTabHost with six tabs built from three parallel arrays, plus a
 * shared toolbar whose title text follows the chosen tab. onCreate sets up the host before adding
 * tabs, then starts the next-launch ad fetch and opens any link or push data stored during
 * startup. Each tab switch updates the title, toolbar visibility and menu. For fragments already
 * attached, the switch is also forwarded through the fragment's listener interfaces. Title clicks
 * and permission results are likewise routed to whichever tab fragment is current.
 */
package com.alneren.youyou.controllers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.cart.CartMainFragment;
import com.alneren.youyou.controllers.home.HomeMainFragment;
import com.alneren.youyou.controllers.home.creditshop.CreditMainFragment;
import com.alneren.youyou.controllers.home.pintuan.PinTuanFragment;
import com.alneren.youyou.controllers.tao.TaoMainFragment;
import com.alneren.youyou.controllers.usercenter.UserCenterFragment;
import com.alneren.youyou.utils.Pref;
import com.alneren.youyou.utils.SystemUtil;

/**
 * 主界面：底部标签切换首页、淘好货、拼团、U币商城、购物车、我的。
 * 切换到已经打开过的标签时通知它的 Fragment（OnTabChangeListener.onTabSelected 或 TabHost.OnTabChangeListener）。
 */
public class MainTabActivity extends YCBaseFragmentActivity {

    /**
     * 标签 Fragment 实现它，得知自己被重新选中、标题被点击
     */
    public interface OnTabChangeListener {
        /**
         * Called only for a tab whose fragment is already added, that is, when switching back to
         * it after its first creation; index is its position in TAB_TITLES.
         */
        void onTabSelected(FragmentTabHost tabHost, View tabContent, String tag, int index);

        /**
         * Gets the title view itself, so the fragment may change its text as well as react to the
         * tap.
         */
        void onClickTitle(TextView tvTitle);
    }

    /**
     * 标签的标题（也是它的 tag）、Fragment，以及它是否用主界面的 toolbar（有自己 toolbar 的标签不用）
     */
    private static final int[] TAB_TITLES = {R.string.launch_tab_home, R.string.launch_tab_tao, R.string.groups,
            R.string.credit, R.string.launch_tab_cart, R.string.launch_tab_me};
    /**
     * Each class is instantiated by name when its tab is first chosen, so each needs a public
     * no-argument constructor.
     */
    private static final Class<?>[] TAB_FRAGMENTS = {HomeMainFragment.class, TaoMainFragment.class, PinTuanFragment.class,
            CreditMainFragment.class, CartMainFragment.class, UserCenterFragment.class};
    /**
     * All three arrays are read by the same index in onCreate and onTabSwitched, so they must keep
     * equal length and matching order.
     */
    private static final boolean[] TAB_USES_TOOLBAR = {true, false, false, false, true, true};

    public Toolbar toolbar;
    private TextView tvTitle;
    private FragmentTabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);

        UUStarApplication app = (UUStarApplication) getApplication();
        // Stays true until onDestroy clears it.
        app.setMainActivityRunning(true);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden because tvTitle shows the tab name.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tvTitle = (TextView) findViewById(R.id.tvTabTitle);
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tabHost is assigned further down, but a click can only arrive after onCreate
                // returns, so it is set by then.
                Fragment fragment = tabHost.getCurrentFragment();
                if (fragment instanceof OnTabChangeListener) {
                    ((OnTabChangeListener) fragment).onClickTitle(tvTitle);
                }
            }
        });

        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Must come before any addTab, because FragmentTabHost.addTab uses the context and
        // fragment manager stored here.
        tabHost.setup(mContext, getSupportFragmentManager(), R.id.realtabcontent);
        // This fills FragmentTabHost's own listener slot; the host stays the real TabHost listener
        // and calls this after committing its fragment transaction.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                onTabSwitched(tabId);
            }
        });
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (int i = 0; i < TAB_FRAGMENTS.length; i++) {
            String title = getString(TAB_TITLES[i]);
            TextView indicator = (TextView) inflater.inflate(R.layout.item_main_tab, tabHost.getTabWidget(), false);
            indicator.setText(title);
            // The title doubles as the tab tag and the fragment tag. Titles must therefore be
            // distinct, and a fragment restored after recreation is found again by its title.
            tabHost.addTab(tabHost.newTabSpec(title).setIndicator(indicator), TAB_FRAGMENTS[i], null);
        }
        tabHost.setCurrentTab(0);

        // 下次启动的广告
        WelcomeActivity.fetchLaunchAd(mContext);
        // Runs last so the links open on top of the fully built main screen.
        openPendingLinks(app);
    }

    /**
     * 启动时存下的链接（MainActivity 的 "url.scheme.launch"、启动广告）和推送的会话在主界面起来后打开
     */
    private void openPendingLinks(UUStarApplication app) {
        // Clearing the key before opening the link means each stored link opens only once, even if
        // this activity is created again.
        String launchUrl = Pref.getString("url.scheme.launch", mContext);
        if (!TextUtils.isEmpty(launchUrl)) {
            Pref.saveString("url.scheme.launch", "", mContext);
            SystemUtil.openUrl(mContext, launchUrl);
        }
        Uri pushData = app.getLastPushMessageIntentData();
        if (pushData != null) {
            // Cleared first for the same reason, so the push data is opened only once.
            app.setLastPushMessageIntentData(null);
            startActivity(new Intent(Intent.ACTION_VIEW, pushData));
        }
    }

    private void onTabSwitched(String tabId) {
        // The host has already moved to the new tab when this listener runs, so this index matches
        // tabId.
        int index = tabHost.getCurrentTab();
        tvTitle.setText(tabId);
        toolbar.setVisibility(TAB_USES_TOOLBAR[index] ? View.VISIBLE : View.GONE);
        // Has the options menu rebuilt for the newly chosen tab.
        supportInvalidateOptionsMenu();

        // 新建的 Fragment 还没加入，它自己在 onCreateView 里加载；已打开过的标签才通知
        Fragment fragment = tabHost.getCurrentFragment();
        // isAdded is false for a fragment made on this switch because commit() only schedules the
        // transaction.
        if (fragment == null || !fragment.isAdded()) return;
        if (fragment instanceof OnTabChangeListener) {
            ((OnTabChangeListener) fragment).onTabSelected(tabHost, tabHost.getCurrentTabView(), tabId, index);
        }
        // A fragment that implements both interfaces gets both calls, onTabSelected first.
        if (fragment instanceof TabHost.OnTabChangeListener) {
            ((TabHost.OnTabChangeListener) fragment).onTabChanged(tabId);
        }
    }

    /**
     * 标签页用本界面申请权限（SystemUtil.hasPermissions），结果交给当前标签的 Fragment（如我的：扫一扫）
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment fragment = tabHost.getCurrentFragment();
        // The support library encodes requests made by a fragment itself with upper 16 bits set
        // and super already routes those. Only codes from the activity's own requests are
        // forwarded here, to avoid a second delivery.
        if ((requestCode & 0xffff0000) == 0 && fragment != null) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        ((UUStarApplication) getApplication()).setMainActivityRunning(false);
        super.onDestroy();
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }
}
