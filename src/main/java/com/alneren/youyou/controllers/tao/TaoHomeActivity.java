/*
 * Hosts the home screen by inflating its layout; it reads no launch parameters, so bindParam is
 * left empty.
 */
package com.alneren.youyou.controllers.tao;

import android.os.Bundle;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class TaoHomeActivity extends YCBaseFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_home);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }
}
