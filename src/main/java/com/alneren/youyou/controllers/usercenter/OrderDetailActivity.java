/*
 * Shows one order's details as a scrolling list. bindParam takes the order id from a deep link or
 * the launch extras, loadOrderDetail fetches the order and flattens it into mListCount, and
 * DetailListAdapter renders that list. mListCount mixes JSONObject marker rows with Goods rows,
 * and its order is the on-screen order; each marker is tagged with an item_type and a separator
 * style in line. The adapter reads most values straight from mOrderDetail, so that field must be
 * set before the adapter is attached. A share icon appears only when the order carries share
 * credit data, and tapping a goods row opens a detail page chosen by the order's source.
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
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

/**
 * Acts as its own share callback: the popup built in onCreate reports the chosen item back to
 * onSelectedShareItem.
 */
public class OrderDetailActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    Toolbar toolbar;
    public ListView mListView;

    /**
     * Display rows in screen order. JSONObject markers use item_type to pick the layout and
     * content, and Goods rows are parsed from order_goods; loadOrderDetail appends to this list.
     */
    public ArrayList<Object> mListCount = new ArrayList<>();
    /**
     * Share credit data from the order. It is non-null only when the response had share_credit,
     * and that is the only case in which the share icon becomes visible and can reach
     * onSelectedShareItem.
     */
    private JSONObject shareCredit;
    private ImageView shareView;
    public JSONObject mOrderDetail;
    /**
     * Source of the order, read from the response's pfrom; it stays 0 until the order loads. It
     * decides which detail page a goods tap opens and whether the shop row shows its icon.
     */
    private int orderSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        mListView = (ListView) findViewById(R.id.lvOrderDetail);
        shareView = (ImageView) findViewById(R.id.ivShare);
        assert shareView != null;
        // Stays hidden until loadOrderDetail finds share credit data in the order.
        shareView.setVisibility(View.GONE);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup reports the selected item back through this activity's
                // onSelectedShareItem.
                SharePopupWindow popupWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title),
                        getResources().getIntArray(R.array.store_share_items), false, OrderDetailActivity.this, null);

                popupWindow.show(findViewById(android.R.id.content));
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row straight from mListCount, because the adapter's getItem returns
                // null.
                Object object = mListCount.get(position);
                // An exact class-name match, so only plain Goods rows react; marker JSONObject
                // rows ignore taps.
                if (object.getClass().getName().equals(Goods.class.getName())) {
                    Goods goods = (Goods) object;
                    // pfrom picks the target. FROM_PIN opens PinTuanDetailActivity with the goods
                    // name; FROM_SCHOOL_BUY and FROM_TEACHER open ProductDetailActivity with 1 and
                    // 2 respectively. Any other source does nothing.
                    if (orderSource == Constants.Order.FROM_PIN) {
                        PinTuanDetailActivity.startInstance(mContext, goods.getGoods_id(), goods.getName(), null);
                    } else if (orderSource == Constants.Order.FROM_SCHOOL_BUY) {
                        ProductDetailActivity.startInstance(mContext, goods.getGoods_id(), 1, null);
                    } else if (orderSource == Constants.Order.FROM_TEACHER) {
                        ProductDetailActivity.startInstance(mContext, goods.getGoods_id(), 2, null);
                    }
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // While the list is being dragged or is flinging, the share icon switches to its
                // dimmed drawable and is disabled; it is restored once scrolling goes idle. This
                // runs even while the icon is hidden.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL || scrollState == SCROLL_STATE_FLING) {
                    shareView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_share_credit_gone));
                    shareView.setEnabled(false);
                } else if (scrollState == SCROLL_STATE_IDLE) {
                    shareView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_share_credit));
                    shareView.setEnabled(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    protected void loadOrderDetail(String orderID) {
        // The dialog is closed first on both the success and the failure path.
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIOrderRequest.orderDetail(mContext, orderID, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object arg1) {
                SystemUtil.closeDialog(OrderDetailActivity.this, progressDialog);
                // An empty or missing response ends here, with the dialog already closed and no
                // rows built.
                if (arg1 == null || arg1.equals("")) return;

                JSONObject root = (JSONObject) arg1;
                mOrderDetail = root.optJSONObject("order");
                shareCredit = mOrderDetail.optJSONObject("share_credit");
                if (shareCredit != null) shareView.setVisibility(View.VISIBLE);
                // Asks the framework to rebuild the options menu now that the order is known.
                invalidateOptionsMenu();
                // Stored before the adapter exists, because getView and the tap handler both read
                // it.
                orderSource = mOrderDetail.optInt("pfrom");

                // Shop data feeds both the shop name row and the seller contact row below.
                JSONObject goods_info = mOrderDetail.optJSONObject("shop");
                try {
                    // Rows are built in display order. Most markers carry only their type and
                    // separator style, and getView reads their values later from mOrderDetail.
                    JSONObject orderID = new JSONObject();
                    orderID.put("item_type", "order_id");
                    mListCount.add(orderID);

                    JSONObject time = new JSONObject();
                    time.put("item_type", "time");
                    time.put("line", "small");
                    mListCount.add(time);

                    JSONArray moneyItems = mOrderDetail.optJSONArray("money_items");
                    for (int i = 0; i < moneyItems.length(); i++) {
                        JSONObject item = moneyItems.optJSONObject(i);
                        // Non-object entries are skipped but still count toward the index. If the
                        // final entry is not an object, no money row gets the separator.
                        if (item != null) {
                            JSONObject moneyItem = new JSONObject();
                            moneyItem.put("item_type", "moneyItem");
                            moneyItem.put("title", item.optString("title"));
                            moneyItem.put("money", item.optString("money"));
                            // Only the last money entry gets a small separator. The others get the
                            // text null, which matches neither small nor big, so they show no
                            // separator; with three entries, indexes 0 and 1 get null and index 2
                            // gets small.
                            moneyItem.put("line", i == moneyItems.length() - 1 ? "small" : "null");
                            mListCount.add(moneyItem);
                        }
                    }

                    // The credit row appears whenever the key exists, whatever its value.
                    if (mOrderDetail.has("credit")) {
                        JSONObject credit = new JSONObject();
                        credit.put("item_type", "credit");
                        credit.put("line", "null");
                        mListCount.add(credit);
                    }

                    JSONObject final_amount = new JSONObject();
                    final_amount.put("item_type", "final_amount");
                    final_amount.put("line", "big");
                    mListCount.add(final_amount);

                    // The ship object itself becomes the row, so getView reads its name, mobile
                    // and address fields. Tagging it also writes the two marker keys into that
                    // object inside mOrderDetail.
                    JSONObject receipt_info = mOrderDetail.optJSONObject("ship");
                    if (receipt_info != null) {
                        receipt_info.put("item_type", "receipt_info");
                        receipt_info.put("line", "null");
                        mListCount.add(receipt_info);
                    }

                    JSONObject memo = new JSONObject();
                    memo.put("item_type", "memo");
                    memo.put("line", "big");
                    mListCount.add(memo);

                    JSONObject shop_name = new JSONObject();
                    shop_name.put("item_type", "shop_name");
                    shop_name.put("line", "small");
                    shop_name.put("shop_name", "店铺：" + goods_info.optString("shop_name"));
                    mListCount.add(shop_name);

                    JSONArray order_goods = mOrderDetail.optJSONArray("order_goods");
                    Gson gson = new Gson();
                    // The TypeToken subclass keeps the List<Goods> element type, so Gson builds
                    // Goods objects rather than maps. The goods rows follow straight after the
                    // shop name row.
                    ArrayList<Goods> mGoodsArrayList = gson.fromJson(order_goods.toString(), new TypeToken<List<Goods>>() {
                    }.getType());
                    for (Goods goods : mGoodsArrayList) {
                        mListCount.add(goods);
                    }

                    // adminQQ holds admin_mobile and adminMobile holds admin_qq. The puts below
                    // write each value back under the key it came from, so the row carries both
                    // unchanged. The row is added when either value is non-empty.
                    String adminQQ = goods_info.optString("admin_mobile");
                    String adminMobile = goods_info.optString("admin_qq");
                    if (!TextUtils.isEmpty(adminQQ) || !TextUtils.isEmpty(adminMobile)) {
                        JSONObject mobileItem = new JSONObject();
                        mobileItem.put("item_type", "mobile");
                        mobileItem.put("admin_mobile", adminQQ);
                        mobileItem.put("admin_qq", adminMobile);
                        mobileItem.put("admin_name", goods_info.optString("admin_name"));
                        mobileItem.put("shop_name", goods_info.optString("shop_name"));
                        mobileItem.put("line", "small");
                        mListCount.add(mobileItem);
                    }

                    JSONObject pay_type = new JSONObject();
                    pay_type.put("item_type", "pay_type");
                    pay_type.put("line", "small");
                    mListCount.add(pay_type);

                    // The hope_time row depends only on whether the key is present.
                    if (mOrderDetail.has("hope_time")) {
                        JSONObject hope_time = new JSONObject();
                        hope_time.put("item_type", "hope_time");
                        hope_time.put("line", "small");
                        mListCount.add(hope_time);
                    }

                    JSONObject ship_type = new JSONObject();
                    ship_type.put("item_type", "ship_type");
                    ship_type.put("line", "big");
                    mListCount.add(ship_type);

                    // An express value whose text is null is treated as absent, the same as a
                    // missing key.
                    if (mOrderDetail.has("express_name") && !mOrderDetail.optString("express_name").equals("null")) {
                        JSONObject expressName = new JSONObject();
                        expressName.put("item_type", "expressName");
                        expressName.put("line", "small");
                        mListCount.add(expressName);
                    }

                    if (mOrderDetail.has("express_id") && !mOrderDetail.optString("express_id").equals("null")) {
                        JSONObject expressId = new JSONObject();
                        expressId.put("item_type", "expressId");
                        expressId.put("line", "big");
                        mListCount.add(expressId);
                    }
                    // Attached only after every row has been built.
                    mListView.setAdapter(new DetailListAdapter());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object arg0, Object arg1) {
                SystemUtil.closeDialog(OrderDetailActivity.this, progressDialog);
                // Shows the failure detail passed in by the request.
                SystemUtil.showFailureDialog(mContext, arg1);
            }
        });
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow popWindow, int itemID) {

        // All four share values come from share_credit; optString gives empty text for any that is
        // missing.
        ShareUtil.shareToSocial(mContext, popWindow, itemID, shareCredit.optString("share_credit_url"),
                shareCredit.optString("share_credit_title"), shareCredit.optString("share_credit_content"),
                shareCredit.optString("share_credit_pic"), 4);

    }

    @Override
    protected void bindParam(Bundle params) {
        // A deep link takes precedence. When its host is orderDetail, the order_id query parameter
        // is loaded and the extras are not consulted; any other host falls through to the extras.
        Uri urlAction = getIntent().getData();
        if (urlAction != null) {
            if (urlAction.getHost().equals("orderDetail")) {
                loadOrderDetail(urlAction.getQueryParameter("order_id"));
                return;
            }
        }

        // With neither a matching link nor an order_id extra, nothing is requested and the list
        // stays empty.
        if (params != null) {
            if (params.containsKey("order_id")) {
                loadOrderDetail(params.getString("order_id"));
            }
        }
    }

    /**
     * Renders mListCount. Each row's layout is chosen by the row's class and, for JSONObject rows,
     * by item_type.
     */
    class DetailListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mListCount.size();
        }

        /**
         * Returns null, so callers must read mListCount directly, as the tap listener does.
         */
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

            // Every Goods or JSONObject row inflates a fresh layout and ignores the recycled
            // convertView, so no view carries state over from another position.
            Object item = mListCount.get(position);
            if (item.getClass().getName().equals(Goods.class.getName())) {
                Goods goods = (Goods) item;

                convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_detail_goods, null);
                View bottom_line = convertView.findViewById(R.id.lineCartItem);
                bottom_line.setVisibility(View.GONE);
                ImageView iv_Img = (ImageView) convertView.findViewById(R.id.ivCartItem);
                ImageView imgStatus = (ImageView) convertView.findViewById(R.id.ivGoodsStatus);
                TextView tv_Title = (TextView) convertView.findViewById(R.id.tvTitleCart);
                TextView tv_Price = (TextView) convertView.findViewById(R.id.tvPriceCartitem);
                TextView tv_Model = (TextView) convertView.findViewById(R.id.tvGoodsCart);
                TextView tv_Number = (TextView) convertView.findViewById(R.id.tvNumSizeCartItem);

                imgStatus.setVisibility(View.VISIBLE);
                // Each of the four refund statuses maps to its own badge. Any other status hides
                // the badge that was made visible just above.
                if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_GOODS) {
                    imgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refuning_goods));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_GOODS_FINISH) {
                    imgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refund_goods));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_RMB) {
                    imgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refuning_rmb));
                } else if (goods.getGoods_status() == Constants.App.GOODS_STATUS_REFUND_RMB_FINISH) {
                    imgStatus.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_order_status_refund_rmb));
                } else {
                    imgStatus.setVisibility(View.GONE);
                }

                // Without a picture URL the image view is hidden rather than left blank.
                if (StringUtil.hasText(goods.getPic())) {
                    ImageLoader.getInstance().displayImage(goods.getPic(), iv_Img);
                } else {
                    iv_Img.setVisibility(View.GONE);
                }
                tv_Title.setText(goods.getName());
                tv_Price.setText(String.format("¥%s", goods.getPrice()));
                String spec = goods.getSpec();
                // An empty spec shows a fixed placeholder text instead.
                tv_Model.setText(StringUtil.hasText(spec) ? spec : "无型号");
                tv_Number.setText(String.valueOf(goods.getItemnum()));
            }

            if (item.getClass().getName().equals(JSONObject.class.getName())) {
                JSONObject json = (JSONObject) item;
                String type = json.optString("item_type");
                // optString gives empty text when line is absent, as it is for the order_id row,
                // and that leaves both separators hidden.
                String line = json.optString("line");

                HolderSingleLine holder;
                MobileHolder mobileHolder;
                AddressHolder addressHolder;
                // This switch only picks the layout and holder. Afterwards exactly one of the
                // three holders is non-null, and the second switch relies on that.
                switch (type) {
                    case "receipt_info":
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_address, null);
                        addressHolder = new AddressHolder(convertView);
                        holder = null;
                        mobileHolder = null;
                        break;
                    case "mobile":
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_detail_mobile, null);
                        mobileHolder = new MobileHolder(convertView);
                        holder = null;
                        addressHolder = null;
                        break;
                    default:
                        convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_detail_single_line, null);
                        holder = new HolderSingleLine(convertView);
                        // small shows the thin separator and big shows the thick one; any other
                        // value, including the text null, hides both.
                        holder.lineSmall.setVisibility(line.equals("small") ? View.VISIBLE : View.GONE);
                        holder.lineBig.setVisibility(line.equals("big") ? View.VISIBLE : View.GONE);
                        mobileHolder = null;
                        addressHolder = null;
                        break;
                }


                // Fills the holder chosen above, so each case must match the layout that was
                // picked for the same type.
                switch (type) {
                    case "order_id":
                        assert holder != null;
                        holder.tvTitle.setText(String.format("订单号：%s", mOrderDetail.optString("order_id")));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        // Only the order_id row shows the thick top line, and it gets a white
                        // background.
                        holder.lineBigTop.setVisibility(View.VISIBLE);
                        holder.lineBigTop.setBackgroundResource(android.R.color.white);
                        break;
                    case "time":
                        assert holder != null;
                        holder.tvTitle.setText(String.format("下单时间：%s", DateUtil.getTimeString(
                                mOrderDetail.optLong("create_time"), "yyyy-MM-dd HH:mm:ss")));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        holder.lineBigTop.setVisibility(View.GONE);
                        break;
                    case "moneyItem":
                        assert holder != null;
                        holder.tvTitle.setText(json.optString("title"));
                        String money = json.optString("money");
                        // Text containing a minus sign is shown as -¥ followed by the text with
                        // every minus removed, so -5.00 becomes -¥5.00. Any other text is parsed
                        // as a double and formatted by StringUtil.getDoubleNum.
                        if (money.contains("-")) {
                            holder.tvSubTitle.setText(String.format("-¥%s", money.replace("-", "")));
                        } else {
                            holder.tvSubTitle.setText(String.format("¥%s", StringUtil.getDoubleNum(json.optDouble("money"))));
                        }
                        break;
                    case "credit":
                        assert holder != null;
                        holder.tvTitle.setText("U币");
                        // The minus sign follows the currency sign, so a credit of 3 reads ¥-3.
                        holder.tvSubTitle.setText(String.format("¥-%s", mOrderDetail.optString("credit")));
                        break;
                    case "final_amount":
                        assert holder != null;
                        holder.tvTitle.setText("实付款(含运费)");
                        holder.tvSubTitle.setText(String.format("¥%s", mOrderDetail.optString("final_amount")));
                        // The total stands out at 20 scaled pixels in the yoyo_orange color.
                        holder.tvSubTitle.setTextSize(20);
                        holder.tvSubTitle.setTextColor(getResources().getColor(R.color.yoyo_orange));
                        break;
                    case "receipt_info":
                        assert addressHolder != null;
                        addressHolder.nameView.setText(String.format("收货人：%s", json.optString("name")));
                        addressHolder.phoneView.setText(json.optString("mobile"));
                        addressHolder.addressView.setText(json.optString("address"));
                        // The address layout's icon is hidden in this row.
                        addressHolder.itemIcon.setVisibility(View.GONE);
                        break;
                    case "hope_time":
                        assert holder != null;
                        holder.tvTitle.setText("期望送达时间");
                        holder.tvSubTitle.setText(DateUtil.getTimeString(
                                mOrderDetail.optLong("hope_time"), "yyyy-MM-dd HH:mm:ss"));
                        break;
                    case "pay_type":
                        assert holder != null;
                        holder.tvTitle.setText("支付方式");
                        holder.tvSubTitle.setText(mOrderDetail.optString("pay_type_about"));
                        holder.lineBigTop.setVisibility(View.VISIBLE);
                        break;
                    case "memo":
                        String str = mOrderDetail.optString("memo");
                        assert holder != null;
                        holder.tvTitle.setText("买家留言");
                        holder.tvSubTitle.setText(StringUtil.hasText(str) ? str : "无");
                        holder.lineSmallTop.setVisibility(View.VISIBLE);
                        break;
                    case "ship_type":
                        assert holder != null;
                        holder.tvTitle.setText("配送方式");
                        holder.tvSubTitle.setText(mOrderDetail.optString("ship_type_about"));
                        break;
                    case "expressName":
                        assert holder != null;
                        holder.tvTitle.setText("物流公司");
                        holder.tvSubTitle.setText(mOrderDetail.optString("express_name"));
                        // Tapping either the courier name or the tracking number opens
                        // CheckCourierActivity with both express values.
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
                    case "expressId":
                        assert holder != null;
                        holder.tvTitle.setText("快递单号");
                        holder.tvSubTitle.setText(mOrderDetail.optString("express_id"));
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
                    case "mobile":
                        assert mobileHolder != null;
                        final String adminQQ = json.optString("admin_qq");
                        final String adminMobile = json.optString("admin_mobile");
                        Drawable drawable;
                        // A non-empty QQ id wins over the phone number, both for the icon and for
                        // the tap action.
                        if (!TextUtils.isEmpty(adminQQ)) {
                            drawable = ContextCompat.getDrawable(mContext, R.drawable.img_run_chat);
                        } else {
                            drawable = ContextCompat.getDrawable(mContext, R.drawable.img_run_phone);
                        }
                        mobileHolder.typeIcon.setImageDrawable(drawable);
                        mobileHolder.adminMobileButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The row is only added when one of the two values is non-empty,
                                // so this toast is a guard.
                                if (TextUtils.isEmpty(adminMobile) && TextUtils.isEmpty(adminQQ)) {
                                    SystemUtil.showToast(mContext, "卖家未提供联系方式");
                                    return;
                                }

                                if (!TextUtils.isEmpty(adminQQ)) {
                                    TencentUtils.createChat(mContext, getString(R.string.text_show_qq_context2), adminQQ);
                                } else {
                                    // A confirmation dialog comes first. The call is placed only
                                    // when SystemUtil.hasPermissions returns true for CALL_PHONE,
                                    // and the ASK_CALL_PHONE ordinal is passed as the request
                                    // code.
                                    SystemUtil.showMtrlDialogEvent(mContext, true, null, "拨打电话：" + adminMobile,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CALL_PHONE},
                                                            Constants.RequestCodes.ASK_CALL_PHONE.ordinal())) {
                                                        SystemUtil.callMobile(mContext, adminMobile);
                                                    }
                                                }
                                            });
                                }
                            }
                        });
                        break;
                    case "shop_name":
                        assert holder != null;
                        // FROM_PIN orders hide the shop icon; every other source shows it.
                        holder.ivImgShop.setVisibility(orderSource == Constants.Order.FROM_PIN ? View.GONE : View.VISIBLE);
                        holder.tvTitle.setText(json.optString("shop_name"));
                        holder.tvSubTitle.setVisibility(View.GONE);
                        break;
                }
            }
            return convertView;
        }

        /**
         * The constructor calls ButterKnife.bind, and the generated binder fills these fields. The
         * four line views are the separators that are toggled per row.
         */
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

            HolderSingleLine(View view) {
                ButterKnife.bind(this, view);
            }
        }

        /**
         * Looks up its views by hand rather than through ButterKnife. itemIcon uses the ivCartItem
         * id inside the address layout.
         */
        class AddressHolder {
            private View itemIcon;
            private TextView nameView, phoneView, addressView;

            AddressHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.tvNameAddressItem);
                phoneView = (TextView) view.findViewById(R.id.tvPhoneAddressItem);
                addressView = (TextView) view.findViewById(R.id.tvAddressItem);
                itemIcon = view.findViewById(R.id.ivCartItem);
            }
        }

        /**
         * typeIcon shows the chat or phone image, and adminMobileButton carries the contact
         * action.
         */
        class MobileHolder {
            private View adminMobileButton;
            private ImageView typeIcon;

            MobileHolder(View view) {
                adminMobileButton = view.findViewById(R.id.btnAdminMobile);
                typeIcon = (ImageView) view.findViewById(R.id.ivPicType);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A result with no entries, or with the first permission denied, stops here. Only a grant
        // reaches the base class handling.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
