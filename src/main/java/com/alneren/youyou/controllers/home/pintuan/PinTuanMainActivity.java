/*
 * Hosts the PinTuan screen: onCreate sets the activity_pin_tuan layout, and bindParam reads no
 * parameters.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.os.Bundle;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class PinTuanMainActivity extends YCBaseFragmentActivity {
    @Override
    protected void bindParam(Bundle param) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan);
    }
}
