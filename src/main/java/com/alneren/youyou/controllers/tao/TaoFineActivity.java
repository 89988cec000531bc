/*
 * Hosts the featured list. onCreate sets a layout with a fragment container and, on first creation
 * only, places a new TaoFineListFragment in it.
 */
package com.alneren.youyou.controllers.tao;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * 精选列表页面
 */

public class TaoFineActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_fine);
        //替换Fragment
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // replace runs only on first creation; a fragment restored into fragment_container
            // after recreation is kept.
            transaction.replace(R.id.fragment_container, new TaoFineListFragment());
            transaction.commit();
        }
    }

    /**
     * No intent parameters are read; the list fragment gets no arguments from here.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

}
