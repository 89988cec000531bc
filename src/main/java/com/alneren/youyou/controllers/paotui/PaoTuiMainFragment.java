package com.alneren.youyou.controllers.paotui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.adapter.RunListAdapter;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.run.Task;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园跑腿：学校附近的任务列表（uustar://paotuiHome），发布任务、已抢任务入口
 */
public class PaoTuiMainFragment extends YCBaseFragment {

    private static final int CREATE_TASK_REQUEST_CODE = 1119;
    private static final int OCCUPY_TASKS_REQUEST_CODE = 1120;

    private ICRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tvBadge;

    private List<Task> tasks = new ArrayList<>();
    private RunListAdapter adapter;

    /**
     * 任务按钮是否可点：别人发布的待抢任务（status 1）可以抢，自己未支付的任务（status 0）可以支付，其余只显示状态。
     */
    public static void setBtnEnable(Context context, int status, int authorUserId, TextView tvFee, TextView tvTaskStatus) {
        int userId = Member.getInstance(context).userId;
        boolean enable = (status == 1 && authorUserId != userId) || (status == 0 && authorUserId == userId);
        tvTaskStatus.setEnabled(enable);
        tvTaskStatus.setTextColor(ContextCompat.getColor(context, enable ? R.color.color_primary : R.color.text_color_hint));
        tvFee.setTextColor(ContextCompat.getColor(context, status <= 1 ? R.color.color_red_primary : R.color.text_color_hint));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pao_tui_main, container, false);
        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tool_bar);
        toolbar.setTitle("校园跑腿");
        if (getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        recyclerView = (ICRecyclerView) root.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        tvBadge = (TextView) root.findViewById(R.id.tvBadge);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(root.findViewById(R.id.emptyView));
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                loadTasks(true);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                loadTasks(false);
            }
        });

        // 发布任务
        root.findViewById(R.id.tvCreateTask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Member.getInstance(mContext).isLogin()) {
                    LoginActivity.startInstance(mContext, PaoTuiMainFragment.this, 1015, null);
                    return;
                }
                startActivityForResult(new Intent(mContext, CreateTaskActivity.class), CREATE_TASK_REQUEST_CODE);
            }
        });
        // 已抢任务
        root.findViewById(R.id.layoutOccupy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Member.getInstance(mContext).isLogin()) {
                    LoginActivity.startInstance(mContext, PaoTuiMainFragment.this, 1015, null);
                    return;
                }
                startActivityForResult(new Intent(mContext, OccupyTasksActivity.class), OCCUPY_TASKS_REQUEST_CODE);
            }
        });

        mContext.getApplicationContext().registerReceiver(refreshReceiver, new IntentFilter("pageRefresh"));
        loadTasks(true);
        return root;
    }

    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadTasks(true);
        }
    };

    private void loadTasks(final boolean refresh) {
        final int offset = refresh ? 0 : tasks.size();
        APIPaotuiRequest.paotuiList(mContext, offset, 0, 0, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestObject, Object responseObject) {
                swipeRefreshLayout.setRefreshing(false);
                if (refresh) {
                    tasks.clear();
                }
                JSONObject jsonObject = responseObject instanceof JSONObject ? (JSONObject) responseObject : null;
                JSONArray jsonArray = jsonObject == null ? null : jsonObject.optJSONArray("pts");
                if (jsonArray != null) {
                    List<Task> taskList = ICGson.getInstance().fromJson(jsonArray.toString(),
                            new TypeToken<List<Task>>() {}.getType());
                    tasks.addAll(taskList);
                }
                updateAdapter();
                if (tasks.isEmpty()) {
                    recyclerView.showEmptyView(true);
                } else if (tasks.size() >= jsonObject.optInt("total_count")) {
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
        loadUnfinishCount();
    }

    // 已抢未完成的任务数
    private void loadUnfinishCount() {
        if (!Member.getInstance(mContext).isLogin()) {
            tvBadge.setVisibility(View.GONE);
            return;
        }
        APIPaotuiRequest.unfinishCount(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestObject, Object responseObject) {
                int count = responseObject instanceof JSONObject ? ((JSONObject) responseObject).optInt("count") : 0;
                tvBadge.setText(String.valueOf(count));
                tvBadge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Object requestObject, Object error) {
            }
        });
    }

    private void updateAdapter() {
        if (adapter == null) {
            adapter = new RunListAdapter(mContext, tasks, 0, tvBadge, true);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            loadTasks(true);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.getApplicationContext().unregisterReceiver(refreshReceiver);
    }
}
