/*
 * Shows lottery prize records, fetched page by page through APICreditRequest.myRecords, in a
 * recycler list with pull-to-refresh and load-more. onCreate binds the views, sets up the list and
 * starts the first load. After that, the refresh and load-more handlers set the refreshing flag
 * and call loadRecords again after a 500 ms delay. loadRecords works out the request offset from
 * that flag and from the number of records held. Its callback replaces or extends the shared
 * records list, which the inner adapter reads for both item count and binding. Tapping a record's
 * express row passes its express id to SystemUtil.copyContent and confirms with a Snackbar.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.MyRecord;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LotteryNotesActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Total number of records reported by the server; after each page it is compared with
     * records.size() to choose between the load-more footer and the no-more-data state.
     */
    private int totalCount;
    /**
     * Records shown so far, in server order. The load callback clears or appends to this list, and
     * the adapter reads its size and its items by position.
     */
    private List<MyRecord> records = new ArrayList<>();
    /**
     * Set to true by the refresh handler and to false by the load-more handler just before
     * loadRecords runs. It is false on the first load, when records is empty, so the offset is 0
     * either way.
     */
    private boolean refreshing;
    /**
     * Offset of the latest request sent; each callback keeps its own copy to tell a first page
     * from a later one.
     */
    int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery_notes);
        // Views must be bound before initViews, which uses toolbar, recyclerView and the other
        // bound fields at once.
        ButterKnife.bind(this);
        initViews();
        loadRecords();
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    /**
     * When requestCode is non-null, context must be an Activity, because it is cast to one to
     * start for a result; with a null requestCode any Context works and a plain start is used.
     */
    public static void startInstanceFromAc(Context context, Integer requestCode) {
        Intent intent = new Intent(context, LotteryNotesActivity.class);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private void loadRecords() {
        // Only show the progress dialog on the first load
        final ProgressDialog loadingDialog = records.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // A refresh restarts at 0; otherwise the next page starts after the records already held,
        // so 20 loaded records give offset 20.
        offset = refreshing ? 0 : records.size();
        final int requestOffset = offset;

        APICreditRequest.myRecords(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
                SystemUtil.closeDialog(LotteryNotesActivity.this, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A null result on the first page means there are no records, so stale ones are
                // cleared and the empty view is shown. On a later page a null result only redraws,
                // leaving the records and the footer as they were.
                if (data == null && requestOffset == 0) {
                    records.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (data == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject dataObj = (JSONObject) data;
                totalCount = dataObj.optInt("total_count");
                JSONArray array = dataObj.optJSONArray("records");
                List<MyRecord> list = ICGson.getInstance().fromJson(array.toString(),
                        new TypeToken<List<MyRecord>>() {
                        }.getType());
                // A first-page response replaces the list instead of appending to it, so a refresh
                // does not duplicate records.
                if (requestOffset == 0)
                    records.clear();
                records.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();
                // With total_count 25, for example, the footer keeps offering load-more after 20
                // records and shows no more data after 25.
                if (records.size() >= totalCount)
                    recyclerView.showNoMoreData();
                else recyclerView.showLoadMore();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // On failure the records list is left untouched; only the dialog and the spinner
                // are closed before the error is shown.
                SystemUtil.closeDialog(LotteryNotesActivity.this, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void initViews() {
        setSupportActionBar(toolbar);
        // The spinner starts on, and the layout manager below blocks scrolling until a response
        // turns it off.
        swipeRefreshLayout.setRefreshing(true);

        recyclerView.setAdapter(new MyRecordsAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Block scrolling while a refresh is running
                return !swipeRefreshLayout.isRefreshing();
            }
        });

        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true,
                (int) getResources().getDimension(R.dimen.margin_16dp)));
        // The recycler view is given the empty view and the swipe layout it toggles itself, and
        // load-more is switched on so onLoadMore can fire.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers wait 500 ms on the view's message queue, then set refreshing so
                // that loadRecords picks offset 0 or the current record count.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadRecords();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        loadRecords();
                    }
                }, 500);
            }
        });
    }

    public class MyRecordsAdapter extends ICRecyclerAdapter {

        class RecordViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.image)
            SimpleDraweeView imageView;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvMoney)
            TextView tvMoney;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvStatus)
            TextView tvStatus;
            @Bind(R.id.expressName)
            TextView tvExpressName;
            @Bind(R.id.expressId)
            TextView tvExpressId;
            @Bind(R.id.lyExpress)
            View lyExpress;

            RecordViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                lyExpress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is disabled while the tap is handled and re-enabled on every
                        // exit path, so repeated taps are ignored while it runs.
                        view.setEnabled(false);
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not tied to an adapter position at the
                        // moment, for example during a pending layout, so the tap is dropped.
                        if (position == RecyclerView.NO_POSITION) {
                            view.setEnabled(true);
                            return;
                        }
                        // The adapter position is used directly as the index into records, the
                        // same mapping onBindItemViewHolder uses.
                        MyRecord record = records.get(position);
                        if (TextUtils.isEmpty(record.getExpress_id())) {
                            view.setEnabled(true);
                            return;
                        }
                        SystemUtil.copyContent(mContext, record.getExpress_id());
                        Snackbar.make(getWindow().getDecorView(),
                                R.string.copySuccessExpress,
                                Snackbar.LENGTH_LONG).show();
                        view.setEnabled(true);
                    }
                });
            }
        }

        @Override
        public int getBasicItemCount() {
            return records.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every record uses the same row layout, so a single view type 0 is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView adds the item view to parent itself;
            // parent is still passed so the row's layout params resolve against it.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_my_record, parent, false);
            return new RecordViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordViewHolder) {
                RecordViewHolder vh = (RecordViewHolder) holder;
                MyRecord record = records.get(position);
                vh.tvTime.setText(String.format("中奖日期：%s", record.getTime()));
                // A record whose status equals the parsed ship_status_yes constant shows as
                // shipped; any other status shows as not shipped.
                vh.tvStatus.setText(record.getStatus() == Integer.parseInt(Constants.App.ship_status_yes) ?
                        "已发货" : "未发货");
                vh.imageView.setImageURI(Uri.parse(record.getPic()));
                vh.tvTitle.setText(record.getName());
                vh.tvMoney.setText(record.getPrice_text());
                // Holders are recycled, so visibility is set on both paths; the express row
                // appears only when both the express name and the express id are non-empty.
                if (TextUtils.isEmpty(record.getExpress_id()) || TextUtils.isEmpty(record.getExpress_name())) {
                    vh.lyExpress.setVisibility(View.GONE);
                    return;
                }
                vh.lyExpress.setVisibility(View.VISIBLE);
                vh.tvExpressName.setText(String.format("物流公司：%s", record.getExpress_name()));
                vh.tvExpressId.setText(String.format("快递单号：%s", record.getExpress_id()));
            }
        }
    }
}
