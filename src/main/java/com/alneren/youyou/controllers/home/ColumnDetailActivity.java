/*
 * Shows a web page described by the intent's data URI. When the URI host is "column", its query
 * string is passed to WebViewActivity's loadUrl.
 */
package com.alneren.youyou.controllers.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.alneren.youyou.controllers.common.activity.WebViewActivity;

public class ColumnDetailActivity extends WebViewActivity {

    String columnQuery;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // If nothing set columnQuery during super.onCreate (no data, or another host), the
        // activity closes without loading anything.
        if (columnQuery == null) {
            finish();
            return;
        }
        loadUrl(columnQuery);
    }

    @Override
    protected void bindParam(Bundle bundle) {
        Intent intent = getIntent();
        Uri data = intent.getData();
        if(data == null){
            return;
        }
        String host = data.getHost();
        // The host is matched exactly, so a URI with host column and query a=1 loads "a=1".
        if(host.equals("column")){
            columnQuery = data.getQuery();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

}
