/*
 * Shows the signed-in user's credit-shop redemption records as a paged list with pull-to-refresh
 * and load-more. onCreate binds the views, configures the recycler and starts the first load.
 * loadRecords fetches one page from an offset and either replaces or extends the shared records
 * list. RecordAdapter renders rows straight from that list. The refresh and load-more handlers set
 * the refreshing flag and call loadRecords, which reads that flag to pick offset 0 or the current
 * list size.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.models.home.CreditRecords;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordsActivity extends YCBaseFragmentActivity {

    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Only created when the list is empty, so only the first load shows a blocking progress
     * dialog; later loads leave it null.
     */
    private ProgressDialog progressDialog;
    /**
     * Total reported by the server, compared with records.size() to choose between the load-more
     * and no-more footers.
     */
    private int totalCount;
    int requestOffset;
    private List<CreditRecords> records = new ArrayList<>();
    /**
     * Stays false until a refresh handler runs, so the first load starts at records.size(), which
     * is 0.
     */
    private boolean refreshing;

    /**
     * Status codes matched against CreditRecords.getStatus(); they must stay final with constant
     * initializers to be usable as case labels in the adapter's switch.
     */
    private final int exchangingStatus = 1;//兑换中
    private final int successStatus = 2;//兑换成功

    /**
     * Views are bound before the toolbar and recycler use them, and the adapter exists before
     * loadRecords, because its callback calls notifyDataSetChanged on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();
        loadRecords();
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * Example: with 20 records loaded, a load-more requests offset 20 and appends; a refresh
     * requests offset 0 and replaces the list.
     */
    private void loadRecords() {
        progressDialog = records.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);
        requestOffset = refreshing ? 0 : records.size();//如果是刷新,每次从0开始请求
        // Captured as a final local so the callback judges this request by its own offset, even if
        // requestOffset changes before the response arrives.
        final int offset = requestOffset;
        APICreditRequest.fetchRecords(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(RecordsActivity.this, progressDialog);
                // No data at offset 0 means there are no records at all, so the list is emptied
                // and the empty view shown; no data on a later page keeps what is already loaded.
                if (data == null && offset == 0) {
                    records.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (data == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject json = (JSONObject) data;
                // optInt gives 0 when the key is absent, which makes any loaded list count as
                // complete.
                totalCount = json.optInt("total_count");

                JSONArray recordsArray = json.optJSONArray("records");
                List<CreditRecords> queryRecords = ICGson.getInstance().fromJson(recordsArray.toString(), new TypeToken<List<CreditRecords>>() {
                }.getType());
                // Clearing only for offset 0 makes a refresh replace the list while later pages
                // append.
                if (offset == 0) {
                    records.clear();
                }

                records.addAll(queryRecords);
                recyclerView.getAdapter().notifyDataSetChanged();

                // Example: totalCount 25 with 25 records shows no-more; with 20 records it offers
                // load-more.
                if (records.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            // A failed request only stops the spinner and closes the dialog; the list keeps its
            // current contents.
            @Override
            public void onFailure(Object code, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(RecordsActivity.this, progressDialog);
            }
        });
    }

    /**
     * 记录适配器
     */
    public class RecordAdapter extends ICRecyclerAdapter {

        /**
         * Every row uses one layout, so a single view type suffices.
         */
        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.list_item_record_credit, parent, false);
            RecordsHolder recordsHolder = new RecordsHolder(itemView);
            return recordsHolder;
        }

        @Override
        public int getBasicItemCount() {
            // The count reads the shared records list, which is why each change to it in
            // loadRecords is followed by notifyDataSetChanged.
            return records.size();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordsHolder) {
                RecordsHolder recordsHolder = (RecordsHolder) holder;
                CreditRecords creditRecords = records.get(position);
                CreditGoods creditGoods = creditRecords.getGoods();

                recordsHolder.image.setImageURI(Uri.parse(creditGoods.getPic()));
                recordsHolder.tvTitle.setText(creditGoods.getName());
                //兑换所需u币
                String creditStr = MessageFormat.format("{0}U币", creditGoods.getCredit());
                recordsHolder.tvCredit.setText(creditStr);
                //兑换状态
                switch (creditRecords.getStatus()) {
                    case exchangingStatus:
                        recordsHolder.tvStatus.setText("兑换中");
                        recordsHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));
                        break;
                    case successStatus:
                        recordsHolder.tvStatus.setText("兑换成功");
                        recordsHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.color_deep_red_primary));
                        break;
                    default:
                        recordsHolder.tvStatus.setText("取消兑换");
                        recordsHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                        break;
                }
            }
        }

        public class RecordsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.image)
            SimpleDraweeView image;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvCredit)
            TextView tvCredit;
            @Bind(R.id.tvStatus)
            TextView tvStatus;

            /**
             * Binding runs through the generated holder binder, which fills image, tvTitle,
             * tvCredit and tvStatus from itemView.
             */
            public RecordsHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                // 点击监听事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The row is disabled while the click is handled. NO_POSITION means the
                        // holder no longer maps to an item, so it is re-enabled and nothing opens.
                        view.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            view.setEnabled(true);
                            return;
                        }
                        CreditRecords creditRecords = records.get(position);
                        // Opens the record's detail screen by record id, without a request code.
                        RecordsHistoryInfoActivity.startInstance(mContext, creditRecords.getRecord_id(), null);
                        view.setEnabled(true);
                    }
                });
            }
        }
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new RecordAdapter());
        // Vertical scrolling is blocked while the swipe layout shows its refresh spinner.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        // Both handlers wait 500 ms and set refreshing inside the runnable, just before
        // loadRecords reads it, so the flag matches the action that triggered that load.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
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
}
