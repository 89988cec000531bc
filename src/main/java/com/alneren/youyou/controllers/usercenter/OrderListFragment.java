/*
 * Shows a paged list of the user's orders for one state, flattening each order into display rows
 * and offering pay, cancel, confirm-receipt, after-sales and courier actions. loadOrders asks the
 * order API for a page starting at loadedCount. It turns each order into a shop-title row, one row
 * per item, a summary row and, for status "1", a control row, and appends them to the shared items
 * list that OrderListAdapter reads by position. Pull-to-refresh, a flagged onResume, returns from
 * launched screens and successful cancel or confirm calls reset loadedCount to zero and reload
 * from the start. The state filter comes from the "state" argument, so setArguments must run
 * before the first load.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户订单中心-订单列表
 */
public class OrderListFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback{

    /**
     * Row kinds stored under "itemType" in each items entry; the adapter returns them as view
     * types and switches on them to pick a layout and holder.
     */
    private final int TYPE_SHOP_TITLE= 0;
    private final int TYPE_GOODS = 1;
    private final int TYPE_SUMMARY = 2;
    private final int TYPE_CONTROL = 3;

    /**
     * Flat display rows for all loaded orders, in order: each order contributes consecutive title,
     * goods, summary and optional control rows. It is cleared only when an answer for offset zero
     * arrives, so a refresh keeps the old rows on screen until the new ones replace them.
     */
    private ArrayList<JSONObject> items = new ArrayList<>();

    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.lyEmpty) View emptyView;
    @Bind(R.id.tvNotice) TextView tvNotice;


    /**
     * Looked up together with confirmOrderView the first time a main order is found, then reused;
     * it receives the whole check response under "order".
     */
    Fragment confirmOrderFragment; //用于弹出支付对话框
    View confirmOrderView;//确认订单对话框使用

    /**
     * ORDER_STATUS_VALID is compared with an order's "status" in the adapter to decide whether the
     * control row offers pay, cancel and after-sales actions.
     */
    public final static String ORDER_STATUS_VALID = "1";
    public final static String ORDER_STATUS_CLOSE = "2";
    public final static String ORDER_STATUS_AUTO_CANCEL = "3";
    public final static String ORDER_STATUS_USER_CANCEL = "4";

    /**
     * Values of an order's "pay_status"; the adapter treats "1", the same value as
     * PAY_STATUS_COMPLETE, as paid.
     */
    public final static String PAY_STATUS_NONE = "0";
    public final static String PAY_STATUS_COMPLETE = "1";

    private ProgressDialog progressDialog;

    /**
     * State filter sent with both the list request and the notice request; set from the "state"
     * argument, "0" when absent.
     */
    private String orderState;

    /**
     * When true, the next onResume reloads from offset zero and then clears the flag, so only one
     * resume reloads.
     */
    private boolean needRefresh;

    /**
     * 已加载数量
     */
    private int loadedCount;

    /**
     * 分享积分的内容和链接
     */
    private JSONObject shareCreditJson;

    /**
     * Inflates the list layout, binds the annotated views and configures the RecyclerView. Binding
     * must come first because setupRecyclerView uses recyclerView, swipeRefreshLayout, emptyView
     * and tvNotice. No data is loaded here.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        ButterKnife.bind(this, rootView);
        setupRecyclerView();
        return rootView;
    }

     /**
      * Restarts paging at offset zero and fetches the notice banner again; each of the two
      * requests updates its own views in its own callback.
      */
     public void refreshList(){
        loadedCount = 0;

        loadOrders();

         loadOrderNotice();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    /**
     * Connects the adapter, the empty view and the swipe layout to ICRecyclerView, and routes its
     * refresh and load-more actions to the loaders after a 500 ms delay.
     */
    private void setupRecyclerView(){
        // The notice banner stays hidden until loadOrderNotice receives a non-empty notice.
        tvNotice.setVisibility(View.GONE);
        recyclerView.setAdapter(new OrderListAdapter());
        // The layout manager blocks vertical scrolling while the swipe spinner shows, so the list
        // cannot move during a full reload.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                // 下拉刷新时禁止滑动
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);

        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler(){

            @Override
            public void onRefresh() {
                super.onRefresh();
                // Pull-to-refresh resets the offset to zero and fetches the notice again, just as
                // refreshList does.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadedCount = 0;
                        loadOrders();

                        loadOrderNotice();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Load-more keeps loadedCount, so the request asks for the orders after those
                // already loaded; for example, offset 10 after a first page of 10 orders.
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
     * Reads the state filter from the arguments. args must not be null, and a missing "state"
     * becomes "0".
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        orderState = args.getString("state", "0");
    }

    /**
     * 加载订单提示信息
     */
    private void loadOrderNotice() {
        // Shows the server's "notice" text above the list, or hides the banner when that text is
        // empty or absent. Null or non-JSON answers and failures leave the banner as it was.
        APIOrderRequest.fetchOrderNotice(mContext, orderState, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {
                if (responseObject == null || !(responseObject instanceof JSONObject)) {
                    return;
                }
                String notice = ((JSONObject) responseObject).optString("notice");
                if (TextUtils.isEmpty(notice)) {
                    tvNotice.setVisibility(View.GONE);
                    return;
                }
                tvNotice.setVisibility(View.VISIBLE);
                tvNotice.setText(notice);
            }

            @Override
            public void onFailure(Object statusCode, Object responseData) {
                return;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //refresh item order states
        if(needRefresh){
            loadedCount = 0;
            refreshList();
            needRefresh = false;
        }
    }

    /**
     * Called by the share popup opened after confirming receipt. It shares the url, title, content
     * and picture taken from shareCreditJson, which confirmOrder set before the popup could open.
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow window, int shareItemId) {
        ShareUtil.shareToSocial(mContext, window, shareItemId, shareCreditJson.optString("share_credit_url"),
                shareCreditJson.optString("share_credit_title"), shareCreditJson.optString("share_credit_content"),
                shareCreditJson.optString("share_credit_pic"), 4);
    }

    /**
     * 检测主订单，如果主订单存在，则弹出订单支付对话框
     *
     * @param subOrderObj 订单
     * @param pfrom 来源
     */
    private void checkMainOrderAndPay(final JSONObject subOrderObj, final int pfrom){
        // Asks the server whether this sub-order belongs to a main order. If the answer carries
        // "main_order" with at least one item, a dialog offers to pay the main order; otherwise
        // the sub-order itself goes to payment. A progress dialog stays up until either callback
        // closes it.
        final ProgressDialog loadingDialog = SystemUtil.showMtrlProgress(mContext);
        APIOrderRequest.checkMainOrder(mContext, subOrderObj.optString("order_id"), new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                if (responseObject != null){
                    JSONObject rsObj = (JSONObject)responseObject;
                    if(rsObj.has("main_order")){//订单支付信息返回
                        final JSONObject newOrderObj = rsObj.optJSONObject("main_order");
                        JSONArray goods = newOrderObj.optJSONArray("order_goods");
                        // A main order without items is reported as a data error, and no payment
                        // starts.
                        if(goods == null || goods.length() == 0){
                            SystemUtil.showToast(mContext,"数据错误");
                            return;
                        }
                        // The dialog view and the fragment inside it are fetched once and reused
                        // for later payments.
                        if(confirmOrderFragment == null || confirmOrderView == null){
                            confirmOrderView = getActivity().getLayoutInflater().inflate(R.layout.fgm_more_order_confirm, null);
                            confirmOrderFragment = getFragmentManager().findFragmentById(R.id.fgmConfirmOrder);
                        }

                        // The dialog button pays the main order's id, not the tapped sub-order's,
                        // with the pfrom of the tapped order.
                        SystemUtil.showMtrlCustomDialog(mContext, confirmOrderView, "支付详情", "继续支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startPayActivity(pfrom, newOrderObj.optString("order_id"));
                                dialog.dismiss();
                            }
                        });

                        // Arguments are set after the dialog call and pass the full check
                        // response, not only the main order, under "order".
                        Bundle bundle = new Bundle();
                        bundle.putString("order", rsObj.toString());
                        confirmOrderFragment.setArguments(bundle);
                        return;
                    }
                }
                //无主订单时直接支付当前订单
                startPayActivity(pfrom, subOrderObj.optString("order_id"));
            }

            @Override
            public void onFailure(Object statusCode, Object responseData) {
                // On failure the progress dialog closes, the server message is shown, and no
                // payment screen opens.
                SystemUtil.closeDialog(mContext, loadingDialog);
                SystemUtil.showFailureDialog(mContext, responseData);
            }
        });
    }

    /**
     * 启动支付界面
     *
     * @param pfrom  来源
     * @param orderId 订单id
     */
    private void startPayActivity(int pfrom, String orderId){
        // Opens the payment-method screen with the order source and id. Request code 1108 makes
        // onActivityResult reload the list and broadcast the count change whatever result code
        // comes back.
        Intent intent = new Intent(mContext, PayTypeActivity.class);
        intent.putExtra("orderFrom", pfrom);
        intent.putExtra("orderId", orderId);
        startActivityForResult(intent, 1108);
    }

    /**
     * 取消订单
     * @param orderId 订单ID
     */
    private void cancelOrder(String orderId) {
        // On success, sends a local "order.count.change" broadcast, shows a toast and reloads from
        // offset zero. Failures only show the server message, and the list is kept.
        APIOrderRequest.orderCancel(mContext, orderId, new ICHttpManager.HttpServiceRequestCallBack(){
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {

                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
                SystemUtil.showToast(mContext, R.string.order_cancel_success);
                // 取消成功后更新订单数据
                loadedCount = 0;
                refreshList();
            }

            @Override
            public void onFailure(Object statusCode, Object responseData) {
                SystemUtil.showFailureDialog(mContext, responseData);
            }

        });
    }
    /**
     * 确认收货
     * @param orderId 订单ID
     */
    private void confirmOrder(String orderId) {
        // Confirms receipt under a circle progress dialog. After success it broadcasts the count
        // change and reloads. If the answer holds a "share_credit" object, it stores that in
        // shareCreditJson and shows a share dialog.
        final ProgressDialog loadingDialog = SystemUtil.showCircleProgress(mContext);
        APIOrderRequest.orderConfirm(mContext, orderId, new ICHttpManager.HttpServiceRequestCallBack() {

            @Override
            public void onSuccess(Object responseCode, Object responseObject) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
                SystemUtil.showToast(mContext, R.string.order_confirm_success);

                // 确认收货后更新订单数据
                loadedCount = 0;
                refreshList();

                // A null answer, or one without share_credit, ends here; the reload has already
                // been requested by then.
                if(responseObject == null){
                    return;
                }

                JSONObject json = (JSONObject) responseObject;
                shareCreditJson = json.optJSONObject("share_credit");
                if(shareCreditJson == null){
                    return;
                }

                // 显示分享
                final Dialog dialog = new Dialog(mContext, R.style.custom_dialog);
                // Tapping outside closes the share dialog without sharing.
                dialog.setCanceledOnTouchOutside(true);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_order_share);
                dialog.show();

                View ivShare = dialog.findViewById(R.id.ivShare);
                // The share icon closes the dialog and opens the share popup anchored to the
                // fragment's root view, with this fragment as callback. The chosen item then
                // arrives in onSelectedShareItem, which reads the shareCreditJson stored above.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        new SharePopupWindow(mContext, getString(R.string.share_window_title),
                                getResources().getIntArray(R.array.store_share_items), false, OrderListFragment.this,
                                null).show(getView());
                    }
                });
            }

            @Override
            public void onFailure(Object responseCode, Object responseData) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                SystemUtil.showFailureDialog(mContext, responseData);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1108 returns from the payment screen; the list reloads and the count-change
        // broadcast goes out regardless of resultCode.
        if(requestCode == 1108){
            //付款完成之后重载列表
            loadedCount = 0;
            refreshList();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
        }
        else if (requestCode == 1020 && resultCode == Activity.RESULT_OK){
            // Request code 1020 comes from the after-sales button, and only a RESULT_OK return
            // reloads the list.
            loadedCount = 0;
            refreshList();
        }
    }

    /**
     * Requests one page of orders starting at loadedCount and merges the answer into items. The
     * spinner shows only while the list is empty, so load-more pages do not cover existing rows.
     * requestCount captures the offset at call time, so the callback checks the offset it actually
     * asked for even if loadedCount changed meanwhile.
     */
    private void loadOrders(){
        swipeRefreshLayout.setRefreshing(0 == items.size());
        final int requestCount = loadedCount;
        APIOrderRequest.orderList(mContext, orderState, requestCount, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object statusCode, Object responseObject) {
                        swipeRefreshLayout.setRefreshing(false);
                        // A null answer for the first page means there are no orders: the rows are
                        // cleared and the empty view is shown. A null answer for a later page just
                        // ends paging and keeps the rows.
                        if (null == responseObject && requestCount == 0) {
                            // 显示提示界面
                            recyclerView.showEmptyView(true);
                            items.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else if(null == responseObject) {
                            recyclerView.showNoMoreData();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            recyclerView.setVisibility(View.VISIBLE);

                            JSONObject responseJSON = (JSONObject) responseObject;

                            // total_count is compared with loadedCount below to decide whether
                            // more pages exist.
                            int total_count = Integer.valueOf(responseJSON.optString("total_count"));

                            JSONArray orders = responseJSON.optJSONArray("orders");

                            // Clearing only when the first page arrives swaps stale rows for fresh
                            // ones in one step; later pages append.
                            if (requestCount == 0) {
                                items.clear();
                            }
                            // loadedCount counts orders, not rows; for example, offset 10 plus a
                            // page of 8 orders gives 18.
                            loadedCount = requestCount + orders.length();
                            // 订单数据
                            for (int i = 0; i < orders.length(); i++) {
                                JSONObject order = orders.optJSONObject(i);
                                JSONArray goods = order.optJSONArray("order_goods");
                                JSONObject shop = order.optJSONObject("shop");

                                // 订单来源
                                int pfrom = order.optInt("pfrom");
                                // 添加店铺标题和标签
                                try {
                                    // Each order becomes consecutive rows. For example, an order
                                    // with 2 items and status "1" adds a title, two goods rows, a
                                    // summary and a control row, five in all. A JSONException
                                    // skips the rest of that order's rows, and the rows already
                                    // added stay.
                                    JSONObject itemJson = new JSONObject();
                                    itemJson.put("itemType", TYPE_SHOP_TITLE);
                                    itemJson.put("status",order.optString("status"));
                                    itemJson.put("title", shop.optString("shop_name"));
                                    itemJson.put("orderObj", order);
                                    // create_time is parsed from its string form as a long and
                                    // formatted as yyyy-MM-dd HH:mm for the title row.
                                    itemJson.put("create_time", DateUtil.getTimeString(Long.valueOf(order.optString("create_time")), "yyyy-MM-dd HH:mm"));
                                    items.add(itemJson);
                                    if (goods != null) {
                                        // 添加订单商品信息
                                        for (int j = 0; j < goods.length(); j++) {
                                            itemJson = new JSONObject();
                                            JSONObject goodObj = goods.optJSONObject(j);
                                            itemJson.put("itemType", TYPE_GOODS);
                                            itemJson.put("goodObj", goodObj);
                                            // Each goods row carries its order's id, so a tap on
                                            // it can open that order's details.
                                            itemJson.put("order_id", order.optString("order_id"));
                                            items.add(itemJson);
                                        }
                                    }
                                    // 添加汇总信息
                                    itemJson = new JSONObject();
                                    itemJson.put("itemType", TYPE_SUMMARY);
                                    itemJson.put("orderObj", order);
                                    itemJson.put("num", order.optString("item_num"));
                                    itemJson.put("final_amount", order.optString("final_amount"));
                                    items.add(itemJson);
                                    //添加控制模块
                                    String status_up = order.optString("status");
                                    // Both branches add the same control row, so every order whose
                                    // status is "1" gets one and no other order does.
                                    if (pfrom == Constants.Order.FROM_PIN && "1".equals(status_up)) {
                                        //拼团订单为状态1时显示控制模块
                                        itemJson = new JSONObject();
                                        itemJson.put("itemType", TYPE_CONTROL);
                                        itemJson.put("orderObj", order);
                                        items.add(itemJson);
                                    } else if ("1".equals(status_up)) {
                                        itemJson = new JSONObject();
                                        itemJson.put("itemType", TYPE_CONTROL);
                                        itemJson.put("orderObj", order);
                                        items.add(itemJson);
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            }
                            recyclerView.getAdapter().notifyDataSetChanged();

                            // Paging continues while loadedCount differs from total_count; for
                            // example, 18 of 25 shows load-more, and 25 of 25 shows no more data.
                            if (total_count != loadedCount) {
                                recyclerView.showLoadMore();
                            } else {
                                recyclerView.showNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object statusCode, Object responseData) {
                        // Failure keeps the current rows and stops the spinner. loadedCount is
                        // unchanged, so the same page is requested again next time.
                        swipeRefreshLayout.setRefreshing(false);
                        SystemUtil.showFailureDialog(mContext, responseData);
                    }
                });
    }

    /**
     * 订单列表适配器
     */
    private class OrderListAdapter extends ICRecyclerAdapter {
        /**
         * A row's view type is its stored itemType, one of the four TYPE_ constants.
         */
        @Override
        public int getBasicItemViewType(int position) {
            JSONObject itemJson = items.get(position);
            return itemJson.optInt("itemType");
        }

        @Override
        public int getBasicItemCount() {
            // The count is the size of items, so every change to items must be followed by
            // notifyDataSetChanged, as loadOrders does.
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            // Each row kind maps to its own layout and holder; an unknown type yields a null
            // holder.
            switch (viewType) {
                case TYPE_SHOP_TITLE:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.order_preview_shop_title, parent, false);
                    holder = new ShopTitleHolder(view);
                    break;
                case TYPE_GOODS:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_order_preview, parent, false);
                    holder = new GoodsHolder(view);
                    break;
                case TYPE_SUMMARY:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.order_preview_shop_summary, parent, false);
                    holder = new SummaryHolder(view);
                    break;
                case TYPE_CONTROL:
                    view = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_item_order_control, parent, false);
                    holder = new ControlHolder(view);
                    break;
                default:
                    holder = null;
                    break;
            }
            return holder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The instanceof checks pick the binding branch for the holder's row kind; the row
            // data always comes from items at the same position.
            final JSONObject itemJson = items.get(position);
            if(holder instanceof ShopTitleHolder){
                ShopTitleHolder titleHolder = (ShopTitleHolder)holder;
                final JSONObject orderObj = itemJson.optJSONObject("orderObj");

                // The divider above the first title is hidden while the notice banner is visible.
                // For example, position 0 with a notice shows no line, and any other title shows
                // it.
                if (position == 0 && tvNotice.getVisibility() == View.VISIBLE) {
                    titleHolder.titleLine.setVisibility(View.GONE);
                } else {
                    titleHolder.titleLine.setVisibility(View.VISIBLE);
                }

                titleHolder.titleText.setText(String.format("店铺：%s",itemJson.optString("title")));
                titleHolder.stateText.setText(orderObj.optString("status_desc"));

            }
            if(holder instanceof GoodsHolder){
                GoodsHolder goodsHolder = (GoodsHolder)holder;
                JSONObject goodObj = itemJson.optJSONObject("goodObj");
                if (StringUtil.hasText(goodObj.optString("pic"))) {
                    ImageLoader.getInstance().displayImage(goodObj.optString("pic"), goodsHolder.picImage);
                }
                // Visibility is set on every bind, so a reused holder shows the image only when
                // this row has a picture URL.
                goodsHolder.picImage.setVisibility(StringUtil.hasText(goodObj.optString("pic")) ? View.VISIBLE : View.GONE);

                goodsHolder.nameText.setText(goodObj.optString("name"));

                // MessageFormat puts the currency string before the price and formats the number
                // with locale grouping; for example, 1234.5 shows as 1,234.5 in an English locale.
                goodsHolder.priceText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), goodObj.optDouble("price")));
                goodsHolder.priceText.setTextColor(ContextCompat.getColor(mContext, R.color.dark_gray));

                String spec = goodObj.optString("spec");
                // A spec holding the literal text "null" is shown as 无型号.
                goodsHolder.specText.setText("null".equals(spec) ? "无型号" : spec);
                goodsHolder.goodsNumText.setText(goodObj.optString("num"));
            }
            if(holder instanceof SummaryHolder){
                SummaryHolder summaryHolder = (SummaryHolder)holder;

                String pay_type = itemJson.optJSONObject("orderObj").optString("pay_type");
                // The summary layout is hidden on every bind; only the count and amount texts are
                // filled.
                summaryHolder.summaryLayout.setVisibility(View.GONE);

                final String final_amount = itemJson.optString("final_amount");
                String payableFormat = MessageFormat.format("{0}{1}", getString(R.string.RMB), itemJson.optDouble("final_amount"));
                summaryHolder.priceText.setText(payableFormat);
                summaryHolder.numText.setText(MessageFormat.format("共{0}件商品", itemJson.optString("num")));
                // A pay_type equal to Constants.App.pay_type_over replaces the count text with one
                // marked (货到付款).
                if(pay_type.equals(String.valueOf(Constants.App.pay_type_over))){
                    summaryHolder.numText.setText(MessageFormat.format("共{0}件商品(货到付款)", itemJson.optString("num")));
                }
            }

            if(holder instanceof ControlHolder){
                ControlHolder controlHolder = (ControlHolder)holder;

                final JSONObject orderObj = itemJson.optJSONObject("orderObj");
                // pfrom for payment is read from the order's first item, not from the order
                // itself.
                final int pfrom = orderObj.optJSONArray("order_goods").optJSONObject(0).optInt("pfrom");

                final String status = orderObj.optString("status");//ORDER_STATUS_VALID
                final String ship_status = orderObj.optString("ship_status");//发货状态
                final String pay_status = orderObj.optString("pay_status");//支付状态
                final String pay_type = orderObj.optString("pay_type");//支付方式
                // Orders whose status is not ORDER_STATUS_VALID show neither the unpaid area nor
                // the awaiting-goods area, and no after-sales button.
                if (!ORDER_STATUS_VALID.equals(status)) {
                    //取消或关闭
                    controlHolder.noPayLayout.setVisibility(View.GONE);
                    controlHolder.waitGoodsLayout.setVisibility(View.GONE);

                    //售后按钮
                    controlHolder.afterSalesButton.setVisibility(View.GONE);
                }else{

                    //售后按钮
                    if(pay_status.equals("1") && !orderObj.optBoolean("is_distributor")){
                        controlHolder.afterSalesButton.setVisibility(View.VISIBLE);
                    }else {
                        controlHolder.afterSalesButton.setVisibility(View.GONE);
                    }

                    // Paid orders hide both action areas. The after-sales click opens the refund
                    // form with request code 1020, and a RESULT_OK return reloads the list.
                    if (pay_status.equals("1")) {//支付完成
                        controlHolder.noPayLayout.setVisibility(View.GONE);
                        controlHolder.waitGoodsLayout.setVisibility(View.GONE);
                        //售后按钮
                        controlHolder.afterSalesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext,RefundApplyActivity.class);
                                intent.putExtra("order_id", orderObj.optString("order_id"));
                                intent.putExtra("ship_status", ship_status);
                                intent.putExtra("isRefund", true);
                                intent.putExtra("shop", orderObj.optJSONObject("shop").toString());
                                startActivityForResult(intent, 1020);
                            }
                        });
                    }else{//未支付
                        // Unpaid orders show the unpaid area with pay and cancel. Orders whose
                        // pay_type equals pay_type_over hide the pay button and get no new pay
                        // listener.
                        controlHolder.noPayLayout.setVisibility(View.VISIBLE);
                        controlHolder.payOrderButton.setVisibility(View.VISIBLE);
                        controlHolder.waitGoodsLayout.setVisibility(View.GONE);
                        controlHolder.afterSalesButton.setVisibility(View.GONE);
                        if(pay_type.equals(String.valueOf(Constants.App.pay_type_over))){
                            controlHolder.payOrderButton.setVisibility(View.GONE);
                        }else{
                            controlHolder.payOrderButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    checkMainOrderAndPay(orderObj, pfrom);
                                }
                            });
                        }

                        // Cancel asks for confirmation first; only the dialog's listener calls
                        // cancelOrder.
                        controlHolder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //取消订单
                                SystemUtil.showMtrlDialogEvent(mContext, true, null, getString(R.string.order_cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelOrder(orderObj.optString("order_id"));
                                    }
                                });
                            }
                        });
                    }


                    // Shipped orders swap the unpaid area for the awaiting-goods area. This runs
                    // after the payment branch, so it overrides that branch's noPayLayout setting.
                    // The courier button's visibility is set again at the end: hidden for
                    // FROM_MARKET orders or an empty express_id, shown otherwise.
                    if (ship_status.equals("1")) {//已发货
                        controlHolder.noPayLayout.setVisibility(View.GONE);

                        if(orderObj.optString("express_name")==null||orderObj.optString("express_id").equals("")){
                            controlHolder.checkCourierButton.setVisibility(View.GONE);
                        }
                        controlHolder.waitGoodsLayout.setVisibility(View.VISIBLE);

                        // Confirm receipt asks first; confirmOrder then posts it and may offer the
                        // share dialog.
                        controlHolder.sureGoodsButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //确认收货
                                SystemUtil.showMtrlDialogEvent(mContext, true, getString(R.string.is_sure_receipt), getString(R.string.receipt_warning), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        confirmOrder(orderObj.optString("order_id"));
                                    }
                                });
                            }
                        });
                        // Courier tracking passes the express id and name. Request code 0 is not
                        // matched in onActivityResult, so coming back does not reload.
                        controlHolder.checkCourierButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //查看物流
                                Intent intent = new Intent(mContext, CheckCourierActivity.class);
                                intent.putExtra("express_id", orderObj.optString("express_id"));
                                intent.putExtra("express_name", orderObj.optString("express_name"));
                                startActivityForResult(intent, 0);
                            }
                        });
                    }

                    //根据来源 控制查看物流按钮状态，商城不需要查看物流
                    controlHolder.checkCourierButton.setVisibility(pfrom == Constants.Order.FROM_MARKET
                            || orderObj.optString("express_id").equals("") ? View.GONE : View.VISIBLE);
                }
            }
        }

        /**
         * Holds the title row's shop name, status description and top divider.
         */
        class ShopTitleHolder extends RecyclerView.ViewHolder{
            private TextView titleText,stateText;
            private View titleLine;
            ShopTitleHolder(View itemView) {
                super(itemView);
                titleText = (TextView)itemView.findViewById(R.id.tvOrderPreviewShopTitle);
                stateText = (TextView)itemView.findViewById(R.id.tvOrderListState);
                titleLine = itemView.findViewById(R.id.vTitleLine);
            }
        }

        class GoodsHolder extends RecyclerView.ViewHolder{
            private ImageView picImage;
            private TextView nameText,priceText,specText,goodsNumText;

            GoodsHolder(View itemView) {
                super(itemView);

                // The click reads the row at the holder's current adapter position and ignores
                // taps while the holder has none. It opens the order detail with the row's order
                // id and the item's pfrom.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        JSONObject itemJson = items.get(position);
                        String orderId = itemJson.optString("order_id");
                        JSONObject goodObj = itemJson.optJSONObject("goodObj");
                        //详情
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("pfrom", goodObj.optString("pfrom"));
                        startActivity(intent);
                    }
                });
                picImage = (ImageView)itemView.findViewById(R.id.ivCartItem);
                nameText = (TextView)itemView.findViewById(R.id.tvTitleCart);
                specText = (TextView)itemView.findViewById(R.id.tvGoodsCart);
                priceText = (TextView)itemView.findViewById(R.id.tvPriceCartitem);
                goodsNumText = (TextView)itemView.findViewById(R.id.tvNumSizeCartItem);
            }
        }

        class SummaryHolder extends RecyclerView.ViewHolder{
            private View summaryLayout;
            private TextView numText,priceText;

            /**
             * numText and priceText show the item count and payable amount; summaryLayout is
             * hidden on each bind.
             */
            SummaryHolder(View itemView) {
                super(itemView);
                numText = (TextView)itemView.findViewById(R.id.tvShopProductNum);
                summaryLayout = itemView.findViewById(R.id.lyOrderSum);
                priceText = (TextView)itemView.findViewById(R.id.tvOnlinePriceForShop);
            }
        }

        /**
         * Holds the unpaid and awaiting-goods areas and five action buttons, whose visibility and
         * listeners onBindItemViewHolder sets from the bound order's status fields.
         */
        class ControlHolder extends RecyclerView.ViewHolder{
            private View noPayLayout, waitGoodsLayout;
            private TextView cancelOrderButton, payOrderButton, checkCourierButton, sureGoodsButton, afterSalesButton;
            ControlHolder(View itemView) {
                super(itemView);
                noPayLayout = itemView.findViewById(R.id.lyStandNoPay);
                waitGoodsLayout = itemView.findViewById(R.id.lyStandWaitGoods);

                cancelOrderButton = (TextView)itemView.findViewById(R.id.tvCancelOrder);
                payOrderButton = (TextView)itemView.findViewById(R.id.tvPayOrder);
                checkCourierButton = (TextView)itemView.findViewById(R.id.tvOrderListCheckCourier);
                sureGoodsButton = (TextView)itemView.findViewById(R.id.tvSureGoods);
                afterSalesButton = (TextView)itemView.findViewById(R.id.tvAfterSales);
            }
        }
    }

}
