/*
 * Shows one paged list of Tao orders filtered by the status from the fragment arguments.
 * onCreateView binds the views, sets up the recycler view and loads the first page.
 * Pull-to-refresh and load-more each set the refreshing flag after a 500 ms delay and then call
 * loadOrders. loadOrders picks an offset, requests a page, and its callback either replaces or
 * extends the shared orders list and sets the footer from total_count. UUAdapter renders that
 * list, and it reads tkStatus, so setArguments must have supplied a status before any row is
 * bound, because a switch on a null string throws.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.TaoOrder;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoOrderListFragment extends YCBaseFragment {

    /**
     * Bundle key for the order status; setArguments reads it into tkStatus, which is sent with
     * every request and drives the status text of every row.
     */
    public static String PARAMS_KEY_TK_STATUS = "tk_status";
    /**
     * The bound fields are not private because the view binder assigns them directly.
     */
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Single list shared by the request callback, which clears and appends to it, and the adapter,
     * which reads its size and items.
     */
    private List<TaoOrder> orders = new ArrayList<>();

    /**
     * Set just before each request. Each callback reads the offset its own request used, where 0
     * means the response replaces the list instead of extending it.
     */
    int pageOffset;
    /**
     * Last total_count from the server. Once orders.size() reaches it, the footer switches to no
     * more data.
     */
    private int totalCount;
    private String tkStatus;

    /**
     * Set by the action handler just before loadOrders: true restarts from offset 0, false appends
     * after the current items.
     */
    private boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tao_order_list, container, false);
        ButterKnife.bind(this, view);
        initRecyclerView();
        loadOrders();
        return view;
    }

    /**
     * Loads only while nothing is loaded and mContext is set. An empty first response also leaves
     * the list empty, so a later call requests again.
     */
    public void firstGoodsList() {
        if (orders.size() == 0 && mContext != null) {
            loadOrders();
        }
    }

    /**
     * The bundle is passed to super, so a recreated fragment gets tkStatus back. A null bundle,
     * or one without the key, leaves tkStatus unchanged.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) {
            return;
        }
        if (args.containsKey(PARAMS_KEY_TK_STATUS)) {
            tkStatus = args.getString(PARAMS_KEY_TK_STATUS);
        }
    }
    private void loadOrders() {
        // A pull-to-refresh already shows the swipe spinner, so no progress dialog is created and
        // currentDialog stays null.
        final ProgressDialog currentDialog = swipeRefreshLayout.isRefreshing()
                ? null
                : SystemUtil.showMtrlProgress(mContext);
        // A refresh starts from the first order, loading more continues after the loaded ones
        pageOffset = (refreshing ? 0 : orders.size());
        final int requestOffset = pageOffset;
        APITaoRequest.fetchTaoOrder(mContext, pageOffset, tkStatus, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(mContext, currentDialog);
                swipeRefreshLayout.setRefreshing(false);
                // No data on the first page means there are no orders for this status, so the list
                // is cleared and the empty view shown. On a later page it only refreshes the
                // adapter.
                if (null == data && requestOffset == 0) {
                    orders.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else if (data == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    JSONObject jDataObject = (JSONObject) data;
                    // optInt yields 0 when the key is absent, which makes the size check below
                    // always report no more data.
                    totalCount = jDataObject.optInt("total_count");
                    JSONArray jData = jDataObject.optJSONArray("order_list");
                    List<TaoOrder> taoOrders = ICGson.getInstance().fromJson(
                            jData.toString(),
                            new TypeToken<List<TaoOrder>>() {
                            }.getType()
                    );
                    // Example: with 20 orders loaded, a load-more uses offset 20. If 20 more
                    // arrive and total_count is 45, the list has 40 and load-more stays on. The
                    // next request uses offset 40.
                    if (requestOffset == 0) {
                        orders.clear();
                    }
                    orders.addAll(taoOrders);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (orders.size() >= totalCount) {
                        recyclerView.showNoMoreData();
                    } else {
                        recyclerView.showLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(Object code, Object error) {
                // A failure leaves orders and the footer state as they were and only reports the
                // error.
                SystemUtil.closeDialog(mContext, currentDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void initRecyclerView() {
        recyclerView.setAdapter(new UUAdapter());
        // Scrolling is blocked while the swipe spinner is visible, so the list cannot be scrolled
        // during a refresh.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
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
                // The flag is set inside the delayed runnable, right before loadOrders, so
                // loadOrders reads the value that matches this action.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadOrders();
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
                        loadOrders();
                    }
                }, 500);
            }
        });
    }

    /**
     * Adapter over orders with a single item type. ICRecyclerAdapter asks for items through the
     * Basic/Item methods.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return orders.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_order, parent, false);
            return new TaoItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TaoItemHolder) {
                TaoItemHolder taoItemHolder = (TaoItemHolder) holder;

                TaoOrder order = orders.get(position);

                taoItemHolder.tvTitle.setText("\t\t\t" + order.getItem_title());
                // user_type "1" selects the tian_mao tag and any other value, null included,
                // selects the tao_bao tag. Calling equals on the literal keeps a null user_type
                // from throwing.
                taoItemHolder.ivTag.setImageDrawable("1".equals(order.getUser_type()) ? ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao) : ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));
                taoItemHolder.tvPayPrice.setText(order.getPay_price());
                taoItemHolder.tvCommissionPrice.setText(order.getPub_share_pre_fee());

                // The status is the same for every row in this fragment. Only "3" fills and shows
                // the earning time. "12" and "13" hide the finish time line.
                switch (tkStatus) {
                    case "12":
                        taoItemHolder.tvOrderStatus.setText("已付款");
                        taoItemHolder.tvFinishTime.setVisibility(View.GONE);
                        break;
                    case "3":
                        taoItemHolder.tvOrderStatus.setText("已结算");
                        taoItemHolder.tvFinishTime.setText(String.format("结算时间：%s", order.getEarning_time()));
                        taoItemHolder.tvFinishTime.setVisibility(View.VISIBLE);
                        break;
                    case "13":
                        taoItemHolder.tvOrderStatus.setText("已失效");
                        taoItemHolder.tvFinishTime.setVisibility(View.GONE);
                        break;
                }

                taoItemHolder.tvCreateTime.setText(String.format("创建时间：%s", order.getCreate_time()));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every order row uses the same layout, so one view type is enough.
            return 0;
        }

        /**
         * Binds its views once in the constructor, so onBindItemViewHolder only sets their
         * contents.
         */
        class TaoItemHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.ivTag)
            ImageView ivTag;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvPayPrice)
            TextView tvPayPrice;
            @Bind(R.id.tvCommissionPrice)
            TextView tvCommissionPrice;
            @Bind(R.id.tvCreateTime)
            TextView tvCreateTime;
            @Bind(R.id.tvFinishTime)
            TextView tvFinishTime;
            @Bind(R.id.tvOrderStatus)
            TextView tvOrderStatus;

            TaoItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
