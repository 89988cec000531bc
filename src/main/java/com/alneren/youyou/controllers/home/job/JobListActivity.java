/*
 * Shows a paged list of job posts. The list can be refreshed by swiping, extended by reaching its
 * end, and added to through the floating button. loadJobs requests a page from APIJob.jobList at
 * an offset taken from jobs; its callback updates that list and the recycler's footer state, then
 * notifies the adapter. JobAdapter draws its rows from the same list. A new post from
 * JobAddActivity returns through onActivityResult and goes to the top, or the whole list is
 * reloaded when no post comes back. Tapping a row opens its link in a web page.
 */
package com.alneren.youyou.controllers.home.job;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Job;
import com.alneren.youyou.service.APIJob;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.CreditUtil;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 就业列表
 */
public class JobListActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.fab)
    FloatingActionButton ivAdd;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * Shared by loadJobs, onActivityResult and JobAdapter; its size is the offset loadJobs sends
     * when loading more.
     */
    private List<Job> jobs = new ArrayList<>();
    private Activity activity = this;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        initRecyclerView();
        // On the first load neither the swipe spinner nor the adapter is loading, so loadJobs
        // shows its blocking progress dialog.
        loadJobs(true);
    }

    private void initRecyclerView() {
        mRecyclerView.setAdapter(new JobAdapter());
        // Vertical scrolling is turned off while the refresh spinner shows, so a scroll cannot
        // start a load-more during a refresh.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both refresh and load-more wait 500 ms before calling loadJobs.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadJobs(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadJobs(false);
                    }
                }, 500);
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users open the add form under request code 1112, which
                // onActivityResult matches. Others go to login under 1015, which onActivityResult
                // ignores, so they tap again after logging in.
                if (Member.getInstance(mContext).isLogin()) {
                    Intent intent = new Intent();
                    intent.setClass(mContext,JobAddActivity.class);
                    startActivityForResult(intent,1112);
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivityForResult(intent, 1015);
                }
            }
        });
    }

    private void loadJobs(final boolean refresh) {
        // A blocking dialog appears only when neither the swipe spinner is refreshing nor the
        // adapter reports isLoading. Refresh and load-more then rely on their own indicators, and
        // the dialog stays null.
        final ProgressDialog dialog = !swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading() ? SystemUtil.showMtrlProgress(mContext) : null;
        // A refresh asks from offset 0; a load-more asks from the current count, so with 20 jobs
        // shown the request uses offset 20.
        int offset = refresh ? 0 : jobs.size();
        APIJob.jobList(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, dialog);
                // The list is cleared in the callback rather than before the request, so old rows
                // stay visible until the new page arrives. A failed refresh leaves them in place.
                if (refresh) {
                    jobs.clear();
                }
                if (data == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    JSONObject jobObject = (JSONObject)data;
                    JSONArray jobArray = jobObject.optJSONArray("jobs");
                    // Without a "jobs" array the adapter is still notified, since a refresh may
                    // have cleared the list, but the footer state stays as it was.
                    if (jobArray == null) {
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                        return;
                    }
                    List<Job> jobs_ = ICGson.getInstance().fromJson(jobArray.toString(),new TypeToken<List<Job>>(){}.getType());
                    jobs.addAll(jobs_);
                    // optInt gives 0 when total_count is missing. A total of 0 shows the blank
                    // state and returns before notifying the adapter. Example: total 45 with 40
                    // loaded leads to showLoadMore; once 45 are loaded, showNoMoreData.
                    int data_total = jobObject.optInt("total_count");
                    if (data_total == 0) {
                        mRecyclerView.showBlank();
                        return;
                    } else if (jobs.size() >= data_total) {
                        mRecyclerView.showNoMoreData();
                    } else {
                        mRecyclerView.showLoadMore();
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                // The list is left as it was; the dialog and spinner are stopped so the user can
                // retry by swiping or scrolling.
                SystemUtil.closeDialog(activity, dialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext,data);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the add screen counts. With an intent, its Job goes to index 0 and
        // the credit dialog shows that job's credit; with no intent the list reloads from offset
        // 0.
        if (requestCode == 1112 && resultCode == RESULT_OK) {
            if (data != null) {
                Job job = (Job)data.getSerializableExtra("job");
                jobs.add(0,job);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                CreditUtil.showCreditDialog(mContext,job.getCredit());
            } else {
                loadJobs(true);
            }
        }
    }

    /**
     * Every row comes straight from jobs and uses the single view type 0.
     */
    private class JobAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return jobs.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_job, parent, false);
            return new PersonViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or past jobs.size() are left unbound.
            if (position < jobs.size()) {
                PersonViewHolder personHolder = (PersonViewHolder)holder;
                final Job job = jobs.get(position);
                personHolder.titleView.setText(job.getTitle());
                personHolder.companyView.setText(job.getCompany_name());
                personHolder.salaryView.setText(job.getSalary());
                // The create time is shown in the pattern year-month-day hour:minute:second.
                personHolder.createTimeView.setText(DateUtil.getTimeString(job.getCreate_time(),"yyyy-MM-dd HH:mm:ss"));

                // Type 1 is shown as part-time on a light blue background; any other type gets the
                // full-job label on dark yellow.
                personHolder.typeView.setText(job.getType() == 1 ? getString(R.string.job_part): getString(R.string.text_all_job));
                personHolder.typeView.setBackgroundColor(job.getType() == 1 ? getResources().getColor(android.R.color.holo_blue_light) : getResources().getColor(R.color.color_yellow_primary_dark));
                personHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // job is captured as final, so each row opens its own title and link in
                        // WebViewActivity.
                        WebViewActivity.startInstance(mContext,job.getTitle(),job.getLink());
                    }
                });
            }
        }

        /**
         * Finds the row's views once when the holder is created, so binding only sets text and
         * listeners.
         */
        protected class PersonViewHolder extends RecyclerView.ViewHolder {
            private TextView titleView;
            private TextView companyView;
            private TextView salaryView;
            private TextView createTimeView;
            private TextView typeView;
            private LinearLayout itemContainer;

            public PersonViewHolder(View itemView) {
                super(itemView);
                titleView = (TextView)itemView.findViewById(R.id.tvTitleJobList);
                companyView = (TextView)itemView.findViewById(R.id.tvComPanyJobList);
                salaryView = (TextView)itemView.findViewById(R.id.tvSalaryJobList);
                createTimeView = (TextView)itemView.findViewById(R.id.tvCreateTimeJobList);
                typeView = (TextView)itemView.findViewById(R.id.tvJobType);
                itemContainer = (LinearLayout)itemView.findViewById(R.id.linearJobForListItem);
            }
        }

    }
}
