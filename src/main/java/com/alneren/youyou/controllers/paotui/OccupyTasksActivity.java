/*
 * Shows the paged list of tasks the user has grabbed, with pull-to-refresh and load-more. onCreate
 * binds the views, sets the title, wires the recycler and loads the first page. A swipe refresh, a
 * "pageRefresh" broadcast or an OK result from a started screen reloads from offset 0, while
 * load-more requests from the current list size. Pages are merged into the tasks list that the
 * adapter shares, and dataChanged decides whether the caller gets RESULT_OK on leaving.
 */
package com.alneren.youyou.controllers.paotui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.adapter.RunListAdapter;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.run.Task;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OccupyTasksActivity extends YCBaseFragmentActivity {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.emptyView)
    View    emptyView;
    @Bind(R.id.tool_bar)        Toolbar toolbar;

    /**
     * Offset of the latest request; each callback uses its own captured copy instead.
     */
    private int       offset;
    /**
     * Server-reported total, compared with tasks.size() to decide whether more pages remain.
     */
    private int       totalCount;
    /**
     * Set once any started screen returns RESULT_OK and never cleared, so the caller is told to
     * refresh.
     */
    private boolean   dataChanged;
    /**
     * The same list instance is handed to the adapter and is only modified in place, which is why
     * notifyDataSetChanged is enough to show changes.
     */
    private List<Task> tasks        = new ArrayList<>();
    private RunListAdapter adapter;

    /**
     * A non-null requestCode requires the context to be an Activity, because it is cast for
     * startActivityForResult; with null the screen is started without a result.
     */
    public static void startInstance(Context context, Integer requestCode) {
        Intent intent = new Intent(context, OccupyTasksActivity.class);
        if (requestCode != null) {
            ((Activity)context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }

    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_occupy_tasks);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("已抢任务");
        setupRecyclerView();

        loadTasks(true);
    }

    private void setupRecyclerView() {
        // Vertical scrolling is disabled while the refresh spinner is showing, so the list cannot
        // be scrolled during a reload.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);

        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both refresh and load-more wait 500 ms before requesting.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTasks(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadTasks(false);
                    }
                }, 500);
            }
        });

        // 页面刷新广播
        getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter("pageRefresh"));
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTasks(true);
        }
    };

    private void loadTasks(final boolean refresh) {
        // For example, with 20 tasks shown, load-more requests offset 20 and refresh requests 0.
        // The value is captured so that a later call overwriting offset cannot change how this
        // response is merged.
        final int requestOffset = refresh ? 0 : tasks.size();
        offset = requestOffset;
        APIPaotuiRequest.tasksOccupy(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestObject, Object responseObject) {
                swipeRefreshLayout.setRefreshing(false);
                // A null first page shows the empty view; a null later page is ignored and keeps
                // the current list.
                if (responseObject == null && requestOffset == 0) {
                    recyclerView.showEmptyView(true);
                    return;
                }

                if (responseObject == null) return;

                JSONObject jsonObject = (JSONObject)responseObject;

                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("pts");
                List<Task> taskList = ICGson.getInstance().fromJson(jsonArray.toString(),
                        new TypeToken<List<Task>>() {}.getType());

                // Only a first-page response clears the list, so a refresh replaces the contents
                // and load-more appends.
                if (requestOffset == 0) {
                    tasks.clear();
                }
                tasks.addAll(taskList);

                updateAdapter();

                // For example, with total_count 25, pages of 20 and then 5 bring the size to 25
                // and switch the footer to no more data.
                if (tasks.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

            }

            @Override
            public void onFailure(Object requestObject, Object error) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void updateAdapter() {
        // The adapter is built once, with totalCount as it was at that moment; later loads only
        // notify it.
        if (adapter == null) {
            adapter = new RunListAdapter(mContext, tasks, totalCount, null, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen but reports RESULT_OK only if a started screen changed
        // data.
        if (dataChanged) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With no change, the home button falls through to the superclass handling instead of
        // finishing here.
        if (item.getItemId() == android.R.id.home) {
            if (dataChanged) {
                setResult(RESULT_OK);
                finish();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any OK result, whatever the request code, reloads from the first page and marks the data
        // as changed for the caller.
        if (resultCode == RESULT_OK) {
            loadTasks(true);
            dataChanged = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setupRecyclerView on the same application context.
        getApplicationContext().unregisterReceiver(refreshReceiver);
    }
}
