/*
 * Shows the cart screen: inflates its layout, makes the toolbar the action bar and hosts a
 * CartMainFragment in the container.
 */
package com.alneren.youyou.controllers.cart;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

public class CartActivity extends YCBaseFragmentActivity {

    public Toolbar toolbar;
    CartMainFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.alneren.youyou.R.layout.activity_cart);

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        // After recreation the fragment manager restores the fragment itself, so adding one again
        // would stack a duplicate.
        if (savedInstanceState == null) {
            mainFragment = new CartMainFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mainFragment).commit();
        } else {
            mainFragment = (CartMainFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

    }

    /**
     * Empty: no bundle values are read here.
     */
    @Override
    protected void bindParam(Bundle sis) {

    }
}
