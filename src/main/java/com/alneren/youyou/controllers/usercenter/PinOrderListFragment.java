/*
 * Shows the user's pin orders as a paged, pull-to-refresh list and lets the user act on each
 * order. loadOrders fetches a page from the current offset and flattens every order into rows in
 * items, each tagged with an itemType: a shop header, one row per item bought, a summary, and a
 * row of action buttons for orders awaiting payment or receipt. OrderListAdapter picks a layout
 * and binding from each itemType, and its buttons call cancelOrder, confirmOrder or open other
 * screens. Each successful change broadcasts order.count.change and refetches from offset 0, and a
 * confirmation may store shareCredit for the later share callback. Views must be bound in
 * onCreateView before setupRecycler and loadOrders run, because both use them.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the share callback so the popup opened after a confirmed delivery can report which
 * share target was chosen.
 */
public class PinOrderListFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback {

    private ProgressDialog loadingDialog;

    // 订单状态
    private final int statusAll = 0;    // 全部
    private final int statusPendingPay = 1;    // 待付款
    private final int statusPendingSend = 2;    // 待发货
    private final int statusPendingTake = 3;    // 待收货
    public static final String PAY_STATUS_NONE = "0";
    public static final String PAY_STATUS_COMPLETE = "1";

    /**
     * Compared with each order's order_status string from the server. Only the pending-pay and
     * pending-receipt values get a button row, and the adapter uses them to choose which buttons
     * show.
     */
    public static final String ORDER_STATUS_WHIT_PAY = "1";   // 待付款
    public static final String ORDER_STATUS_WHIT_SEND = "2";  // 待发货
    public static final String ORDER_STATUS_WHIT_TAKE = "3";  // 待收货
    public static final String ORDER_STATUS_CLOSE = "4";  // 订单关闭

    /**
     * Null until a confirmOrder response carries a share_credit object; onSelectedShareItem reads
     * its URL, title, text and picture from it.
     */
    private JSONObject shareCredit;//分享赚积分盛放

    /**
     * Left package-visible so the view binder can assign them directly after inflation.
     */
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.lyEmpty)
    View emptyView;

    /**
     * Start of the next page to request, counted in orders rather than rows; setting it to 0 makes
     * the next load replace the list.
     */
    private int offset;  // 用于分页
    private boolean needRefresh;
    /**
     * Flat row list backing the adapter; each entry is a new JSONObject whose itemType, 0 to 3,
     * selects a header, item, summary or button row.
     */
    private ArrayList<JSONObject> items;

    public PinOrderListFragment() {
        this.items = new ArrayList<JSONObject>();
    }

    /**
     * Binding comes first because setupRecycler and loadOrders dereference the bound list and
     * refresh views; the first page is requested as soon as the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View result = inflater.inflate(R.layout.pin_order_list, container, false);
        ButterKnife.bind(this, result);

        setupRecycler();

        loadOrders();
        return result;
    }

    @Override
    public void setArguments(Bundle bundle) {
    }

    /**
     * Restarts paging, so the response clears items before adding the first page again.
     */
    private void reload() {
        this.offset = 0;
        loadOrders();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Wires the list to its adapter, empty view and refresh layout, and routes pull-to-refresh and
     * load-more gestures to loadOrders. Refresh resets offset to 0, while load-more keeps it so
     * the next page is appended.
     */
    private void setupRecycler() {
        this.recyclerView.setAdapter(new OrderListAdapter());
        // Vertical scrolling is blocked while the refresh spinner runs; loadOrders turns the
        // spinner on only when the list is empty.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        this.recyclerView.setEmptyView(emptyView);
        this.recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        this.recyclerView.setEnableLoadMore(true);
        this.recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The fetch is posted 500 ms after the gesture; offset is reset inside the task,
                // so it is 0 when loadOrders captures it.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        offset = 0;
                        loadOrders();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // No offset reset here: loadOrders requests from the count already loaded, and its
                // response appends rows rather than clearing them.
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
     * When needRefresh is set, the list is refetched from the first page on return and the flag is
     * cleared so this happens once.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (this.needRefresh) {
            this.offset = 0;
            reload();
            this.needRefresh = false;
        }
    }

    /**
     * Passes the chosen share target and the stored share_credit fields to ShareUtil. The popup
     * that calls this opens only from the dialog confirmOrder shows after storing a non-null
     * shareCredit.
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow window, int index) {
        ShareUtil.shareToSocial(mContext, window, index,
                shareCredit.optString("share_credit_url"),
                shareCredit.optString("share_credit_title"),
                shareCredit.optString("share_credit_content"),
                shareCredit.optString("share_credit_pic"), 4);
    }

    /**
     * Asks the server to cancel the order. On success it tells other screens the order counts
     * changed, shows a toast and refetches from the first page; on failure it shows the error
     * dialog.
     */
    private void cancelOrder(String orderId) {

        APIOrderRequest.orderCancel(mContext, orderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
                SystemUtil.showToast(mContext, R.string.order_cancel_success);

                offset = 0;
                reload();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Marks the order as received behind a progress circle that is closed on both success and
     * failure. Success broadcasts the count change, refetches from the first page, then checks the
     * payload for a share_credit object.
     */
    private void confirmOrder(String orderId) {
        final ProgressDialog progress = SystemUtil.showCircleProgress(mContext);
        APIOrderRequest.orderConfirm(mContext, orderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(mContext, progress);

                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
                SystemUtil.showToast(mContext, R.string.order_confirm_success);
                offset = 0;
                reload();


                // The list refresh above runs even when the payload or its share_credit object is
                // missing; only the share prompt is skipped.
                if (payload == null) return;

                //分享积分模块
                JSONObject jsonObject = (JSONObject) payload;
                shareCredit = jsonObject.optJSONObject("share_credit");

                if (shareCredit == null) return;

                // Title-less dialog offering to share for points; touching outside dismisses it
                // without sharing.
                final Dialog dialog = new Dialog(mContext, R.style.custom_dialog);
                dialog.setCanceledOnTouchOutside(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_order_share);
                dialog.show();

                View ivShare = dialog.findViewById(R.id.ivShare);

                // Tapping the share image closes the dialog and opens the share popup anchored on
                // this fragment's view, with this fragment as its callback.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        SharePopupWindow shareWindow = new SharePopupWindow(mContext,
                                getString(R.string.share_window_title),
                                getResources().getIntArray(R.array.store_share_items), false, PinOrderListFragment.this, null);
                        shareWindow.show(getView());
                    }
                });
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(mContext, progress);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Request code 1108 is the one the pay button passes to PayTypeActivity. Its return reloads
     * the list and broadcasts the count change whatever the result code. 1020 reloads only on
     * RESULT_OK, and any other code, such as the 0 used for the courier screen, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1108) {
            offset = 0;

            reload();
            LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(new Intent("order.count.change"));

        } else if (requestCode == 1020 && resultCode == Activity.RESULT_OK) {
            offset = 0;
            reload();
        }
    }

    /**
     * Fetches one page starting at offset and merges it into items. The spinner shows only when
     * nothing is listed yet, so a load-more under existing rows does not cover them. requestOffset
     * fixes the page at call time, so the callback chooses between replacing and appending by the
     * offset the request was sent with.
     */
    private void loadOrders() {
        this.swipeRefreshLayout.setRefreshing(this.items.size() == 0);
        final int requestOffset = offset;
        APIOrderRequest.fetchPinOrderList(mContext, requestOffset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                swipeRefreshLayout.setRefreshing(false);

                // A null first page clears every row and shows the empty view; on later pages the
                // rows already loaded are kept and paging ends.
                if (payload == null && requestOffset == 0) {
                    recyclerView.showEmptyView(true);
                    items.clear();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (payload == null) {
                    recyclerView.showNoMoreData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                recyclerView.setVisibility(View.VISIBLE);

                JSONObject orderJSON = (JSONObject) payload;
                // total_count is the server's number of orders and drives the load-more check
                // below. optInt gives 0 when it is missing, which ends paging after this page.
                final int total_count = orderJSON.optInt("total_count");
                JSONArray orderArray = orderJSON.optJSONArray("orders");

                // A first-page response replaces the list, which is how refresh and every reload
                // discard stale rows.
                if (requestOffset == 0) {
                    items.clear();
                }

                // offset grows by orders received, not rows added. Example: 10 orders on the first
                // page make offset 10; with total_count 25 the list keeps offering load-more until
                // offset reaches 25 or a page brings no orders.
                offset = requestOffset + orderArray.length();
                // Each order becomes a shop header, one row per item bought, a summary row and,
                // for pending pay or receipt, a button row. Example: an order with 2 items and
                // status 1 adds 5 rows, while the same order with status 2 adds 4.
                for (int j = 0; j < orderArray.length(); j++) {
                    JSONObject orderObj = orderArray.optJSONObject(j);

                    JSONArray goods = orderObj.optJSONArray("order_goods");
                    JSONObject shop = orderObj.optJSONObject("shop");

                    // A JSONException from put ends that order's rows where it occurs, keeps any
                    // rows already added for it, and moves on to the next order.
                    try {
                        // 店铺部分
                        JSONObject shopObj = new JSONObject();
                        shopObj.put("itemType", 0);
                        shopObj.put("order_status", orderObj.optString("order_status"));
                        shopObj.put("title", shop.optString("shop_name"));
                        // The whole order is kept on the header so binding can read its status
                        // description.
                        shopObj.put("orderObj", orderObj);
                        shopObj.put("create_time", orderObj.optString("create_time"));
                        items.add(shopObj);
                        // 每个商品部分
                        for (int k = 0; k < goods.length(); k++) {
                            JSONObject goodObj = new JSONObject();
                            JSONObject goodJSON = goods.optJSONObject(k);
                            goodObj.put("itemType", 1);
                            goodObj.put("goodObj", goodJSON);
                            // order_id is copied onto each item row because tapping that row opens
                            // the order detail.
                            goodObj.put("order_id", orderObj.optString("order_id"));
                            items.add(goodObj);

                        }
                        // 统计部分
                        JSONObject shopSumObj = new JSONObject();
                        shopSumObj.put("itemType", 2);
                        shopSumObj.put("orderObj", orderObj);
                        shopSumObj.put("num", orderObj.optString("item_num"));
                        shopSumObj.put("final_amount", orderObj.optString("final_amount"));
                        items.add(shopSumObj);

                        //控制按钮部分
                        String orderStatus = orderObj.optString("order_status");
                        // Only orders awaiting payment or receipt get a button row; other
                        // statuses, such as closed, show none.
                        if (ORDER_STATUS_WHIT_PAY.equals(orderStatus) || ORDER_STATUS_WHIT_TAKE.equals(orderStatus)) {
                            JSONObject ctlObj = new JSONObject();
                            ctlObj.put("itemType", 3);
                            ctlObj.put("orderObj", orderObj);
                            items.add(ctlObj);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                recyclerView.getAdapter().notifyDataSetChanged();
                // The footer offers more only while loaded orders are below total_count and the
                // last page was not empty.
                if (offset < total_count && orderArray.length() > 0) {
                    recyclerView.showLoadMore();
                } else {
                    recyclerView.showNoMoreData();
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Renders items by view type, where the type at each position is its itemType, so header,
     * item, summary and button rows each get their own layout and holder.
     */
    private class OrderListAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemViewType(int position) {
            JSONObject obj = items.get(position);
            return obj.optInt("itemType");
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
            switch (itemType) {
                case 0: {
                    View rowView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.order_preview_shop_title, parent, false);
                    return new TitleViewHolder(rowView);
                }
                case 1: {
                    View rowView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_order_preview, parent, false);
                    return new GoodsViewHolder(rowView);
                }
                case 2: {
                    View rowView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.order_preview_shop_summary, parent, false);
                    return new SummaryViewHolder(rowView);
                }
                case 3: {
                    View rowView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_order_control, parent, false);
                    return new ControlViewHolder(rowView);
                }
            }

            return null;
        }

        /**
         * Chooses the binding by holder class; because each holder is created from its row's
         * itemType, its class matches the entry at position.
         */
        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            JSONObject orderObj = items.get(position);
            if (holder instanceof TitleViewHolder) {
                TitleViewHolder titleHolder = (TitleViewHolder) holder;
                JSONObject orderJSON = orderObj.optJSONObject("orderObj");
                // The divider above a shop header is hidden only for the very first row; holders
                // are reused, so it is set visible again at every other position.
                if (position == 0) titleHolder.titleLine.setVisibility(View.GONE);
                else titleHolder.titleLine.setVisibility(View.VISIBLE);

                titleHolder.shopTitleText.setText(String.format("店铺：%s", orderObj.optString("title")));
                titleHolder.stateText.setText(orderJSON.optString("order_status_desc"));
            }

            if (holder instanceof GoodsViewHolder) {
                GoodsViewHolder goodsHolder = (GoodsViewHolder) holder;
                JSONObject goodObj = orderObj.optJSONObject("goodObj");

                // The image is loaded and shown only when pic has text. Otherwise the view is
                // hidden, so a reused holder does not show another item's picture.
                if (StringUtil.hasText(goodObj.optString("pic")))
                    ImageLoader.getInstance().displayImage(goodObj.optString("pic"), goodsHolder.image);

                goodsHolder.image.setVisibility(StringUtil.hasText(goodObj.optString("pic")) ? View.VISIBLE : View.GONE);
                goodsHolder.nameText.setText(goodObj.optString("name"));
                // MessageFormat applies the locale's number format to the double, so a price of
                // 1234.5 appears after the currency text as 1,234.5 in an English locale.
                goodsHolder.priceText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), goodObj.optDouble("price")));
                goodsHolder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));
                String specStr = goodObj.optString("spec");
                // org.json's optString returns the text null for a JSON null, so a null spec shows
                // the 无型号 label instead.
                goodsHolder.specText.setText("null".equals(specStr) ? "无型号" : specStr);
                goodsHolder.numText.setText(goodObj.optString("num"));
            }

            if (holder instanceof SummaryViewHolder) {
                SummaryViewHolder sumHolder = (SummaryViewHolder) holder;

                JSONObject orderJSON = orderObj.optJSONObject("orderObj");
                String payType = orderJSON.optString("pay_type");

                // The amount area is hidden, yet the price and count texts are still filled in.
                sumHolder.sumLayout.setVisibility(View.GONE); // 不显示订单金额统计
                orderObj.optString("final_amount");

                sumHolder.priceText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), orderObj.optDouble("final_amount")));
                sumHolder.numText.setText(MessageFormat.format("共{0}件商品", orderObj.optString("num")));
                // pay_type is compared as a string with Constants.App.pay_type_over; a match
                // rewrites the count text to add the 货到付款 note.
                if (payType.equals(String.valueOf(Constants.App.pay_type_over))) {
                    sumHolder.numText.setText(MessageFormat.format("共{0}件商品(货到付款)", orderObj.optString("num")));
                }
            }

            if (holder instanceof ControlViewHolder) {
                ControlViewHolder sumHolder = (ControlViewHolder) holder;
                final JSONObject controlOrder = items.get(position).optJSONObject("orderObj");

                //跳转到支付方式时 拿pfrom
                final int pfrom = controlOrder.optJSONArray("order_goods").optJSONObject(0).optInt("pfrom");

                String orderStatus = controlOrder.optString("order_status");
                // Both button groups live in one layout, and the status decides which group is
                // visible. Listeners are set again on each bind because the holder may have served
                // another order.
                if (orderStatus.equals(ORDER_STATUS_WHIT_TAKE)) {
                    sumHolder.noPayLayout.setVisibility(View.GONE);
                    sumHolder.waitGoodsLayout.setVisibility(View.VISIBLE);
                    sumHolder.confirmButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmOrder(controlOrder.optString("order_id"));
                        }
                    });
                    sumHolder.courierButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, CheckCourierActivity.class);
                            intent.putExtra("express_id", controlOrder.optString("express_id"));
                            intent.putExtra("express_name", controlOrder.optString("express_name"));
                            // Opened for a result with request code 0, which onActivityResult does
                            // not act on.
                            startActivityForResult(intent, 0);
                        }
                    });
                } else if (orderStatus.equals(ORDER_STATUS_WHIT_PAY)) {
                    sumHolder.noPayLayout.setVisibility(View.VISIBLE);
                    sumHolder.waitGoodsLayout.setVisibility(View.GONE);
                    sumHolder.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancelling goes through a confirmation dialog whose listener calls
                            // cancelOrder.
                            SystemUtil.showMtrlDialogEvent(mContext, true, null, getString(R.string.order_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    cancelOrder(controlOrder.optString("order_id"));
                                }
                            });
                        }
                    });
                    sumHolder.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 1108 makes onActivityResult reload the list and
                            // broadcast the count change when the pay screen returns.
                            PayTypeActivity.startInstance(mContext, 1108, pfrom, controlOrder.optString("order_id"));
                        }
                    });
                }
            }
        }

        /**
         * Holds the shop name, status description and divider views of a header row.
         */
        class TitleViewHolder extends RecyclerView.ViewHolder {
            private TextView shopTitleText;
            private TextView stateText;
            private View titleLine;

            TitleViewHolder(View view) {
                super(view);
                this.shopTitleText = (TextView) view.findViewById(R.id.tvOrderPreviewShopTitle);
                this.stateText = (TextView) view.findViewById(R.id.tvOrderListState);
                titleLine = view.findViewById(R.id.vTitleLine);
            }
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {
            private ImageView image;
            private TextView nameText;
            private TextView specText;
            private TextView priceText;
            private TextView numText;

            GoodsViewHolder(View view) {
                super(view);

                // The listener is attached once per holder and looks up its row at click time.
                // NO_POSITION means the holder has no current adapter row, for example while it is
                // being removed, so the tap is ignored.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        JSONObject item = items.get(position);
                        String order_id = item.optString("order_id");
                        JSONObject goodObj = item.optJSONObject("goodObj");
                        Intent intent = new Intent(mContext, PinOrderDetailActivity.class);
                        intent.putExtra("order_id", order_id);
                        // pfrom is sent as a string here, while the pay button reads it as an int.
                        intent.putExtra("pfrom", goodObj.optString("pfrom"));
                        startActivity(intent);
                    }
                });

                this.image = (ImageView) view.findViewById(R.id.ivCartItem);
                this.nameText = (TextView) view.findViewById(R.id.tvTitleCart);
                this.specText = (TextView) view.findViewById(R.id.tvGoodsCart);
                this.priceText = (TextView) view.findViewById(R.id.tvPriceCartitem);
                this.numText = (TextView) view.findViewById(R.id.tvNumSizeCartItem);
            }
        }

        /**
         * Summary row views; sumLayout is the amount area that the binding hides.
         */
        class SummaryViewHolder extends RecyclerView.ViewHolder {
            private TextView numText;
            private TextView priceText;
            private View sumLayout;

            SummaryViewHolder(View view) {
                super(view);
                this.numText = (TextView) view.findViewById(R.id.tvShopProductNum);
                this.sumLayout = view.findViewById(R.id.lyOrderSum);
                this.priceText = (TextView) view.findViewById(R.id.tvOnlinePriceForShop);

            }
        }

        /**
         * Holds two button groups: cancel and pay for unpaid orders, courier and confirm for
         * orders awaiting receipt.
         */
        class ControlViewHolder extends RecyclerView.ViewHolder {

            private TextView cancelButton;
            private TextView payButton;

            private TextView courierButton;
            private TextView confirmButton;

            private View noPayLayout;
            private View waitGoodsLayout;

            ControlViewHolder(View view) {
                super(view);
                this.noPayLayout = view.findViewById(R.id.lyStandNoPay);
                this.waitGoodsLayout = view.findViewById(R.id.lyStandWaitGoods);

                this.cancelButton = (TextView) view.findViewById(R.id.tvCancelOrder);
                this.payButton = (TextView) view.findViewById(R.id.tvPayOrder);

                this.courierButton = (TextView) view.findViewById(R.id.tvOrderListCheckCourier);
                this.confirmButton = (TextView) view.findViewById(R.id.tvSureGoods);

            }
        }
    }
}
