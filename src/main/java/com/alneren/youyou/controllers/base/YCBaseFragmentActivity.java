package com.alneren.youyou.controllers.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 所有页面的基类。onCreate 中先把启动参数交给 bindParam，子类的 onCreate 随后继续。
 */
public abstract class YCBaseFragmentActivity extends AppCompatActivity {

    /**
     * 当前页面自身
     */
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        bindParam(getIntent().getExtras());
    }

    /**
     * 绑定启动参数
     *
     * @param args 启动 Intent 的 extras，null 则表示不用绑定任何参数
     */
    protected abstract void bindParam(Bundle args);
}
