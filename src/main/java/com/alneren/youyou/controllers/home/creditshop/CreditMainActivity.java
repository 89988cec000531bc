/*
 * Shows the credit exchange layout and does nothing more in its own code; bindParam reads no
 * launch parameters.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.os.Bundle;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * Function: 兑换列表
 */

public class CreditMainActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit);
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }
}
