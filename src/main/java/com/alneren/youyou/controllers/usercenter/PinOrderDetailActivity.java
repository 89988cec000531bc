/*
 * Shows a group-buy order's details as one list. bindParam gets an order id from a deep-link URI
 * or from saved state, then calls loadOrderDetail. That call fetches the order, keeps its "order"
 * object in mOrderDetail, and fills mListCount with an ordered mix of marker JSONObjects
 * (item_type plus line) and Goods entries. DetailListAdapter then draws each entry by its runtime
 * class and item_type, reading most values back from mOrderDetail. A floating share icon and a
 * menu action both open SharePopupWindow, and isShareCredit records which one was used so
 * onSelectedShareItem shares the matching data. List scrolling dims and disables the icon.
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.pintuan.JoinPinTuanActivity;
import com.alneren.youyou.controllers.home.pintuan.PinTuanDetailActivity;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.models.cart.Goods;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.TencentUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinOrderDetailActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    /**
     * Holds the response's "order" object, set in onSuccess before the adapter is attached. Most
     * rows read their text from it when drawn, not from their own marker.
     */
    public JSONObject mOrderDetail;
    /**
     * List rows in display order. Each entry is either a Goods or a JSONObject marker whose
     * "item_type" picks the row layout and whose "line" picks the bottom divider.
     */
    public ArrayList<Object> mListCount = new ArrayList<>();
    public ListView mListView;
    Toolbar toolbar;
    /**
     * The order's "pfrom" value, or 0 until loaded or when missing. It selects which detail screen
     * a goods click opens and whether the shop icon shows.
     */
    private int orderFrom;
    /**
     * Used by the see-group-detail link in preference to the order's own id when it is not empty.
     */
    private String parentOrderId;
    /**
     * The order's "pay_status". The see-group-detail link appears only when this differs from
     * PAY_STATUS_NONE.
     */
    private int payStatus;
    /**
     * The order's "share_credit" object. When present, it makes the floating share icon visible
     * and supplies the fields shared from that icon.
     */
    private JSONObject shareCredit;
    /**
     * The order's "share" object. When present, it adds the share menu item and supplies the
     * fields shared from that item.
     */
    private JSONObject share;
    /**
     * Set just before each popup is shown: true from the floating icon, false from the menu.
     * onSelectedShareItem uses it to pick between shareCredit and share.
     */
    private boolean isShareCredit;
    private ImageView ivShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        mListView = (ListView) findViewById(R.id.lvOrderDetail);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        assert ivShare != null;
        // Kept hidden until loadOrderDetail finds a "share_credit" object.
        ivShare.setVisibility(View.GONE);
        ivShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Must be set before the popup opens, because the selection callback reads it
                // later to pick the share_credit fields.
                isShareCredit = true;
                new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, PinOrderDetailActivity.this, null).show(findViewById(android.R.id.content));
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            //其他类型的order的goods点击调转
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match mListCount one to one, because the adapter's count is that
                // list's size.
                Object obj = mListCount.get(position);
                // Class names are compared exactly, so only Goods rows respond to a click; marker
                // rows are ignored. Goods clicks for any orderFrom other than the three checked do
                // nothing.
                if (obj.getClass().getName().equals(Goods.class.getName())) {
                    Goods goods = (Goods) obj;
                    if (orderFrom == Constants.Order.FROM_PIN) {
                        PinTuanDetailActivity.startInstance(mContext, goods.getGoods_id(), goods.getName(), null);
                    } else if (orderFrom == Constants.Order.FROM_SCHOOL_BUY) {
                        ProductDetailActivity.startInstance(mContext, goods.getGoods_id(), 1, null);
                    } else if (orderFrom == Constants.Order.FROM_TEACHER) {
                        ProductDetailActivity.startInstance(mContext, goods.getGoods_id(), 2, null);
                    }
                }

            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Idle shows the normal icon and enables it. Touch-scroll and fling swap in the
                // faded drawable and disable clicks, so the icon can't be tapped while the list
                // moves.
                switch (scrollState) {
                    // 是当屏幕停止滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ivShare.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_share_credit));
                        ivShare.setEnabled(true);
                        break;
                    // 滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ivShare.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_share_credit_gone));
                        ivShare.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // share stays null until the order loads. invalidateOptionsMenu in onSuccess re-runs this
        // method, so the menu item appears only once a "share" object has arrived.
        if (share != null) {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // False makes onSelectedShareItem use the plain share fields instead of the
            // credit-share fields.
            isShareCredit = false;
            new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, PinOrderDetailActivity.this, null).show(findViewById(android.R.id.content));
        }
        return super.onOptionsItemSelected(item);
    }

    //拼团订单详情
    protected void loadOrderDetail(String order_id) {
        // The progress dialog is closed first thing in both onSuccess and onFailure.
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIOrderRequest.pinOrderDetail(mContext, order_id, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object result) {
                SystemUtil.closeDialog(PinOrderDetailActivity.this, progressDialog);
                // With no usable result, no rows are built and no adapter is set, so the list
                // stays empty.
                if (result == null || result.equals("")) {
                    return;
                }
                JSONObject json = (JSONObject) result;
                mOrderDetail = json.optJSONObject("order");
                // The opt getters give null or 0 for missing keys, so absent share data just
                // leaves the share icon and menu hidden.
                share = mOrderDetail.optJSONObject("share");
                shareCredit = mOrderDetail.optJSONObject("share_credit");
                if (shareCredit != null) {
                    ivShare.setVisibility(View.VISIBLE);
                }
                // Rebuilds the options menu now that share may be set.
                invalidateOptionsMenu();
                parentOrderId = mOrderDetail.optString("parent_order_id");
                orderFrom = mOrderDetail.optInt("pfrom");
                payStatus = mOrderDetail.optInt("pay_status");
                JSONObject shopJson = mOrderDetail.optJSONObject("shop");
                // Rows are added in display order: order id, time, total, optional credit,
                // freight, final amount, optional address, memo, shop name, each goods item,
                // optional seller contact, pay type, optional hope time, ship type, then optional
                // courier name and tracking id. A "line" of "small" or "big" shows that divider
                // under the row; "null", or no line key (order_id, mobile), shows none.
                try {
                    //----------------添加order信息----------------
                    JSONObject OrderIdJson = new JSONObject();
                    OrderIdJson.put("item_type", "order_id");
                    mListCount.add(OrderIdJson);
                    JSONObject TimeJson = new JSONObject();
                    TimeJson.put("item_type", "time");
                    TimeJson.put("line", "small");
                    mListCount.add(TimeJson);
                    JSONObject totalAmountJson = new JSONObject();
                    totalAmountJson.put("item_type", "total_amount");
                    totalAmountJson.put("line", "null");
                    mListCount.add(totalAmountJson);
                    if (mOrderDetail.has("credit")) {
                        JSONObject creditJson = new JSONObject();
                        creditJson.put("item_type", "credit");
                        creditJson.put("line", "null");
                        mListCount.add(creditJson);
                    }
                    JSONObject freightJson = new JSONObject();
                    freightJson.put("item_type", "freight");
                    freightJson.put("line", "small");
                    mListCount.add(freightJson);
                    JSONObject finalAmountJson = new JSONObject();
                    finalAmountJson.put("item_type", "final_amount");
                    finalAmountJson.put("line", "big");
                    mListCount.add(finalAmountJson);
                    // The order's own "ship" object becomes the address row. It is tagged in
                    // place, and the adapter reads name, mobile and address straight from it.
                    JSONObject receiptInfoJson = mOrderDetail.optJSONObject("ship");
                    if (receiptInfoJson != null) {
                        receiptInfoJson.put("item_type", "receipt_info");
                        receiptInfoJson.put("line", "null");
                        mListCount.add(receiptInfoJson);
                    }
                    JSONObject memoJson = new JSONObject();
                    memoJson.put("item_type", "memo");
                    memoJson.put("line", "big");
                    mListCount.add(memoJson);
                    JSONObject shopNameJson = new JSONObject();
                    shopNameJson.put("item_type", "shop_name");
                    shopNameJson.put("line", "small");
                    // Unlike most rows, the shop-name text is stored in the marker, with its label
                    // prefix, when the rows are built.
                    shopNameJson.put("shop_name", "店铺：" + shopJson.optString("shop_name"));
                    mListCount.add(shopNameJson);
                    JSONArray orderGoodsArray = mOrderDetail.optJSONArray("order_goods");
                    Gson gson = new Gson();
                    // Gson maps each "order_goods" element to a Goods. Each one becomes its own
                    // row between the shop-name row and the contact row.
                    ArrayList<Goods> orderGoods = gson.fromJson(orderGoodsArray.toString(), new TypeToken<List<Goods>>() {
                    }.getType());
                    for (Goods good : orderGoods) {
                        mListCount.add(good);
                    }
                    String adminMobile = shopJson.optString("admin_mobile");
                    String adminQq = shopJson.optString("admin_qq");
                    //----------------判断是否显示联系卖家以及拨打电话----------------
                    if (!TextUtils.isEmpty(adminMobile) || !TextUtils.isEmpty(adminQq)) {
                        JSONObject mobileJson = new JSONObject();
                        mobileJson.put("item_type", "mobile");
                        mobileJson.put("admin_mobile", adminMobile);
                        mobileJson.put("admin_qq", adminQq);
                        mobileJson.put("admin_name", shopJson.optString("admin_name"));
                        mobileJson.put("shop_name", shopJson.optString("shop_name"));
                        mobileJson.put("line", "small");
                        mListCount.add(mobileJson);
                    }
                    //----------------添加pay_type、ship_type信息----------------
                    JSONObject payTypeJson = new JSONObject();
                    payTypeJson.put("item_type", "pay_type");
                    payTypeJson.put("line", "small");
                    mListCount.add(payTypeJson);
                    if (mOrderDetail.has("hope_time")) {
                        JSONObject hopeTimeJson = new JSONObject();
                        hopeTimeJson.put("item_type", "hope_time");
                        hopeTimeJson.put("line", "small");
                        mListCount.add(hopeTimeJson);
                    }
                    JSONObject shipTypeJson = new JSONObject();
                    shipTypeJson.put("item_type", "ship_type");
                    shipTypeJson.put("line", "big");
                    mListCount.add(shipTypeJson);
                    //----------------添加expressName、expressId信息----------------
                    if (mOrderDetail.has("express_name") && !mOrderDetail.optString("express_name").equals("null")) {
                        JSONObject expressNameJson = new JSONObject();
                        expressNameJson.put("item_type", "expressName");
                        expressNameJson.put("line", "small");
                        mListCount.add(expressNameJson);
                    }
                    if (mOrderDetail.has("express_id") && !mOrderDetail.optString("express_id").equals("null")) {
                        JSONObject expressIdJson = new JSONObject();
                        expressIdJson.put("item_type", "expressId");
                        expressIdJson.put("line", "big");
                        mListCount.add(expressIdJson);
                    }
                    // The adapter is attached only after every row is in place. If any put throws,
                    // the exception is printed and no adapter is set.
                    mListView.setAdapter(new DetailListAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object request, Object result) {
                SystemUtil.closeDialog(PinOrderDetailActivity.this, progressDialog);
                // Shows the failure using whatever result the request layer passed back.
                SystemUtil.showFailureDialog(mContext, result);
            }

        });
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow window, int item) {
        // Any exception while building or sending the share is caught and only printed.
        try {
            if (isShareCredit) {
                ShareUtil.shareToSocial(mContext, window, item, shareCredit.optString("share_credit_url"), shareCredit.optString("share_credit_title"), shareCredit.optString("share_credit_content"), shareCredit.optString("share_credit_pic"), 4);
            } else {
                ShareUtil.shareToSocial(mContext, window, item, share.optString("share_url"), share.optString("share_title"), share.optString("share_content"), share.optString("share_pic"), 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result means the request was cancelled
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Only grantResults[0] is checked, and the superclass handler runs only when that
        // permission was granted.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // A deep link with host "orderDetail" wins over saved state. If neither supplies an order
        // id, nothing loads and the list stays empty.
        Uri uri = this.getIntent().getData();
        if (uri != null && uri.getHost().equals("orderDetail")) {
            String order_id = uri.getQueryParameter("order_id");
            loadOrderDetail(order_id);
        } else if (savedInstanceState != null && savedInstanceState.containsKey("order_id")) {
            String order_id = savedInstanceState.getString("order_id");
            loadOrderDetail(order_id);
        }
    }

    /**
     * Draws mListCount entries. Goods rows use the goods layout; marker rows use the mobile,
     * address or single-line layout chosen by item_type.
     */
    protected class DetailListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One list row per mListCount entry.
            return mListCount.size();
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
        public View getView(int position, View view, ViewGroup parent) {
            // Every call inflates a fresh layout for the row's type instead of reusing the passed
            // view, so a row never keeps another type's layout or visibility settings.
            View convertView = view;
            Object o = mListCount.get(position);
            if (o.getClass().getName().equals(Goods.class.getName())) {
                Goods goods = (Goods) o;
                convertView = LayoutInflater.from(PinOrderDetailActivity.this.mContext).inflate(R.layout.list_item_order_detail_goods, null);
                // Hides the divider that the shared goods layout carries.
                convertView.findViewById(R.id.lineCartItem).setVisibility(View.GONE);
                ImageView ivItemIcon = (ImageView) convertView.findViewById(R.id.ivCartItem);
                ImageView ivGoodsStatus = (ImageView) convertView.findViewById(R.id.ivGoodsStatus);
                TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitleCart);
                TextView tvPrice = (TextView) convertView.findViewById(R.id.tvPriceCartitem);
                TextView tvType = (TextView) convertView.findViewById(R.id.tvGoodsCart);
                TextView tvNum = (TextView) convertView.findViewById(R.id.tvNumSizeCartItem);
                ivGoodsStatus.setVisibility(View.VISIBLE);
                // The four refund states each show their own badge; any other status hides the
                // badge.
                if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_GOODS) {
                    ivGoodsStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refuning_goods));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_GOODS_FINISH) {
                    ivGoodsStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refund_goods));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_RMB) {
                    ivGoodsStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refuning_rmb));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_RMB_FINISH) {
                    ivGoodsStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refund_rmb));
                } else {
                    ivGoodsStatus.setVisibility(View.GONE);
                }
                // A goods item with no picture URL hides the icon instead of loading an image.
                if (StringUtil.hasText(goods.getPic())) {
                    ImageLoader.getInstance().displayImage(goods.getPic(), ivItemIcon);
                } else {
                    ivItemIcon.setVisibility(View.GONE);
                }
                tvTitle.setText(goods.getName());
                // The price is shown as text after a yuan sign, e.g. a price of "12.50" gives
                // "¥12.50".
                tvPrice.setText(String.format("¥%s", goods.getPrice()));
                String spec = goods.getSpec();
                // Shows a no-model placeholder when the goods has no spec.
                tvType.setText(!StringUtil.hasText(spec) ? "无型号" : spec);
                tvNum.setText(String.valueOf(goods.getItemnum()));
            }
            // Two passes over item_type: the first inflates the layout and creates the matching
            // holder, and the second fills it in. Only the holder for the chosen layout is
            // non-null.
            if (o.getClass().getName().equals(JSONObject.class.getName())) {
                JSONObject jsonObject = (JSONObject) o;
                String itemType = jsonObject.optString("item_type");
                String line = jsonObject.optString("line");
                final HolderSingleLine holder;
                MobileHolder holderMobile = null;
                AddressHolder holderAddress = null;
                switch (itemType) {
                    case "mobile":
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_detail_mobile, null);
                        holderMobile = new MobileHolder(convertView);
                        holder = null;
                        break;
                    case "receipt_info":
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_address, null);
                        holderAddress = new AddressHolder(convertView);
                        holder = null;
                        break;
                    default:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_detail_single_line, null);
                        holder = new HolderSingleLine(convertView);
                        // The marker's "line" picks the bottom divider, e.g. "big" shows lineBig
                        // and hides lineSmall. "null", or a missing key read as empty text, hides
                        // both.
                        holder.lineSmall.setVisibility(line.equals("small") ? View.VISIBLE : View.GONE);
                        holder.lineBig.setVisibility(line.equals("big") ? View.VISIBLE : View.GONE);
                        break;
                }
                // Item types with no case here keep the single-line layout with its default text.
                switch (itemType) {
                    case "expressId":
                        assert holder != null;
                        holder.tvTitle.setText("快递单号");
                        holder.tvSubTitle.setText(mOrderDetail.optString("express_id"));
                        // Tapping the tracking number opens CheckCourierActivity with both the
                        // express id and the express name. The courier-name row below does the
                        // same.
                        holder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CheckCourierActivity.class);
                                intent.putExtra("express_id", mOrderDetail.optString("express_id"));
                                intent.putExtra("express_name", mOrderDetail.optString("express_name"));
                                startActivity(intent);
                            }
                        });
                        break;
                    case "expressName":
                        assert holder != null;
                        holder.tvTitle.setText("物流公司");
                        holder.tvSubTitle.setText(mOrderDetail.optString("express_name"));
                        holder.tvSubTitle.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(mContext, CheckCourierActivity.class);
                                intent.putExtra("express_id", mOrderDetail.optString("express_id"));
                                intent.putExtra("express_name", mOrderDetail.optString("express_name"));
                                startActivity(intent);
                            }
                        });
                        break;
                    case "ship_type":
                        assert holder != null;
                        holder.tvTitle.setText("配送方式");
                        holder.tvSubTitle.setText(mOrderDetail.optString("ship_type_about"));
                        break;
                    case "memo":
                        String memo = mOrderDetail.optString("memo");
                        assert holder != null;
                        holder.tvTitle.setText("买家留言");
                        holder.tvSubTitle.setText(!StringUtil.hasText(memo) ? "无" : memo);
                        // The memo row also shows the thin top divider.
                        holder.lineSmallTop.setVisibility(View.VISIBLE);
                        break;
                    case "hope_time":
                        assert holder != null;
                        holder.tvTitle.setText("期望送达时间");
                        // hope_time is read as a long and formatted by DateUtil in the given
                        // pattern.
                        holder.tvSubTitle.setText(DateUtil.getTimeString(mOrderDetail.optLong("hope_time"), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case "pay_type":
                        assert holder != null;
                        holder.tvTitle.setText("支付方式");
                        holder.tvSubTitle.setText(mOrderDetail.optString("pay_type_about"));
                        // The pay-type row shows the thick top divider, opening the payment and
                        // shipping section.
                        holder.lineBigTop.setVisibility(View.VISIBLE);
                        break;
                    case "receipt_info":
                        assert holderAddress != null;
                        // The address row reads from its own JSONObject, which is the order's
                        // "ship" object, not from mOrderDetail.
                        holderAddress.tvName.setText(String.format("收货人：%s", jsonObject.optString("name")));
                        holderAddress.tvPhone.setText(jsonObject.optString("mobile"));
                        holderAddress.tvAddress.setText(jsonObject.optString("address"));
                        // Hides the icon that the shared address layout carries.
                        holderAddress.ivItemIcon.setVisibility(View.GONE);
                        break;
                    case "final_amount":
                        assert holder != null;
                        holder.tvTitle.setText("实付款(含运费)");
                        holder.tvSubTitle.setText(String.format("¥%s", mOrderDetail.optString("final_amount")));

                        // The amount paid is drawn at size 20 (scaled pixels for this setter) in
                        // orange to stand out.
                        holder.tvSubTitle.setTextSize(20);
                        holder.tvSubTitle.setTextColor(getResources().getColor(R.color.yoyo_orange));
                        break;
                    case "freight":
                        assert holder != null;
                        holder.tvTitle.setText("运费");
                        String freight = mOrderDetail.optString("freight");
                        // Shows "¥0.00" when the order has no freight text.
                        holder.tvSubTitle.setText(StringUtil.hasText(freight) ? "¥" + freight : "¥0.00");
                        break;
                    case "total_amount":
                        assert holder != null;
                        holder.tvTitle.setText("商品总额");
                        // optDouble turns the value into a double before formatting. A
                        // total_amount of 12 shows as "¥12.0", and a missing key shows as "¥NaN".
                        holder.tvSubTitle.setText(String.format("¥%s", mOrderDetail.optDouble("total_amount")));
                        break;
                    case "time":
                        assert holder != null;
                        // The order-time row shows only a title, with no subtitle or top band.
                        holder.tvTitle.setText(String.format("下单时间：%s", mOrderDetail.optString("create_time")));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.lineBigTop.setVisibility(View.GONE);
                        break;
                    case "order_id":
                        assert holder != null;
                        holder.tvTitle.setText(String.format("订单号：%s", mOrderDetail.optString("order_id")));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        // The order-id row shows the top band in white.
                        holder.lineBigTop.setVisibility(View.VISIBLE);
                        holder.lineBigTop.setBackgroundResource(android.R.color.white);
                        break;
                    case "shop_name":
                        assert holder != null;
                        // The shop icon is hidden for group-buy orders and shown for every other
                        // orderFrom.
                        holder.ivImgShop.setVisibility(orderFrom == Constants.Order.FROM_PIN ? View.GONE : View.VISIBLE);
                        holder.tvTitle.setText(jsonObject.optString("shop_name"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        if (payStatus != Constants.Order.PAY_STATUS_NONE) {
                            holder.tvSeePinDetail.setVisibility(View.VISIBLE);
                            holder.tvSeePinDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String order_id;
                                    // The link opens JoinPinTuanActivity for that order id,
                                    // passing false as its flag.
                                    if (!TextUtils.isEmpty(parentOrderId)) {
                                        order_id = parentOrderId;  //有父订单或子订单的id传父订单id，无则传当前订单id
                                    } else {
                                        order_id = mOrderDetail.optString("order_id");
                                    }
                                    JoinPinTuanActivity.startInstance(mContext, order_id, false, null);
                                }
                            });
                        }
                        break;
                    case "credit":
                        assert holder != null;
                        holder.tvTitle.setText("U币");
                        // U-coin credit is shown as a deduction, e.g. credit "5" gives "¥-5".
                        holder.tvSubTitle.setText(String.format("¥-%s", mOrderDetail.optString("credit")));
                        break;
                    case "mobile":
                        assert holderMobile != null;

                        // When both are set, QQ takes precedence over the phone, for the icon and
                        // for the button action alike.
                        final String adminMoblie = jsonObject.optString("admin_mobile");
                        final String adminQQ = jsonObject.optString("admin_qq");
                        holderMobile.ivPicType.setImageDrawable(!TextUtils.isEmpty(adminQQ) ?
                                ContextCompat.getDrawable(mContext, R.drawable.img_run_chat) :
                                ContextCompat.getDrawable(mContext, R.drawable.img_run_phone));
                        holderMobile.btnAdminMobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Shows a toast if the seller has neither a phone nor QQ, though
                                // the row is only added when one of them exists.
                                if (TextUtils.isEmpty(adminMoblie) && TextUtils.isEmpty(adminQQ)) {
                                    SystemUtil.showToast(mContext, "卖家未提供联系方式");
                                } else {
                                    if (!TextUtils.isEmpty(adminQQ)) {
                                        TencentUtils.createChat(mContext, getString(R.string.text_show_qq_context2), adminQQ);
                                    } else {
                                        // Phone-only sellers get a confirm dialog that shows the
                                        // number before any call is placed.
                                        SystemUtil.showMtrlDialogEvent(mContext, true, null, "拨打电话：" + adminMoblie, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The call is placed only when hasPermissions
                                                // returns true for CALL_PHONE; that check carries
                                                // the ASK_CALL_PHONE request code.
                                                if (SystemUtil.hasPermissions(
                                                        mContext,
                                                        new String[]{Manifest.permission.CALL_PHONE},
                                                        Constants.RequestCodes.ASK_CALL_PHONE.ordinal())) {
                                                    SystemUtil.callMobile(mContext, adminMoblie);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                        });
                        break;
                }
            }
            return convertView;
        }

        class HolderSingleLine {
            @Bind(R.id.tvOrderDetailItemTitle)
            TextView tvTitle;
            @Bind(R.id.tvOrderDetailItemSubTitle)
            TextView tvSubTitle;
            @Bind(R.id.lineOrderDetailSmall)
            View lineSmall;
            @Bind(R.id.lineOrderDetailBig)
            View lineBig;
            @Bind(R.id.lineOrderDetailBigTop)
            View lineBigTop;
            @Bind(R.id.lineOrderDetailSmallTop)
            View lineSmallTop;
            @Bind(R.id.ivImgShop)
            View ivImgShop;
            @Bind(R.id.tvSeePinDetail)
            View tvSeePinDetail;

            HolderSingleLine(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Holds the address row's views, found directly by id. ivItemIcon is kept so the adapter
         * can hide it.
         */
        class AddressHolder {

            private TextView tvName;
            private TextView tvPhone;
            private TextView tvAddress;
            private View ivItemIcon;

            AddressHolder(View view) {
                tvName = (TextView) view.findViewById(R.id.tvNameAddressItem);
                tvPhone = (TextView) view.findViewById(R.id.tvPhoneAddressItem);
                tvAddress = (TextView) view.findViewById(R.id.tvAddressItem);

                ivItemIcon = view.findViewById(R.id.ivCartItem);
            }
        }

        /**
         * Holds the contact row's icon and button. The adapter sets the icon to chat or phone and
         * attaches the contact action to the button.
         */
        class MobileHolder {

            private ImageView ivPicType;
            private View btnAdminMobile;

            MobileHolder(View view) {
                btnAdminMobile = view.findViewById(R.id.btnAdminMobile);
                ivPicType = (ImageView) view.findViewById(R.id.ivPicType);
            }
        }
    }

}
