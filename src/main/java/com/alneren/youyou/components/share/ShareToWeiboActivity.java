package com.alneren.youyou.components.share;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;

/**
 * Hosts the Weibo share editor. The intent extras are handed to the fragment and must hold
 * ShareParams under SHARE_PARAMS.
 */
public class ShareToWeiboActivity extends YCBaseFragmentActivity
{

    @Override
    protected void bindParam(Bundle savedInstance)
    {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_weibo);

        ShareToWeiboActivity$ShareToWeiboFragment fragment = new ShareToWeiboActivity$ShareToWeiboFragment();
        // The fragment is built every time but only added on first creation. After recreation the
        // restored fragment is kept and this one is dropped.
        fragment.setArguments(getIntent().getExtras());

        if(savedInstanceState == null)
        {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }

        if(getActionBar() != null)
        {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share_weibo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }
}
