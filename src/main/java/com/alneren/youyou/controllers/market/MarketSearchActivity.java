/*
 * Hosts a MarketFragment below a toolbar, forwards search text to it, and returns the fragment's
 * cart when leaving. onCreate adds the fragment on first creation or looks up the restored one,
 * and initToolbar attaches SearchManage to the search view. Each search callback reloads the
 * fragment's goods with the new text. Back and the home button both end through finishWithResult,
 * which puts the fragment's mAllListGoodsMap into the result under allGoodsMap.
 */
package com.alneren.youyou.controllers.market;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.customview.SearchManage;

public class MarketSearchActivity extends YCBaseFragmentActivity implements SearchManage.SearchListener {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    private MarketFragment marketFragment;
    @Bind(R.id.lySearchView)
    View mSearchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_market_search);
        ButterKnife.bind(this);
        // A restored instance already has the fragment in R.id.lyFgm, so it is looked up rather
        // than added again, which would stack a duplicate.
        if (savedInstanceState == null) {
            marketFragment = new MarketFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.lyFgm, marketFragment).commit();
        } else {
            marketFragment = (MarketFragment) getSupportFragmentManager().findFragmentById(R.id.lyFgm);
        }

        initToolbar();
    }

    private void initToolbar() {
        this.setSupportActionBar(toolbar);
        toolbar.setTitle("");

        SearchManage searchManage = new SearchManage();
        searchManage.initSearch(this, mSearchView, null);
    }

    @Override
    protected void bindParam(Bundle args) {
    }

    private void searchGoods(String searchString) {
        // marketFragment must be set by onCreate before any search arrives.
        marketFragment.loadGoods(true, true, searchString);
    }

    @Override
    public void onSearchListener(String searchString) {
        searchGoods(searchString);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // This finishes the activity but still falls through to super, so the item is not
            // reported as consumed here.
            finishWithResult(false);
        }

        return super.onOptionsItemSelected(item);
    }

    void finishWithResult(boolean isBuyOder) {
        Intent intent = new Intent();
        intent.putExtra("allGoodsMap", marketFragment.mAllListGoodsMap);
        // isBuyOrder is put only when true. In every other case the extra is absent rather than
        // false.
        if (isBuyOder) {
            intent.putExtra("isBuyOrder", true);
        }
        this.setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }
}
