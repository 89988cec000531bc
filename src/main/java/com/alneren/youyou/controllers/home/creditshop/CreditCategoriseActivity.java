/*
 * Shows a paged list of credit goods in one category, with pull-to-refresh and load-more.
 * bindParam takes the category id from extras or a deep link. onCreate binds the views, sets up
 * the recycler view and starts the first load. loadCategoriseList serves the first load, refresh
 * and load-more alike: the refreshing flag set by the action handler picks the offset, and the
 * callback replaces or extends goodsList, which the adapter reads directly. Tapping a row or its
 * swap button opens the goods detail screen.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.marshalchen.ultimaterecyclerview.ui.DividerItemDecoration;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Function: 兑换分类商品列表
 */

public class CreditCategoriseActivity extends YCBaseFragmentActivity {

    /**
     * Total the server reports for the category; it is compared with goodsList size to decide
     * whether load-more stays available.
     */
    private int totalCount;
    /**
     * Offset of the latest request: 0 on refresh, otherwise the number of goods already loaded.
     */
    int offset;
    private int categoryId;
    private List<CreditGoods> goodsList = new ArrayList<>();

    /**
     * Holds a dialog only when a load starts with an empty list; otherwise it is null, and it is
     * passed to closeDialog either way.
     */
    private ProgressDialog progressDialog;
    private String categoryName;
    /**
     * Set by the action handler just before each load; true makes the request start at offset 0
     * and replace the list.
     */
    private boolean refreshing;

    @Bind(R.id.empty_view)
    TextView emptyView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categorise_list);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // categoryName comes only from extras; a successful load later replaces the title with the
        // server's category name.
        if (getSupportActionBar() != null && categoryName != null) {
            getSupportActionBar().setTitle(categoryName);
        }

        initRecyclerView();
        loadCategoriseList();
    }

    /**
     * Only categoryId is put in the extras, so categoryName stays null on this path. When a
     * requestCode is given, context must be an Activity, because it is cast to start the screen
     * for a result.
     */
    public static void startInstance(Context context, int categoryId, Integer requestCode) {
        Intent intent = new Intent(context, CreditCategoriseActivity.class);
        intent.putExtra("categoryId", categoryId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            categoryId = bundle.getInt("categoryId");
            categoryName = bundle.getString("categoryName");
        }

        Uri data = getIntent().getData();
        // A deep link with host "creditShopGoodsList" and a category_id parameter takes precedence
        // over the extras.
        if (data != null && data.getHost().equals("creditShopGoodsList")) {
            if (data.getQueryParameter("category_id") != null)
                try {
                    categoryId = Integer.parseInt(data.getQueryParameter("category_id"));
                } catch (NumberFormatException e) {
                    // keep the categoryId from the extras
                }
        }
    }

    private void loadCategoriseList() {
        // The progress dialog appears only when no goods are shown yet.
        progressDialog = goodsList.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);

        offset = refreshing ? 0 : goodsList.size();
        // Copied into a final local so the callback checks the offset this request was sent with,
        // not whatever offset holds when the reply arrives. For example, with 20 goods loaded,
        // load-more sends 20, while a refresh sends 0.
        final int requestOffset = offset;

        APICreditRequest.fetchCategoriseList(mContext, offset, categoryId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object callTag, Object result) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(CreditCategoriseActivity.this, progressDialog);
                // A null result for the first page or a refresh means the category has no goods,
                // so the list is emptied and the empty view is shown.
                if (result == null && requestOffset == 0) {
                    goodsList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // A null result for a later page keeps the goods already loaded.
                if (result == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject resultObj = (JSONObject) result;

                JSONObject categoryObj = resultObj.optJSONObject("category");
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(categoryObj.optString("category_name"));
                }

                totalCount = resultObj.optInt("total_count");

                JSONArray goodsListObj = resultObj.optJSONArray("goodsList");
                Type type = new TypeToken<List<CreditGoods>>() {
                }.getType();
                List<CreditGoods> goodsListTemp = ICGson.getInstance().fromJson(goodsListObj.toString(), type);
                // Only an offset-0 reply replaces the list; later pages are appended. Clearing
                // here, rather than before the request, keeps the old rows on screen while a
                // refresh is in progress.
                if (requestOffset == 0) goodsList.clear();
                goodsList.addAll(goodsListTemp);
                recyclerView.getAdapter().notifyDataSetChanged();
                // With total_count 25, pages of 20 and then 5 reach 25 >= 25, so the footer shows
                // no more data; after only the first 20 it keeps load-more.
                if (goodsList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object callTag, Object errorMsg) {
                // A failure leaves the list unchanged; only the indicators are stopped and the
                // error is shown as a toast.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(CreditCategoriseActivity.this, progressDialog);
                SystemUtil.showFailureToast(mContext, errorMsg);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setAdapter(new CreditHotAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            // Vertical scrolling is blocked while the swipe layout shows refreshing.
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1));
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers wait 500 ms and then set refreshing before loading, because
                // loadCategoriseList reads the flag to choose the offset.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadCategoriseList();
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
                        loadCategoriseList();
                    }
                }, 500);
            }
        });
    }

    /**
     * Item count and row data come straight from goodsList, so every change to that list must be
     * followed by notifyDataSetChanged, as the load callback does.
     */
    public class CreditHotAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_credit_goods, parent, false);
            return new RecordsHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof RecordsHolder) {
                RecordsHolder recordsHolder = (RecordsHolder) holder;
                CreditGoods creditGoods = goodsList.get(position);
                recordsHolder.imageView.setImageURI(Uri.parse(creditGoods.getPic()));
                recordsHolder.tvTitle.setText(creditGoods.getName());
                recordsHolder.tvCreditCount.setText(String.valueOf(creditGoods.getCredit()));
                // The limit label is visible only for goods whose is_purchase is true.
                recordsHolder.tvLimit.setVisibility(creditGoods.is_purchase() ? View.VISIBLE : View.GONE);
                // Status "0" disables the swap button with a sold-out label, and "1" enables it
                // with an exchange label. Any other or empty status changes neither the enabled
                // state nor the text of a recycled holder.
                if (!TextUtils.isEmpty(creditGoods.getStatus()) && creditGoods.getStatus().equals("0")) {
                    recordsHolder.tvSwap.setEnabled(false);
                    recordsHolder.tvSwap.setText("已兑完");
                } else if (!TextUtils.isEmpty(creditGoods.getStatus()) && creditGoods.getStatus().equals("1")) {
                    recordsHolder.tvSwap.setEnabled(true);
                    recordsHolder.tvSwap.setText("立即兑换");
                }
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        class RecordsHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.image)
            SimpleDraweeView imageView;
            @Bind(R.id.tvCreditCount)
            TextView tvCreditCount;
            @Bind(R.id.tvSwap)
            TextView tvSwap;
            @Bind(R.id.tvLimit)
            TextView tvLimit;

            RecordsHolder(final View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition returns NO_POSITION while the holder's position is
                        // not settled, and the tap is then ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        CreditGoods creditGoods = goodsList.get(position);
                        String status = creditGoods.getStatus();
                        // A row tap on sold-out goods (status "0") opens nothing.
                        if (!TextUtils.isEmpty(status) && status.equals("0")) {
                            return;
                        }
                        RecordsGoodsInfoActivity.startInstance(mContext, creditGoods.getGoods_id(), null);
                    }
                });

                tvSwap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button stays disabled while the detail screen is started and is
                        // re-enabled on both exit paths.
                        v.setEnabled(false);
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            v.setEnabled(true);
                            return;
                        }
                        CreditGoods creditGoods = goodsList.get(position);
                        // Unlike a row tap, the swap button opens the detail screen without
                        // checking the status.
                        RecordsGoodsInfoActivity.startInstance(mContext, creditGoods.getGoods_id(), null);
                        v.setEnabled(true);
                    }
                });
            }
        }
    }

}
