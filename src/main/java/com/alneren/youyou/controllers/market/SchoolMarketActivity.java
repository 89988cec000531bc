package com.alneren.youyou.controllers.market;

import android.os.Bundle;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * 学校市场（uustar://schoolMarket）：承载 MarkPagerFragment
 */
public class SchoolMarketActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_market);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MarkPagerFragment()).commit();
        }
    }

    @Override
    protected void bindParam(Bundle args) {
    }
}
