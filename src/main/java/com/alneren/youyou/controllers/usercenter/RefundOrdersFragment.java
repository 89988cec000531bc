/*
 * Shows a paged list of refund orders for one refund status in the user center. loadOrders
 * requests a page starting at loadedCount, flattens each refund order into typed rows in items,
 * and notifies the adapter. RefundOrdersAdapter maps each row's itemType to one of four view
 * holders and binds it. Pull-to-refresh and load-more callbacks from ICRecyclerView call
 * refreshList or loadOrders after a short delay, and results from the write-log and detail screens
 * reload the list. items and loadedCount are shared by the loader, the adapter and the click
 * handlers.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.content.Intent;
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.service.APIRefundRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心 -- 退款订单列表
 */
public class RefundOrdersFragment extends YCBaseFragment {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tvExplain)
    View tvExplain;
    @Bind(R.id.lyEmpty)
    View emptyView;
    /**
     * Offset sent with each request; it counts refund orders received, not rows in items, and zero
     * means the next response replaces the list.
     */
    private int loadedCount = 0;
    /**
     * Flattened rows: each JSONObject carries an itemType plus the fields its view holder reads.
     */
    private ArrayList<JSONObject> items = new ArrayList<JSONObject>();
    /**
     * Refund status filter sent with each request, taken from the "status" argument and defaulting
     * to 1.
     */
    private int refundStatus = 1;
    /**
     * Row type codes; their values 0 to 3 must match the case labels in onCreateItemViewHolder.
     */
    private final int typeShopTitle = 0, typeGoods = 1, typeShopSummary = 2, typeRefundAction = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refund_orders, container, false);
        // Binding must happen before setupList, which uses the bound views.
        ButterKnife.bind(this, view);
        setupList();
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        refundStatus = args.getInt("status", 1);
    }

    /**
     * 初始化列表
     */
    private void setupList() {
        recyclerView.setAdapter(new RefundOrdersAdapter());
        // Vertical scrolling is blocked while the refresh spinner shows, so the user cannot scroll
        // a list that is being replaced.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        // ICRecyclerView gets the empty view and refresh layout so it can toggle them itself.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both refresh and load-more wait 500 ms before requesting; posting on the list
                // view runs the request on the UI thread.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshList();
                    }
                }, 500);

            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadOrders();
                    }
                }, 500);
            }
        });
    }

    /**
     * 加载订单
     */
    private void loadOrders() {
        // The spinner shows only when the list is still empty, so a load-more request does not
        // pull down the refresh spinner.
        swipeRefreshLayout.setRefreshing(items.size() == 0);
        APIRefundRequest.refundOrders(mContext, refundStatus, loadedCount, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {
                swipeRefreshLayout.setRefreshing(false);
                // A null response on the first page means there are no refund orders: the
                // explanation is hidden, the empty view shown and old rows dropped. A null
                // response for a later page only redraws the current rows.
                if (responseObject == null && loadedCount == 0) {
                    tvExplain.setVisibility(View.GONE);
                    recyclerView.showEmptyView(true);
                    items.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (responseObject == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                recyclerView.setVisibility(View.VISIBLE);
                tvExplain.setVisibility(View.VISIBLE);
                JSONObject responseJson = (JSONObject) responseObject;
                // total_count, and each order's refund_type and each good's num, must be numeric
                // strings; Integer.valueOf throws otherwise.
                int totalCount = Integer.valueOf(responseJson.optString("total_count"));
                JSONArray refundOrders = responseJson.optJSONArray("refund_orders"); //退款单列表
                // Offset zero means a refresh, so previous rows are replaced rather than appended
                // to.
                if (loadedCount == 0) {
                    items.clear();
                }
                // Counted before the loop, so the offset covers every returned order, even one
                // whose rows fail to build.
                loadedCount += refundOrders.length();
                //遍历退款单
                for (int i = 0; i < refundOrders.length(); i++) {
                    // Each refund order becomes a title row, its goods rows, a summary row and,
                    // for some statuses, an action row; for example an order with two goods,
                    // status refund_send and the goods refund type adds five rows.
                    JSONObject refundOrder = refundOrders.optJSONObject(i);
                    JSONArray orderGoods = refundOrder.optJSONArray("order_goods"); //商品列表
                    JSONObject shop = refundOrder.optJSONObject("shop"); //店铺信息
                    // A JSONException abandons the rest of this order's rows, keeping any already
                    // added, and the loop continues with the next order.
                    try {
                        JSONObject shopTitleItem = new JSONObject();
                        shopTitleItem.put("itemType", typeShopTitle);
                        shopTitleItem.put("refund_status_desc", refundOrder.optString("refund_status_desc"));
                        shopTitleItem.put("title", shop.optString("shop_name"));
                        // The whole refund order travels with the row so clicks and the action row
                        // can read its fields.
                        shopTitleItem.put("orderObj", refundOrder);
                        String timeStr = refundOrder.optString("ready_time");
                        // ready_time is parsed with Long.valueOf and formatted by DateUtil into
                        // create_time; an empty value stores an empty string.
                        shopTitleItem.put("create_time", StringUtil.hasText(timeStr) ? DateUtil.getTimeString(Long.valueOf(timeStr), "yyyy-MM-dd HH:mm:ss") : "");
                        items.add(shopTitleItem);

                        int shopGoodsCount = 0;
                        // An order without a goods array still gets one goods row. Putting null
                        // removes the "goodObj" key, so binding finds no goods and clears that
                        // row.
                        if (orderGoods == null) {
                            JSONObject goodsItem = new JSONObject();
                            goodsItem.put("itemType", typeGoods);
                            goodsItem.put("goodObj", null);
                            goodsItem.put("orderObj", refundOrder);
                            items.add(goodsItem);
                        } else {
                            //遍历商品
                            for (int j = 0; j < orderGoods.length(); j++) {
                                JSONObject goodsItem = new JSONObject();
                                JSONObject orderGood = orderGoods.optJSONObject(j);
                                // Sums num over every good, so nums 2 and 3 give 5, shown as 共5件商品
                                // on the summary row; without a goods array the count stays 0.
                                shopGoodsCount += Integer.valueOf(orderGood.optString("num"));
                                goodsItem.put("itemType", typeGoods);
                                goodsItem.put("goodObj", orderGood);
                                goodsItem.put("orderObj", refundOrder);
                                items.add(goodsItem);
                            }
                        }
                        JSONObject shopSummaryItem = new JSONObject();
                        shopSummaryItem.put("itemType", typeShopSummary);
                        shopSummaryItem.put("num", String.valueOf(shopGoodsCount));
                        shopSummaryItem.put("refund_amount", refundOrder.optString("refund_amount"));
                        items.add(shopSummaryItem);
                        String status = refundOrder.optString("status");
                        int refundType = Integer.valueOf(refundOrder.optString("refund_type"));
                        // An action row is added only for goods-type refunds whose status is
                        // refund_agree, refund_pynoo_backagree or refund_send, the three statuses
                        // the action binding handles.
                        if ((Constants.App.refund_agree.equals(status) || Constants.App.refund_pynoo_backagree.equals(status) ||
                                Constants.App.refund_send.equals(status)) && Constants.App.refund_type_goods == refundType) {
                            JSONObject refundActionItem = new JSONObject();
                            refundActionItem.put("itemType", typeRefundAction);
                            refundActionItem.put("orderObj", refundOrder);
                            refundActionItem.put("status", status);
                            items.add(refundActionItem);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // One notify after the whole page avoids redrawing once per row.
                recyclerView.getAdapter().notifyDataSetChanged();

                // With total_count 25 and pages of 10, loadedCount goes 10, 20, 25, so the first
                // two responses offer more and only the last shows no more data.
                if (totalCount != loadedCount) {
                    recyclerView.showLoadMore();
                } else {
                    recyclerView.showNoMoreData();
                }
            }

            @Override
            public void onFailure(Object statusCode, Object errorMsgObject) {
                // On failure items and loadedCount stay unchanged, so a retry requests the same
                // offset.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, errorMsgObject);
            }
        });
    }

    /**
     * Resetting the offset makes the next successful response clear items before adding rows.
     */
    public void refreshList() {
        loadedCount = 0;
        loadOrders();
    }

    /**
     * Reads rows straight from the fragment's items list, so items must only change before the
     * adapter is notified.
     */
    private class RefundOrdersAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            JSONObject item = items.get(position);
            // A row without itemType yields 0 and renders as a shop title.
            return item.optInt("itemType");
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new ShopTitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_preview_shop_title, parent, false));
                case 1:
                    return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_preview, parent, false));
                case 2:
                    return new ShopSummaryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.order_preview_shop_summary, parent, false));
                case 3:
                    return new RefundActionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_control_order_refund, parent, false));
            }
            // An unknown view type gets no holder.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            JSONObject item = items.get(position);
            // Each holder class matches exactly one row type, so the instanceof checks pick the
            // binding for that type.
            if (viewHolder instanceof ShopTitleViewHolder) {
                ShopTitleViewHolder holder = (ShopTitleViewHolder) viewHolder;
                holder.titleLineView.setVisibility(View.VISIBLE);
                holder.shopTitleView.setText(String.format("店铺：%s", item.optString("title")));
                holder.stateView.setText(item.optString("refund_status_desc"));
            }
            if (viewHolder instanceof GoodsViewHolder) {
                GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
                final JSONObject goodObj = item.optJSONObject("goodObj");
                final JSONObject orderObj = item.optJSONObject("orderObj");
                // goodObj is absent for orders that came without a goods array.
                if (goodObj != null) {
                    if (StringUtil.hasText(goodObj.optString("pic"))) {
                        ImageLoader.getInstance().displayImage(goodObj.optString("pic"), holder.picView);
                    }
                    ImageLoader.getInstance().displayImage(goodObj.optString("pic"), holder.picView, PictureUtil.getOptions(-1));
                    holder.titleView.setText(goodObj.optString("name"));
                    holder.priceView.setText(String.format("%s%s", getString(R.string.RMB),
                            goodObj.optString("price")));
                    holder.priceView.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                    String specStr = goodObj.optString("spec");
                    // A spec of the literal text "null" is shown as 无型号.
                    holder.specView.setText("null".equals(specStr) ? "无型号" : specStr);
                    holder.numView.setText(goodObj.optString("num"));
                    holder.picView.setTag(orderObj);
                } else {
                    // Cancelling the pending image load keeps a recycled holder from later showing
                    // a previous row's picture.
                    ImageLoader.getInstance().cancelDisplayTask(holder.picView);
                    holder.picView.setImageDrawable(null);
                    holder.titleView.setText("");
                    holder.priceView.setText("");
                    holder.specView.setText("");
                    holder.numView.setText("");
                    holder.picView.setTag(orderObj);
                }

            }
            if (viewHolder instanceof ShopSummaryViewHolder) {
                ShopSummaryViewHolder holder = (ShopSummaryViewHolder) viewHolder;
                // The summary layout is shared; this list hides the online-pay and order-sum
                // sections and shows only the refund sum.
                holder.onlinePayView.setVisibility(View.GONE);
                holder.orderSumView.setVisibility(View.GONE);
                holder.refundSumView.setVisibility(View.VISIBLE);
                holder.refundPriceView.setText(String.format("%s%s", getString(R.string.RMB),
                        item.optString("refund_amount")));
                holder.productNumView.setText(String.format("共%s件商品", item.optString("num")));
            }
            if (viewHolder instanceof RefundActionViewHolder) {
                RefundActionViewHolder holder = (RefundActionViewHolder) viewHolder;
                final JSONObject orderObj = item.optJSONObject("orderObj");
                // Status comes from the same refund order that decided the row exists, so exactly
                // one branch runs; each branch sets both buttons' visibility because holders are
                // recycled between rows.
                String status = orderObj.optString("status");
                if (Constants.App.refund_agree.equals(status) || Constants.App.refund_pynoo_backagree.equals(status)) {
                    holder.writeLogView.setVisibility(View.VISIBLE);
                    holder.writeLogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WriteRefundActivity.class);
                            intent.putExtra("refund_id", orderObj.optString("refund_id"));
                            // opt returns null for a missing source, which String.valueOf turns
                            // into the text "null".
                            intent.putExtra("source", String.valueOf(orderObj.opt("source")));
                            // Request code 1021 is matched in onActivityResult to reload the list.
                            startActivityForResult(intent, 1021);
                        }
                    });
                    holder.seeLogView.setVisibility(View.GONE);
                } else if (Constants.App.refund_send.equals(status)) {
                    holder.seeLogView.setVisibility(View.VISIBLE);
                    holder.writeLogView.setVisibility(View.GONE);
                    holder.seeLogView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CheckCourierActivity.class);
                            intent.putExtra("express_name", orderObj.optString("express_name"));
                            intent.putExtra("express_id", orderObj.optString("express_id"));
                            startActivity(intent);
                        }
                    });
                }
            }
        }

        class ShopTitleViewHolder extends RecyclerView.ViewHolder {
            private TextView shopTitleView, stateView;
            private View titleLineView;

            ShopTitleViewHolder(View itemView) {
                super(itemView);
                shopTitleView = (TextView) itemView.findViewById(R.id.tvOrderPreviewShopTitle);
                stateView = (TextView) itemView.findViewById(R.id.tvOrderListState);
                titleLineView = itemView.findViewById(R.id.vTitleLine);
            }
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            private ImageView picView;
            private TextView titleView, specView, priceView, numView;

            GoodsViewHolder(View itemView) {
                super(itemView);
                picView = (ImageView) itemView.findViewById(R.id.ivCartItem);
                titleView = (TextView) itemView.findViewById(R.id.tvTitleCart);
                specView = (TextView) itemView.findViewById(R.id.tvGoodsCart);
                priceView = (TextView) itemView.findViewById(R.id.tvPriceCartitem);
                numView = (TextView) itemView.findViewById(R.id.tvNumSizeCartItem);
                // Tapping any goods row opens the detail screen for its refund order with request
                // code 1027.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is no longer tied to an adapter row, so
                        // there is nothing to open.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        JSONObject item = items.get(position);
                        JSONObject orderObj = item.optJSONObject("orderObj");
                        Intent intent = new Intent(mContext, RefundDetailsActivity.class);
                        // The order is passed as a JSON string because a JSONObject cannot be put
                        // in an Intent extra directly.
                        intent.putExtra("orderObj", orderObj.toString());
                        startActivityForResult(intent, 1027);
                    }
                });
            }
        }

        class ShopSummaryViewHolder extends RecyclerView.ViewHolder {
            private TextView productNumView;
            private TextView refundPriceView;
            private View onlinePayView, orderSumView, refundSumView;

            ShopSummaryViewHolder(View itemView) {
                super(itemView);
                productNumView = (TextView) itemView.findViewById(R.id.tvShopProductNum);
                refundPriceView = (TextView) itemView.findViewById(R.id.tvRefundPrice);
                onlinePayView = itemView.findViewById(R.id.lyOnlinePay);
                orderSumView = itemView.findViewById(R.id.lyOrderSum);
                refundSumView = itemView.findViewById(R.id.lyRefundSum);
            }

        }

        class RefundActionViewHolder extends RecyclerView.ViewHolder {
            private TextView writeLogView, seeLogView;

            RefundActionViewHolder(View itemView) {
                super(itemView);
                writeLogView = (TextView) itemView.findViewById(R.id.tvWritLogRefundItem);
                seeLogView = (TextView) itemView.findViewById(R.id.tvSeeLogRefundItem);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either the write-log screen (1021) or the detail screen (1027) returning RESULT_OK
        // reloads from offset 0; any other result leaves the list as it is.
        if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
            refreshList();
        }
        if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
            refreshList();
        }
    }
}
