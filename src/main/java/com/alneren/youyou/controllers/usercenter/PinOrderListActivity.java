/*
 * Group-buy order screen that only sets its layout and installs the toolbar as the action bar. It
 * loads no data, and bindParam ignores the saved state.
 */
package com.alneren.youyou.controllers.usercenter;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * Description:拼团订单列表
 */
public class PinOrderListActivity extends YCBaseFragmentActivity {
	@Override
	protected void bindParam(Bundle savedInstanceState) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pin_order_list);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);

	}
}
