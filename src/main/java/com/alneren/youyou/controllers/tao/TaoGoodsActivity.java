/*
 * Shows a goods list screen whose fragment depends on the cat_id query parameter of the launching
 * intent's data URI. The value "2" puts in Tao99GoodsListFragment, and any other value gets
 * TaoGoodsListFragment, including a missing URI or parameter.
 */
package com.alneren.youyou.controllers.tao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class TaoGoodsActivity extends YCBaseFragmentActivity{

    /**
     * Null until bindParam reads it, and still null when the intent has no data URI or no cat_id
     * parameter.
     */
    private String categoryId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_goods);

        // The list fragment is put in only on first creation; after recreation the restored one
        // is kept.
        if(savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // The constant is compared first, so a null categoryId falls through to the default
            // list.
            if("2".equals(categoryId)) {
                transaction.replace(R.id.fragment_container, new Tao99GoodsListFragment());
            }
            else {
                transaction.replace(R.id.fragment_container, new TaoGoodsListFragment());
            }

            transaction.commit();
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if(uri == null){
            return;
        }
        categoryId = uri.getQueryParameter("cat_id");
    }
}
