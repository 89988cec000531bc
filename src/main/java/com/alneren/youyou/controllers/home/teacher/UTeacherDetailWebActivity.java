/*
 * Opens one recommendation's link in a web view screen. startInstance puts the same link under
 * both the "url" and "wap" extras, bindParam keeps the "url" string from the bundle it gets, and
 * onCreate loads that URL after the parent setup.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alneren.youyou.controllers.common.activity.WebViewActivity;

public class UTeacherDetailWebActivity extends WebViewActivity {

    String url;
    public static void startInstance(Context context, String url) {
        Intent intent = new Intent(context, UTeacherDetailWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("wap", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(url);

    }

    @Override
    protected void bindParam(Bundle paramBundle) {
        super.bindParam(paramBundle);
        // A null bundle leaves url null, and onCreate then passes null to loadUrl.
        if (paramBundle != null) {
            url = paramBundle.getString("url");
        }
    }
}
