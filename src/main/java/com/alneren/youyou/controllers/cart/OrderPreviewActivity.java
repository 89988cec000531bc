/*
 * Builds an order preview from the shop list in the launching intent, lets the user pick a
 * delivery address and a coupon and remark per shop, then submits the order. Startup parses the
 * shops and fetches addresses before requesting a preview with the chosen address id. Each preview
 * response rebuilds one mixed row list, which PreviewAdapter renders by item type. Coupon choices
 * and remarks are written back into the shared shops JSON, and that array is sent to both the
 * preview and the order endpoints. Returning from the pay screen closes this screen with
 * RESULT_OK.
 */
package com.alneren.youyou.controllers.cart;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.schoolbuy.CouponFragment;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.cart.Goods;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements CouponOperationListener so the coupon fragment can report a chosen or cleared coupon
 * back to this activity.
 */
public class OrderPreviewActivity extends YCBaseFragmentActivity implements
        CouponFragment.CouponOperationListener {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    private ListView orderListView;
    private PreviewAdapter adapter;
    // List rows: marker strings ("space", "address", "shop_name..."), Goods, per-shop maps and the price item array
    private ArrayList<Object> items = new ArrayList();
    /**
     * Remarks typed per shop, keyed by the shop id as a string so they match shop_id read with
     * optString at submit time. They survive list rebuilds because each remark row is refilled
     * from this map.
     */
    private HashMap<String, String> remarks = new HashMap();
    /**
     * Total quantity across all goods in the last preview, summed from each Goods' num rather than
     * counted as rows.
     */
    private int goodsCount;
    /**
     * Shop whose coupon popup was opened last, 0 until the first open. onCouponOperation applies a
     * chosen coupon to this shop, and the coupon click handler skips resetting fragment arguments
     * when the shop matches.
     */
    private int couponShopId;
    private PopupWindow couponPopup;
    private Fragment couponFragment;
    private TextView priceOnlineView;
    private TextView submitView;
    private TextView goodsNumView;
    /**
     * Address id sent with every preview request; it is 0 when no address is known.
     */
    private int addressId;
    private String payAmount;
    private Address address;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, JSONArray> ableCoupons = new HashMap<>();
    /**
     * Starts as an empty array, so a failed parse of the intent extra leaves a non-null array of
     * length 0, and loadPreview is then never called.
     */
    JSONArray shops = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_preview);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // initViews must run before loadAddresses, because the address callback reads shops to
        // decide whether to request a preview. It must also run before bindSubmitClick, which uses
        // submitView.
        initViews();
        loadAddresses();
        bindSubmitClick();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void bindParam(Bundle paramBundle) {

    }

    private void initViews() {
        orderListView = (ListView) findViewById(R.id.lvOrderPreview);
        if (orderListView != null)
            orderListView.setOnItemClickListener(onAddressClickListener);
        priceOnlineView = (TextView) findViewById(R.id.tvOrderPreviewPriceOnline);
        submitView = (TextView) findViewById(R.id.tvOrderSubmit);
        goodsNumView = (TextView) findViewById(R.id.tvOrderProductNum);
        // The "shops" extra is a JSON array string of shop objects; later steps match them by
        // shop_id and add coupon_id and remark fields to them.
        String orders = getIntent().getStringExtra("shops");
        try {
            shops = new JSONArray(orders);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        View popupView = getLayoutInflater().inflate(R.layout.windows_coupon,
                null);
        // Tapping the overlay dismisses the popup, and the focus and outside-touch settings below
        // let taps elsewhere close it too.
        popupView.findViewById(R.id.layout_overlay).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        couponPopup.dismiss();
                    }
                });
        couponPopup = new PopupWindow(popupView, WindowManager.LayoutParams
                .MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        couponPopup.setAnimationStyle(R.style.share_pop_window_animation);
        couponPopup.setFocusable(true);
        couponPopup.setOutsideTouchable(true);
        couponPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity whenever the popup closes, however it was
                // dismissed.
                setWindowAlpha(1f);
            }

            private void setWindowAlpha(float value) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = value;
                getWindow().setAttributes(lp);
            }
        });
        // A background drawable is set so the outside-touch dismissal configured above takes
        // effect on older Android versions.
        couponPopup.setBackgroundDrawable(new BitmapDrawable());
        // This fragment receives new coupon arguments from the coupon-row click handler each time
        // a different shop's coupons are shown.
        couponFragment = getSupportFragmentManager().findFragmentById(R.id.fgmCoupon);
    }

    private void loadAddresses() {
        // The "0" argument matches the address_type extra that is later passed to the address
        // picker.
        ApiUserCenterRequest.addresses(mContext, "0", new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                if (response != null) {
                    JSONObject jsonObject = (JSONObject) response;
                    JSONArray addresses = jsonObject.optJSONArray("addresses");
                    Gson gson = new Gson();
                    List<Address> list = gson.fromJson(addresses.toString(), new
                            TypeToken<List<Address>>() {
                            }.getType());
                    // Resets the previous choice first, so a reload after an address deletion
                    // cannot keep a stale address.
                    address = null;
                    addressId = 0;
                    // Picks the first address flagged is_default; without one, the last address in
                    // the list wins. Example: [A, B default, C] gives B, [A, C] gives C, and an
                    // empty list leaves address null and addressId 0.
                    for (Address addressEntity : list) {
                        if (addressEntity.is_default) {
                            address = addressEntity;
                            break;
                        } else {
                            address = addressEntity;
                        }
                    }
                    if (address != null) {
                        addressId = address.getAddress_id();
                    }
                } else {
                    address = null;
                    addressId = 0;
                }
                // Success and failure both go on to the preview, so a failed address fetch still
                // shows prices, using whatever addressId was set before.
                if (shops != null && shops.length() > 0) loadPreview();

            }

            @Override
            public void onFailure(Object code, Object error) {
                if (shops != null && shops.length() > 0) loadPreview();
            }
        });
    }

    private void bindSubmitClick() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject object = new JSONObject();
                if (address != null) {
                    try {
                        // Copies each typed remark into its shop object before sending. The shops
                        // array is modified in place, so later previews also carry these remarks.
                        for (int i = 0; i < shops.length(); i++) {
                            JSONObject shop = shops.optJSONObject(i);
                            if (remarks.containsKey(shop.optString("shop_id"))) {
                                shop.put("remark", remarks.get(shop.optString("shop_id")));
                            }
                        }
                        object.put("shop", shops);
                        object.put("address_id", address.getAddress_id());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    submitOrder(object);
                } else {
                    // Without an address, no request is made and the user is asked to choose one.
                    SystemUtil.showToast(mContext, R.string.choose_address);
                }
            }
        });
    }

    private void submitOrder(JSONObject object) {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIOrderRequest.addOrder(mContext, object, new ICHttpManager
                .HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // Notifies in-app receivers registered for cart.badge.change once the order has
                // been accepted.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cart.badge.change"));
                JSONObject jsonObject = (JSONObject) response;
                // Request code 1108 ties the pay screen to onActivityResult, which finishes this
                // activity when that screen returns; main_order_id identifies the new order.
                PayTypeActivity.startInstance(mContext, 1108,
                        Constants.Order.FROM_SCHOOL_BUY, jsonObject.optString("main_order_id"));
            }

            @Override
            public void onFailure(Object code, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the pay screen, whatever its result code, ends the preview with
        // RESULT_OK.
        if (requestCode == 1108) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == 1003 && resultCode ==
                RESULT_OK) {
            address = (Address) data.getSerializableExtra("address");
            addressId = address.getAddress_id();
            loadPreview();
        } else {
            // Every other return, including a cancelled address pick, checks the application-wide
            // addressDelete flag. If it is set, addresses are reloaded and the flag is cleared, so
            // the reload happens once.
            UUStarApplication application = (UUStarApplication) getApplication();
            if (application.addressDelete) {
                loadAddresses();
                application.addressDelete = false;
            }
        }
    }

    @Override
    public void onCouponOperation(String couponId) {
        // A null couponId clears coupons: the loop runs through every shop and strips coupon_id
        // wherever it exists. A non-null id is stored on the shop matching couponShopId, and the
        // loop stops there. Example: with couponShopId 12 and shops with shop_id 7 and 12, the
        // second shop gets coupon_id. Because shop_id is read as a string, a numeric 12 still
        // matches "12".
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.optJSONObject(i);
            if (couponId == null && shop.has("coupon_id")) {
                shop.remove("coupon_id");
            } else if (couponId != null && shop.optString("shop_id").equals(String.valueOf(couponShopId))) {
                try {
                    shop.put("coupon_id", couponId);
                    break;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Requests the preview again so the server recomputes discounts and totals for the new
        // coupon state.
        loadPreview();
    }

    @Override
    public void onCouponClose() {
        if (couponPopup != null) {
            couponPopup.dismiss();
        }
    }

    /**
     * Sends the current shops and addressId to the preview endpoint. On success it rebuilds items,
     * ableCoupons and goodsCount from scratch before redrawing.
     */
    private void loadPreview() {
        APIOrderRequest.orderPreview(mContext, shops, addressId, new ICHttpManager
                .HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object response) {
                goodsCount = 0;
                items.clear();
                ableCoupons.clear();
                JSONObject jsonObject = (JSONObject) response;
                JSONArray orders = jsonObject.optJSONArray("orders");
                JSONArray priceItems = jsonObject.optJSONArray("money_items");
                // Without an orders array, the method returns after clearing and leaves the list
                // and total views unchanged.
                if (orders == null) return;
                payAmount = StringUtil.getDoubleNum(Double.parseDouble(jsonObject.optString
                        ("pay_amount")));
                // Rows are built in this order: a space and the address, then for each order a
                // space, the shop title marker, its goods and a discount map, and finally a space
                // and the price items. Example: two orders with 2 and 1 goods produce 2 + 5 + 4 +
                // 2 = 13 rows.
                items.add("space");
                items.add("address");
                for (int j = 0; j < orders.length(); j++) {
                    items.add("space");
                    JSONObject order = orders.optJSONObject(j);
                    JSONArray coupons = order.optJSONArray("able_coupons");
                    JSONObject shop = order.optJSONObject("shop");
                    int shopId = shop.optInt("shop_id");
                    // The shop_name prefix marks this row for getView, which strips the prefix and
                    // shows the rest as the shop title.
                    items.add("shop_name" + "店铺：" + shop.optString("shop_name"));
                    int goodsNum = 0;
                    JSONArray array = order.optJSONArray("goods");
                    Gson gson = ICGson.getInstance();
                    List<Goods> list = gson.fromJson(array.toString(), new TypeToken<List<Goods>>() {
                    }.getType());
                    for (Goods goods : list) {
                        goodsNum += goods.getNum();
                        items.add(goods);
                    }
                    double reduced = order.optDouble("preferential_price");
                    // The map holds the shop id and discount for the remark-and-coupon row. Its
                    // values are boxed as Integer and Double, which matches the (int) and (double)
                    // casts in getView.
                    HashMap reducedMap = new HashMap();
                    reducedMap.put("shopId", shopId);
                    reducedMap.put("preferentialPrice", reduced);
                    items.add(reducedMap);
                    // Example: quantities 2 and 3 in one shop and 1 in another give a goodsCount
                    // of 6, which is shown in the bottom bar.
                    goodsCount += goodsNum;
                    if (coupons != null && coupons.length() != 0)
                        ableCoupons.put(shopId, coupons);
                }
                items.add("space");
                items.add(priceItems);
                refreshList();
                priceOnlineView.setText(String.format("%s%s", getString
                        (R.string.RMB), payAmount));
                goodsNumView.setText("共" + goodsCount + "件商品");
            }

            @Override
            public void onFailure(Object code, Object error) {
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void refreshList() {
        // Hides the keyboard because rebuilding the rows discards any remark field that had focus.
        SystemUtil.hideKeyboard(mContext);
        // The adapter is created on the first call and only notified after that, so the list keeps
        // reading the same items list.
        if (orderListView.getAdapter() == null) {
            adapter = new PreviewAdapter();
            orderListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onAddressClickListener = new AdapterView
            .OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both kinds of address row carry a string tag containing "address", so a tap opens
            // the picker whether or not an address is set. Other rows have no tag and are ignored.
            Object taggedObj = view.getTag();
            if (taggedObj != null && taggedObj instanceof String && ((String) taggedObj).contains
                    ("address")) {
                Intent intent = new Intent(mContext, ManagerAddressActivity.class);
                intent.putExtra("isChoose", true);
                intent.putExtra("address_type", "0");
                startActivityForResult(intent, 1003);
            }
        }
    };

    private class PreviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Rows are identified through view tags, not through getItem or item ids.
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
            Object object = items.get(position);
            View view = null;

            if (object instanceof String) {
                String objStr = (String) object;
                if (objStr.equals("space")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_item_null,
                            null);
                } else if (objStr.equals("address")) {
                    // With no address, a prompt row tagged "address" is shown; otherwise the
                    // address row is tagged "address" followed by its id.
                    if (address == null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout
                                .order_preview_item_address, null);
                        view.setTag("address");
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_address,
                                null);
                        TextView nameView = (TextView) view.findViewById(R.id.tvNameAddressItem);
                        TextView phoneView = (TextView) view.findViewById(R.id.tvPhoneAddressItem);
                        TextView addressView = (TextView) view.findViewById(R.id.tvAddressItem);
                        nameView.setText(address.getName());
                        phoneView.setText(address.getMobile());
                        addressView.setText(String.format("%s、%s、%s、%s", address
                                .getProvince_name(), address.getCity_name(), address
                                .getArea_name(), address.getAddress()));
                        view.setTag("address" + address.getAddress_id());
                    }
                } else if (objStr.contains("shop_name")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_title,
                            null);
                    TextView submitView = (TextView) view.findViewById(R.id.tvOrderPreviewShopTitle);
                    submitView.setText(objStr.replace("shop_name", ""));
                }
            } else if (object instanceof HashMap) {
                HashMap itemMap = (HashMap) object;
                final int shopId = (int) itemMap.get("shopId");
                double preferentialPrice = (double) itemMap.get("preferentialPrice");
                view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_comments, null);
                TextView couponView = (TextView) view.findViewById(R.id.tvCoupon);
                View couponLayout = view.findViewById(R.id.lyCoupon);
                couponView.setText(preferentialPrice != 0 ? "-¥" + StringUtil.getDoubleNum
                        (preferentialPrice) : "");
                final EditText editText = (EditText) view.findViewById(R.id.edtOrderPreview);
                // The shop id is kept on the EditText tag so the watcher stores text under the
                // right key. The saved remark is set before the watcher is added, so restoring it
                // does not write back into remarks.
                editText.setTag(shopId);
                editText.setText(remarks.get(String.valueOf(shopId)));
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        if (remarks == null) {
                            remarks = new HashMap<>();
                        }
                        int shopId = (int) editText.getTag();
                        remarks.put(String.valueOf(shopId), s.toString());
                    }
                });
                couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ableCoupons.containsKey(shopId)) {
                            SystemUtil.showToast(mContext, "无可用优惠券");
                        } else {
                            // Fragment arguments are replaced only when a different shop is
                            // opened; reopening the same shop shows the popup with its previous
                            // arguments.
                            if (couponShopId != shopId) {
                                JSONArray couponArr = ableCoupons.get(shopId);
                                Bundle bundle = new Bundle();
                                bundle.putString("coupons", couponArr.toString());
                                bundle.putInt("shopId", shopId);
                                bundle.putString("pageType", Constants.Coupon.PAGE_TYPE_ORDER_PREVIEW);
                                couponFragment.setArguments(bundle);
                            }
                            couponPopup.showAtLocation(getWindow().getDecorView(), Gravity
                                    .BOTTOM, 0, 0);
                            couponShopId = shopId;
                        }
                    }
                });
            } else if (object instanceof JSONArray) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_price_main, null);
                LinearLayout mainLayout = (LinearLayout) view.findViewById(R.id.layout);
                JSONArray priceItems = (JSONArray) object;
                for (int j = 0; j < priceItems.length(); j++) {
                    View priceView = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_pre_price, null);
                    TextView titleView = (TextView) priceView.findViewById(R.id.tvTitle);
                    TextView moneyView = (TextView) priceView.findViewById(R.id.tvPrice);
                    JSONObject itemJson = priceItems.optJSONObject(j);
                    titleView.setText(itemJson.optString("title"));
                    String money = itemJson.optString("money");
                    // A JSON null money value reads as the text "null" and is shown as 0.
                    if (money == null || money.equals("null")) {
                        money = "0";
                    }
                    // Negative amounts are shown as "-¥" with the sign removed, so "-5.00" becomes
                    // "-¥5.00". Other amounts are parsed and formatted with money_pattern, so
                    // "12.5" is formatted as 12.5.
                    if (money.contains("-")) {
                        moneyView.setText(String.format("-¥%s", money.replace("-", "")));
                    } else {
                        moneyView.setText(String.format(getString
                                (R.string.money_pattern), Double.parseDouble(money)));
                    }
                    mainLayout.addView(priceView);
                }
            } else if (object instanceof Goods) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_preview,
                        null);
                Goods goods = (Goods) object;
                ImageView picView = (ImageView) view.findViewById(R.id.ivCartItem);
                TextView nameView = (TextView) view.findViewById(R.id.tvTitleCart);
                TextView specView = (TextView) view.findViewById(R.id.tvGoodsCart);
                TextView priceView = (TextView) view.findViewById(R.id.tvPriceCartitem);
                TextView numView = (TextView) view.findViewById(R.id.tvNumSizeCartItem);
                View guillemetsView = view.findViewById(R.id.lineCartItem);
                // The separator line from the cart row layout is hidden in the preview.
                guillemetsView.setVisibility(View.GONE);

                // Universal Image Loader loads the goods' pic URL into picView.
                ImageLoader.getInstance().displayImage(goods.getPic(), picView);
                nameView.setText(goods.getName());
                specView.setText(goods.getSpec());
                priceView.setText(String.format(getString(R.string.money_pattern), goods
                        .getPrice()));
                numView.setText(String.valueOf(goods.getNum()));
            }
            return view;
        }
    }
}
