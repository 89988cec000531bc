package com.alneren.youyou.controllers.paotui;

import android.os.Bundle;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * uustar://paotuiHome 的宿主：只放 PaoTuiMainFragment
 */
public class PaoTuiMainActivity extends YCBaseFragmentActivity {

    @Override
    protected void bindParam(Bundle args) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pao_tui_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new PaoTuiMainFragment()).commit();
        }
    }
}
