/*
 * Shows the campus purchase screen by inflating its layout, installing the bound toolbar as the
 * action bar, and placing a NewSchoolBuyFragment in the container view.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * 校园代购
 */
public class SchoolBuyActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    NewSchoolBuyFragment schoolBuyFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_list);
        // Binding must come after setContentView so the toolbar exists, and before
        // setSupportActionBar, which would otherwise get null.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // On recreation the fragment manager restores the earlier fragment, so adding again would
        // stack a duplicate; schoolBuyFragment then stays null.
        if (savedInstanceState == null) {
            schoolBuyFragment = new NewSchoolBuyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, schoolBuyFragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }
}
