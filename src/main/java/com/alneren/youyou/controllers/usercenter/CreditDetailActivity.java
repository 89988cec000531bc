/*
 * Shows the member's current credit count and a paged list of credit records with pull-to-refresh
 * and load-more; a tap on the notes opens a web page. Two lists are kept in step: records holds
 * the parsed entries and sets the next page offset, while items wraps each entry as a typed row
 * that WalletAdapter draws. loadCreditDetails appends to both on success. The refresh paths empty
 * items themselves before reloading, and records is emptied inside the success callback when
 * refresh is true.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.Record;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreditDetailActivity extends YCBaseFragmentActivity {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tvCreditCount)
    TextView tvCreditCount;
    @Bind(R.id.tvCreditNotes)
    TextView tvCreditNotes;
    /**
     * Parsed records; its size is the offset of the next page.
     */
    private List<Record> records = new ArrayList<>();
    /**
     * Rows the adapter draws, one ListItemModel per record. Only the refresh paths clear it;
     * loadCreditDetails never does.
     */
    private List<ListItemModel> items = new ArrayList<>();
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credit_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Shows the credits value stored on the Member instance; it is not read again when the
        // list refreshes.
        tvCreditCount.setText(Member.getInstance(mContext).credits);
        tvCreditNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The page address comes from the url_u_bi string resource and is passed under the
                // wap key.
                intent.putExtra("wap", getString(R.string.url_u_bi));
                startActivity(intent);
            }
        });

        mRecyclerView.setAdapter(new WalletAdapter());
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // items and records are emptied together at once. The refresh flag still
                        // forces offset 0.
                        items.clear();
                        records.clear();
                        loadCreditDetails(true);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCreditDetails(false);
                    }
                }, 500L);
            }
        });

        // The initial load passes false, but records is empty, so the offset is still 0.
        loadCreditDetails(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either of these two result codes the rows are dropped and the list reloads from
        // offset 0. records is emptied in the success callback because refresh is true.
        if (resultCode == 1119 || resultCode == 1120) {
            items.clear();
            loadCreditDetails(true);
        }
    }

    private void loadCreditDetails(final boolean refresh) {

        ProgressDialog shownDialog = null;
        // The blocking dialog shows only when no swipe or load-more indicator is already active;
        // otherwise progressDialog stays null.
        if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading())
            shownDialog = SystemUtil.showMtrlProgress(this.mContext);
        final ProgressDialog progressDialog = shownDialog;
        // E.g. with 10 records held and refresh false, the request asks for offset 10.
        int offset = (refresh ? 0 : records.size());
        ApiUserCenterRequest.fetchCreditDetail(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progressDialog);
                // records is cleared only when a response arrives; items must be cleared by the
                // caller.
                if (refresh)
                    records.clear();
                // A null body or a missing records array only redraws what items already holds.
                if (payload == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONArray jsonArray = ((JSONObject)payload).optJSONArray("records");
                if (jsonArray == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                List<Record> loaded = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Record>>() {
                }.getType());
                records.addAll(loaded);
                for (int i = 0; i < loaded.size(); i ++) {
                    // Each record becomes a row tagged with the single record view type, which
                    // getBasicItemViewType later returns.
                    items.add(new ListItemModel(ViewType.VIEW_TYPE_Record.ordinal(), loaded.get(i)));
                }
                // Example: 10 records of a total of 25 shows load-more. A missing total_count
                // reads as 0, so any size, even 0, shows no-more-data.
                int total_count = ((JSONObject)payload).optInt("total_count");
                if (records.size() >= total_count)
                    mRecyclerView.showNoMoreData();
                else
                    mRecyclerView.showLoadMore();
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // A failure leaves both lists as they were.
                SystemUtil.closeDialog(activity, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Row kinds; the ordinal is the view type number, 0 for records.
     */
    enum ViewType {
        VIEW_TYPE_Record
    }

    @Override
    protected void bindParam(Bundle bundle) {

    }

    /**
     * Draws items rather than records, so the row count and view types come from the wrapped list.
     */
    protected class WalletAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Only the record type gets a holder; any other view type yields null.
            if (viewType == ViewType.VIEW_TYPE_Record.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_record, parent, false);
                return new PersonViewHolder(view);
            } else {
                return null;
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Skips positions past the end of items and holders of any other class.
            if (position < items.size() && holder instanceof PersonViewHolder) {
                PersonViewHolder viewHolder = (PersonViewHolder) holder;
                Record record = (Record) (items.get(position).getData());
                viewHolder.tvContent.setText(record.getTitle());
                // Negative amounts already carry their sign; positive ones get a "+"
                viewHolder.tvMoney.setText(record.getMoney().contains("-") ?
                        record.getMoney() : "+" + record.getMoney());
                // The title line is hidden, and the record's title goes into the content text
                // instead.
                viewHolder.tvTitle.setVisibility(View.GONE);
                // Example: "-5" keeps its text and takes color_primary, while "5" shows as "+5" in
                // color_green_primary.
                if (record.getMoney().contains("-"))
                    viewHolder.tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
                else viewHolder.tvMoney.setTextColor(ContextCompat.getColor(mContext, R.color.color_green_primary));
                viewHolder.tvTime.setText(record.getTime());
            }
        }

        protected class PersonViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvTitleForListWalletRecord)
            TextView tvTitle;
            @Bind(R.id.tvContentForListWalletRecord)
            TextView tvContent;
            @Bind(R.id.tvTimeForListWalletRecord)
            TextView tvTime;
            @Bind(R.id.tvMoneyForListWalletRecord)
            TextView tvMoney;

            /**
             * ButterKnife fills the four fields from this row view through the matching binder.
             */
            public PersonViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
