/*
 * Lists the user's after-sales refund orders in a single fragment and filters them by a status
 * picked from the action bar's dropdown list. Picking a status, or coming back with RESULT_OK from
 * either of two request codes, sets offset to 0 and calls requestRefundOrders. That call shows a
 * progress dialog and passes both the dialog and the fragment to RefundOrdersCallback. The list is
 * flat: refundOrders holds one JSONObject per row, and each row's itemType marks it as a title,
 * goods, sum or control row. RefundListAdapter inflates and binds a matching layout and holder for
 * each row type. refundOrders, refundStatus and offset are state shared by the navigation, result
 * and request paths.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.service.APIRefundRequest;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的售后订单
 */
public class RefundOrdersActivity extends YCBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_orders);
        // Add the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, so adding it again would put a second copy into R.id.container.
        if (savedInstanceState == null) {
            RefundOrdersFragment fragment = new RefundOrdersFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
        setStatusBarColor(0);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    /**
     * Static nested, so the system can recreate the fragment through its no-argument constructor.
     */
    public static class RefundOrdersFragment extends YCBaseFragment {


        private Toolbar toolbar;
        private SpinnerAdapter spinnerAdapter;
        private ListView listView;
        PullToRefreshListView refreshListView;
        /**
         * Holds one object per list row, not one per order. Each object's itemType string picks
         * the row layout in getView.
         */
        ArrayList<JSONObject> refundOrders;
        View emptyView;
        /**
         * Stays null until the first updateAdapter call.
         */
        private RefundListAdapter adapter;
        boolean isNavigating;//是否是由于顶部的导航栏切换状态而刷新

        private int refundStatus = 1;//售后状态
        /**
         * Paging offset sent with every request. It is set back to 0 before each reload, whether
         * caused by a status switch or by an activity result.
         */
        int offset = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View ll = inflater.inflate(R.layout.fragment_refund_orders, container, false);
            toolbar = (Toolbar) ll.findViewById(R.id.tool_bar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            // A new empty list each time the view is created, so getCount returns 0 until rows are
            // added.
            refundOrders = new ArrayList<>();

            refreshListView = (PullToRefreshListView) ll.findViewById(R.id.PullRefreshRefundOrder);
            emptyView = ll.findViewById(R.id.nullTvRef);

            // PullToRefreshListView wraps an inner ListView. The adapter and the item click
            // listener go on that inner view.
            listView = refreshListView.getRefreshableView();
            listView.setDividerHeight(0);

            setListeners();
            return ll;
        }

        private void setListeners() {
            // Both listeners receive the fragment itself rather than the inner list.
            listView.setOnItemClickListener(new ItemClickListener(this));
            refreshListView.setOnRefreshListener(new RefreshListener(this));
        }

        /**
         * 请求售后订单
         */
        final void requestRefundOrders() {
            // The dialog is shown before the call and handed to RefundOrdersCallback. Nothing in
            // this method dismisses it.
            ProgressDialog mDialog = SystemUtil.showProgress(mContext);
            // Sends the current refundStatus and offset, so callers set both before calling.
            APIRefundRequest.refundOrders(mContext, refundStatus, offset, new RefundOrdersCallback(this, mDialog));
        }

        final void updateAdapter() {
            // The first call creates and attaches the adapter. Later calls only notify it, because
            // getCount and getView read refundOrders directly and already see its new contents.
            if (adapter == null) {
                adapter = new RefundListAdapter();
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Dropdown entries come from R.array.refund_status. The index of the chosen entry
            // becomes refundStatus in NavigationListener.
            spinnerAdapter = ArrayAdapter.createFromResource(mContext, R.array.refund_status,
                    R.layout.spinner_item_search_type);
            ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (ab != null) {
                // List navigation mode shows spinnerAdapter as a dropdown in the action bar. It is
                // skipped when no support action bar is set.
                ab.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
                ab.setListNavigationCallbacks(spinnerAdapter, new NavigationListener());
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Either request code with RESULT_OK reloads the current status from offset 0. Any
            // other code, or a cancelled result, leaves the list unchanged.
            if (requestCode == 1021 && resultCode == Activity.RESULT_OK) {
                offset = 0;
                requestRefundOrders();
            }

            if (requestCode == 1027 && resultCode == Activity.RESULT_OK) {
                offset = 0;
                requestRefundOrders();
            }
        }

        /**
         * 切换售后状态
         */
        class NavigationListener implements ActionBar.OnNavigationListener {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                // Marks the coming reload as caused by the dropdown. The flag is never cleared in
                // this listener.
                isNavigating = true;
                // The pull-to-refresh indicator is started only when it is not already running.
                if (!refreshListView.isRefreshing()) {
                    refreshListView.setRefreshing();
                }
                // Positions start at 0 and statuses start at 1. Position 0 gives status 1, which
                // matches the field's starting value, and position 2 gives status 3.
                refundStatus = itemPosition + 1;
                offset = 0;
                requestRefundOrders();
                // Returning true reports the selection as handled.
                return true;
            }
        }

        class RefundListAdapter extends BaseAdapter {

            private RefundListAdapter() {
            }

            @Override
            public int getCount() {
                // One list row per element, including title, sum and control rows, not just goods.
                return refundOrders.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                HolderControl holderControl = null;
                HolderSum holderSum = null;
                HolderTitle holderTitle = null;
                HolderGood holderGood = null;

                // itemType selects both the layout to inflate and the fields to bind below.
                final JSONObject orderObj = refundOrders.get(position);
                final String itemType = orderObj.optString("itemType");
                // Fresh row: inflate the layout for this row type and store its holder as the
                // view's tag.
                if (convertView == null) {
                    switch (itemType) {
                        case "title":
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_title, null);
                            holderTitle = new HolderTitle(convertView);
                            convertView.setTag(holderTitle);
                            break;
                        case "order_goods":
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_cart, null);
                            holderGood = new HolderGood(convertView);
                            convertView.setTag(holderGood);
                            break;
                        case "sum":
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_summary, null);
                            holderSum = new HolderSum(convertView);
                            convertView.setTag(holderSum);
                            break;
                        case "control":
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_control_order_refund, null);
                            holderControl = new HolderControl(convertView);
                            convertView.setTag(holderControl);
                            break;
                    }
                } else {
                    // Recycled row: the adapter does not declare multiple view types, so ListView
                    // may hand back a view built for any row type. The tag's class name is
                    // compared with the row's itemType, and a new view is inflated when they
                    // differ.
                    String name = convertView.getTag().getClass().getName();
                    Log.e("convert view tag name", name);

                    // Example: a recycled view tagged HolderSum arrives for a "title" row. This
                    // block inflates a fresh title view. name still holds the old class name, so
                    // the later blocks only set their holders to null and inflate nothing.
                    if (HolderTitle.class.getName().equals(name) && itemType.equals("title")) {
                        holderTitle = (HolderTitle) convertView.getTag();
                    } else {
                        holderTitle = null;
                        if (itemType.equals("title")) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_title, null);
                            holderTitle = new HolderTitle(convertView);
                            convertView.setTag(holderTitle);
                        }
                    }

                    if (HolderGood.class.getName().equals(name) && itemType.equals("order_goods")) {
                        holderGood = (HolderGood) convertView.getTag();
                    } else {
                        holderGood = null;
                        if (itemType.equals("order_goods")) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_cart, null);
                            holderGood = new HolderGood(convertView);
                            convertView.setTag(holderGood);
                        }
                    }

                    if (HolderSum.class.getName().equals(name) && itemType.equals("sum")) {
                        holderSum = (HolderSum) convertView.getTag();
                    } else {
                        holderSum = null;
                        if (itemType.equals("sum")) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_summary, null);
                            holderSum = new HolderSum(convertView);
                            convertView.setTag(holderSum);
                        }
                    }

                    if (HolderControl.class.getName().equals(name) && itemType.equals("control")) {
                        holderControl = (HolderControl) convertView.getTag();
                    } else {
                        holderControl = null;
                        if (itemType.equals("control")) {
                            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_control_order_refund, null);
                            holderControl = new HolderControl(convertView);
                            convertView.setTag(holderControl);
                        }
                    }
                }

                // By this point only the holder that matches itemType is non-null, and each case
                // reads only that holder.
                switch (itemType) {
                    case "title":
                        // These three sections are set visible on every bind instead of relying on
                        // the inflated layout's defaults.
                        holderTitle.titleLine.setVisibility(View.VISIBLE);
                        holderTitle.previewNumLayout.setVisibility(View.VISIBLE);
                        holderTitle.stateLayout.setVisibility(View.VISIBLE);
                        holderTitle.shopTitle.setText(orderObj.optString("title"));
                        holderTitle.stateView.setText(orderObj.optString("refund_status_desc"));
                        holderTitle.timeView.setText(orderObj.optString("create_time"));
                        // Title rows must carry a nested "orderObj" object, because order_id is
                        // read from it with no null check.
                        JSONObject order = orderObj.optJSONObject("orderObj");
                        holderTitle.orderNumView.setText(order.optString("order_id"));
                        break;
                    case "order_goods":
                        holderGood.tempView.setVisibility(View.VISIBLE);
                        JSONObject good = orderObj.optJSONObject("goodObj");
                        final JSONObject orderObj1 = orderObj.optJSONObject("orderObj");
                        // tempView is shown only when the goods entry has a non-empty picture URL.
                        holderGood.tempView.setVisibility(StringUtil.hasText(good.optString("pic")) ? View.VISIBLE : View.GONE);
                        if (StringUtil.hasText(good.optString("pic"))) {
                            ImageLoader.getInstance().displayImage(good.optString("pic"), holderGood.imageView);
                        }
                        ImageLoader.getInstance().displayImage(good.optString("pic"), holderGood.imageView, PictureUtil.getOptions(-1));
                        holderGood.titleView.setText(good.optString("name"));
                        // The price is prefixed with the R.string.RMB text. For example, price
                        // "12.50" is shown as that prefix followed by 12.50.
                        holderGood.priceView.setText(getString(R.string.RMB) + good.optString("price"));
                        holderGood.priceView.setTextColor(getResources().getColor(R.color.dark_gray));
                        String spec = good.optString("spec");
                        // A JSON null spec comes back from optString as the text "null" and is
                        // shown as 无型号.
                        holderGood.goodsView.setText("null".equals(spec) ? "无型号" : spec);
                        holderGood.numSizeView.setText(good.optString("num"));
                        // The parent order object is stored on the image view, so code holding
                        // that view can read the order back.
                        holderGood.imageView.setTag(orderObj1);
                        break;
                    case "sum":
                        // The shared shop summary layout is adapted for refunds: the online-pay
                        // and order-sum sections are hidden and the refund-sum section is shown.
                        holderSum.onlinePayView.setVisibility(View.GONE);
                        holderSum.orderSumView.setVisibility(View.GONE);
                        holderSum.refundSumView.setVisibility(View.VISIBLE);
                        holderSum.refundPrice.setText(getString(R.string.RMB) + orderObj.optString("refund_amount"));
                        // For example, num "3" is shown as 共3件商品.
                        holderSum.shopProductNum.setText("共" + orderObj.optString("num") + "件商品");
                        break;
                    case "control":
                        JSONObject obj = orderObj.optJSONObject("orderObj");
                        // The nested order's status decides which button, if any, the control row
                        // shows.
                        String state = obj.optString("status");
                        // Each branch sets the visibility of both buttons, so a recycled control
                        // row never keeps a button or listener shown for a previous order.
                        if (Constants.App.refund_agree.equals(state) || Constants.App.refund_pynoo_backagree.equals(state)) {
                            //同意售后,同意售后并进入退款
                            holderControl.writeLogView.setVisibility(View.VISIBLE);
                            // The listener gets the adapter and this row's order object.
                            holderControl.writeLogView.setOnClickListener(new AgreeClickListener(this, obj));
                            holderControl.seeLogView.setVisibility(View.GONE);
                        } else if (Constants.App.refund_send.equals(state)) {
                            holderControl.seeLogView.setVisibility(View.VISIBLE);
                            holderControl.writeLogView.setVisibility(View.GONE);
                            // Only the see-log button gets a listener in this state; the write-log
                            // button stays hidden.
                            holderControl.seeLogView.setOnClickListener(new SendClickListener(this, obj));
                        } else {
                            holderControl.writeLogView.setVisibility(View.GONE);
                            holderControl.seeLogView.setVisibility(View.GONE);
                        }
                        break;
                }
                return convertView;
            }

            /**
             * 控制按钮
             */
            public class HolderControl {
                private TextView writeLogView;
                private TextView seeLogView;

                /**
                 * Holders look up their child views once, when the row is created, so rebinding a
                 * recycled row skips the findViewById calls.
                 */
                public HolderControl(View v) {
                    writeLogView = ((TextView) v.findViewById(R.id.tvWritLogRefundItem));
                    seeLogView = ((TextView) v.findViewById(R.id.tvSeeLogRefundItem));
                }
            }

            /**
             * 售后信息汇总
             */
            public class HolderSum {
                private TextView refundPrice;
                /**
                 * These three sections are toggled in the "sum" case so that only the refund total
                 * is visible.
                 */
                private View onlinePayView, orderSumView, refundSumView;
                private TextView shopProductNum;

                public HolderSum(View v) {
                    shopProductNum = (TextView) v.findViewById(R.id.tvShopProductNum);
                    refundPrice = (TextView) v.findViewById(R.id.tvRefundPrice);
                    onlinePayView = v.findViewById(R.id.lyOnlinePay);
                    orderSumView = v.findViewById(R.id.lyOrderSum);
                    refundSumView = v.findViewById(R.id.lyRefundSum);
                }
            }

            /**
             * 售后订单标题
             */
            public class HolderTitle {
                private TextView shopTitle, stateView, timeView, orderNumView;
                /**
                 * These sections are forced visible each time a title row is bound.
                 */
                private View stateLayout, titleLine, previewNumLayout;

                public HolderTitle(View v) {
                    shopTitle = (TextView) v.findViewById(R.id.tvOrderPreviewShopTitle);
                    stateView = (TextView) v.findViewById(R.id.tvOrderListState);
                    timeView = (TextView) v.findViewById(R.id.tvTimeOrderList);
                    stateLayout = v.findViewById(R.id.lyOrderState);
                    titleLine = v.findViewById(R.id.vTitleLine);
                    previewNumLayout = v.findViewById(R.id.lyOrderPreviewNum);
                    orderNumView = (TextView) v.findViewById(R.id.tvPreviewTitleOrderNum);
                }
            }

            /**
             * 商品
             */
            public class HolderGood {
                private ImageView imageView;
                private TextView titleView, goodsView, priceView, numSizeView;
                /**
                 * Shown or hidden depending on whether the goods entry has a picture URL.
                 */
                private View tempView;

                public HolderGood(View v) {
                    imageView = (ImageView) v.findViewById(R.id.ivCartItem);
                    titleView = (TextView) v.findViewById(R.id.tvTitleCart);
                    goodsView = (TextView) v.findViewById(R.id.tvGoodsCart);
                    priceView = (TextView) v.findViewById(R.id.tvPriceCartitem);
                    numSizeView = (TextView) v.findViewById(R.id.tvNumSizeCartItem);
                    tempView = v.findViewById(R.id.tempViewCartItem);
                }
            }
        }
    }
}
