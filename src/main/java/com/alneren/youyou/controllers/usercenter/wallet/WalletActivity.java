/*
 * Shows the user's wallet: a header with balance and verification status, an optional withdrawal
 * fee, and a paged list of money records. onCreate binds the views, wires the RecyclerView to the
 * swipe-refresh layout, then calls loadWallet, loadFee and loadRecords. Pull-to-refresh, load-more
 * and a RESULT_OK return from a launched screen rerun loadWallet and loadRecords. records keeps
 * the parsed Record objects and items keeps one ListItemModel per record for WalletAdapter. Both
 * lists are shared by the network callbacks and grow in step, because the next page offset is
 * records.size() while the adapter reads only items.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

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
import android.widget.Button;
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
import com.alneren.youyou.models.Record;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.service.APIWallet;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WalletActivity extends YCBaseFragmentActivity {


    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tvMoneyForListItemWalletHead)
    TextView tvMoney;
    @Bind(R.id.tvAuthorityForListItemWalletHead)
    TextView tvAuthor;
    @Bind(R.id.btnCashForListItemWalletHead)
    Button btnCash;
    @Bind(R.id.lyFee)
    View lyFee;
    @Bind(R.id.tvPriceFee)
    TextView tvPriceFee;
    /**
     * Loaded records in server order. Its size is the offset for the next page and is compared
     * with total_count to decide whether more pages remain.
     */
    private List<Record> records = new ArrayList<>();
    /**
     * Adapter rows, one per record, appended in the same order as records. WalletAdapter reads
     * only this list.
     */
    private List<ListItemModel> items = new ArrayList<>();

    /**
     * Used by the inner adapter to resolve string resources.
     */
    private Activity activity = this;

    /**
     * The only row type. Its ordinal is stored in each ListItemModel and matched in
     * onCreateItemViewHolder.
     */
    enum ItemViewType {
        VIEW_TYPE_Record
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        // The fee row stays hidden until loadWallet reports a verified user.
        lyFee.setVisibility(View.GONE);
        setSupportActionBar(toolbar);

        // The spinner shows from the start and is cleared by loadRecords' callback on either
        // success or failure.
        swipeRefreshLayout.setRefreshing(true);
        mRecyclerView.setAdapter(new WalletAdapter());
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Scrolling is blocked while the spinner shows, including during the window when
                // items is cleared and refilled.
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reload after 500 ms. items and records are emptied right away, and the first
                // page is requested from offset 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        items.clear();
                        records.clear();
                        loadWallet();
                        loadRecords(true);
                    }
                }, 500);
            }

            // Requests the next page 500 ms later, starting at the current records.size().
            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords(false);
                    }
                }, 500);
            }
        });
        // For the first load, refresh is false, but records is still empty, so the page starts at
        // offset 0 either way.
        loadWallet();
        loadFee();
        loadRecords(false);
    }


    /**
     * Fetches the withdrawal fee into tvPriceFee. A missing or empty fee becomes "0.00" before
     * getDoubleNum formats it behind "¥". Null data and failures leave the label as it is.
     */
    private void loadFee() {
        APIWallet.fee(mContext, 0, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                if (data == null) {
                    return;
                } else {
                    JSONObject json = (JSONObject) data;
                    String fee = json.optString("fee");
                    fee = StringUtil.isEmpty(fee) ? "0.00" : fee;
                    tvPriceFee.setText(String.format("¥%s", StringUtil.getDoubleNum(fee)));
                }

            }

            @Override
            public void onFailure(Object code, Object data) {

            }
        });

    }

    /**
     * Any RESULT_OK, whichever of the requests 1119, 1120 or 0 returned it, reloads the header and
     * the first record page. The fee is not reloaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            items.clear();
            records.clear();
            loadWallet();
            loadRecords(true);

        }
    }

    /**
     * 加载钱包信息
     */
    private void loadWallet() {
        // On null data, only the adapter is notified and the header views are left unchanged. A
        // failure shows a dialog.
        APIWallet.wallet(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                if (data == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    JSONObject json = (JSONObject) data;
                    final String balance = json.optString("balance");
                    final String realName = json.optString("real_name");
                    final boolean verified = json.optBoolean("verified");
                    // The fee row is shown only for verified users.
                    lyFee.setVisibility(verified ? View.VISIBLE : View.GONE);
                    if (balance != null) {
                        tvMoney.setText(StringUtil.getDoubleNum(balance));
                    }
                    if (verified) {
                        tvAuthor.setText(getString(R.string.text_authority));
                        tvAuthor.setTextColor(ContextCompat.getColor(mContext, R.color.color_primary));
                        // The cash button is orange only for a verified user with a nonzero
                        // balance. For example, "12.50" gives orange and "0" gives gray.
                        // Unverified users always get gray.
                        if (balance != null && Float.parseFloat(balance) != 0) {
                            btnCash.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.wallet_orange_round_corner));
                        } else {
                            btnCash.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.wallet_gray_round_corner));
                        }
                    } else {
                        tvAuthor.setText(getString(R.string.text_not_authority));
                        tvAuthor.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                        btnCash.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.wallet_gray_round_corner));
                    }
                    // Each successful load replaces both click listeners, so they capture the
                    // latest verified, balance and realName values.
                    if (balance != null) {

                        tvAuthor.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the status acts only for an unverified user. It opens
                                // BindWalletActivity with request 1119, and a RESULT_OK return
                                // reloads the screen through onActivityResult.
                                if (!verified) {
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, BindWalletActivity.class);
                                    startActivityForResult(intent, 1119);
                                }
                            }
                        });
                        btnCash.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Withdrawal opens only when the user is verified and the balance
                                // parses above zero. For example, "0.00" does nothing.
                                if (verified && !(Float.parseFloat(balance) <= 0)) {
                                    openWithdraw(realName);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    /**
     * Asks the server for withdrawal ways and opens a matching screen with realName as the
     * "realName" extra. The progress dialog is closed first in both callbacks.
     */
    private void openWithdraw(final String realName) {
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIWallet.withdrawWays(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, dialog);
                Intent intent = new Intent();
                intent.putExtra("realName", realName);
                // Routing: null data, or a missing or empty ways array, goes to CashInfoActivity
                // (1120). More than one way goes to IntoWayActivity (request 0). Exactly one way
                // is chosen by way_type: 1 opens CashInfoActivity, 2 opens CashInfoAliPayActivity,
                // and any other value opens nothing.
                if (data == null) {
                    intent.setClass(mContext, CashInfoActivity.class);
                    startActivityForResult(intent, 1120);
                } else {
                    JSONObject json = (JSONObject) data;
                    JSONArray array = json.optJSONArray("ways");
                    if (array == null || array.length() == 0) {
                        intent.setClass(mContext, CashInfoActivity.class);
                        startActivityForResult(intent, 1120);
                    } else if (array.length() > 1) {
                        intent.setClass(mContext, IntoWayActivity.class);
                        startActivityForResult(intent, 0);
                    } else {
                        if (array.optJSONObject(0).optInt("way_type") == 1) {
                            intent.setClass(mContext, CashInfoActivity.class);
                            startActivityForResult(intent, 1120);
                        } else if (array.optJSONObject(0).optInt("way_type") == 2) {
                            intent.setClass(mContext, CashInfoAliPayActivity.class);
                            startActivityForResult(intent, 1120);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    /**
     * 加载钱包记录
     */
    private void loadRecords(final boolean refresh) {
        // Offset of the first record to fetch. A refresh starts at 0; otherwise the request
        // continues after the records already loaded, e.g. 20 loaded means it starts at 20.
        int startCount = refresh ? 0 : records.size();
        APIWallet.records(mContext, startCount, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                // Any response stops the spinner, which also lets canScrollVertically allow
                // scrolling again.
                swipeRefreshLayout.setRefreshing(false);
                // records is cleared again once a refresh response arrives; callers clear items
                // and records themselves before they request.
                if (refresh) {
                    records.clear();
                }
                // With no data, the load-more footer state is left unchanged and only the adapter
                // is notified.
                if (data == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject json = (JSONObject) data;
                JSONArray array = json.optJSONArray("records");
                if (array == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // The records array is parsed with ICGson, and each record is appended to
                    // records and wrapped into items, which keeps the two lists the same length.
                    List<Record> recordsTemp = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<Record>>() {
                    }.getType());
                    records.addAll(recordsTemp);
                    for (int i = 0; i < recordsTemp.size(); i++) {
                        items.add(new ListItemModel(ItemViewType.VIEW_TYPE_Record.ordinal(), recordsTemp.get(i)));
                    }
                    int total_count = json.optInt("total_count");
                    // For example, with total_count 45, after 40 records the footer offers
                    // load-more, and after 45 it shows no more data. A missing total_count reads
                    // as 0, which shows no more data.
                    if (records.size() >= total_count) {
                        mRecyclerView.showNoMoreData();
                    } else {
                        mRecyclerView.showLoadMore();
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }


    /**
     * Renders items as record rows. The count and view types come straight from items.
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
            RecyclerView.ViewHolder viewHolder = null;
            // Only the record type inflates a row. Any other type returns a null holder.
            if (viewType == ItemViewType.VIEW_TYPE_Record.ordinal()) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_wallet_record, parent, false);
                viewHolder = new WalletAdapter.PersonViewHolder(item);
            }

            return viewHolder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Binds only when position falls inside items and the holder is a record row.
            if (position < items.size() && holder instanceof PersonViewHolder) {
                PersonViewHolder viewHolder = (PersonViewHolder) holder;
                Record record = (Record) (items.get(position)).getData();
                viewHolder.tvContent.setText(record.getTitle());

                viewHolder.tvMoney.setText(StringUtil.getDoubleNum(record.getMoney()));

                // The sign picks the label. Money containing "-", such as "-5.00", shows the pay
                // text; otherwise, such as "5.00", it shows the income text.
                if (record.getMoney().contains("-")) {
                    viewHolder.tvTitle.setText(activity.getString(R.string.text_pay));
                } else {
                    viewHolder.tvTitle.setText(activity.getString(R.string.text_income));
                }

                viewHolder.tvTime.setText(record.getTime());
            }

        }

        /**
         * Holds one record row's four text views, which are bound in the constructor.
         */
        class PersonViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitleForListWalletRecord)
            TextView tvTitle;
            @Bind(R.id.tvContentForListWalletRecord)
            TextView tvContent;
            @Bind(R.id.tvTimeForListWalletRecord)
            TextView tvTime;
            @Bind(R.id.tvMoneyForListWalletRecord)
            TextView tvMoney;

            PersonViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }
}
