/*
 * Shows one fixed web page in the inherited web view; it takes no launch parameters, so bindParam
 * does nothing.
 */
package com.alneren.youyou.controllers.home;

import android.os.Bundle;

import com.alneren.youyou.controllers.common.activity.WebViewActivity;

public class UBiStoreActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl("http://web.example/u_store");
    }

    @Override
    protected void bindParam(Bundle bundle) {
    }
}
