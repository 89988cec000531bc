/*
 * Shows a grid of tiles, each opening another screen. onCreate loads the tile titles, sets up the
 * action bar, wires the click handler and then attaches the adapter. Three parallel arrays,
 * indexed by grid position, describe the tiles: targetActivities, backgroundResIds and titles.
 */
package com.alneren.youyou.controllers.home.blackboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.job.JobListActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;

/**
 * Function: 校园黑板报
 */
public class BlackboardActivity extends YCBaseFragmentActivity {

    private String[] titles;

    private GridView gridView;
    /**
     * Indexed by the clicked grid position, in step with backgroundResIds: position 0 opens
     * SecondHandActivity and position 1 opens JobListActivity.
     */
    private Class[] targetActivities = {SecondHandActivity.class, JobListActivity.class};
    private int[] backgroundResIds = {R.drawable.yc_bg_second, R.drawable.yc_bg_job};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blackboard);
        initViews();
        initItemClickListener();
        initAdapter();
    }

    private void initAdapter() {
        gridView.setAdapter(new BlackboardAdapter());
    }

    private void initItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes targetActivities directly, so the grid order must match
                // this array.
                Intent intent = new Intent(mContext, targetActivities[position]);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // The string array needs at least as many entries as backgroundResIds, because getView
        // reads it at the same positions.
        titles = getResources().getStringArray(R.array.black_board);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.black_board));
        }

        gridView = (GridView) findViewById(R.id.gvBlackboard);
    }

    @Override
    protected void bindParam(Bundle bundle) {
    }

    private class BlackboardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The tile count comes from backgroundResIds, so adding a tile means extending all
            // three arrays together.
            return backgroundResIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated on every call, and convertView is not reused.
            TextView textView = (TextView) getLayoutInflater().inflate(R.layout.grid_item_blackboard, null);
            textView.setBackgroundResource(backgroundResIds[position]);
            textView.setText(titles[position]);
            return textView;
        }

    }

}
