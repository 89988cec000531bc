/*
 * Shows the user's message screen: it sets the activity_message layout, makes its tool_bar view
 * the support action bar, and reads no launch parameters in bindParam.
 */
package com.alneren.youyou.controllers.usercenter.message;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * 我的消息
 */
public class MessageActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        //设置toolbar
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

}
