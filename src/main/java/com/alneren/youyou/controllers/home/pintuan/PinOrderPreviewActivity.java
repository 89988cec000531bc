/*
 * Shows a pin order preview and submits the order. onCreate binds the views and loads the user's
 * addresses; whether that request succeeds or fails, loadPreview then asks the server for the
 * goods, amount and money items, which fill the shared items list drawn by OrderPreviewAdapter.
 * Tapping an address row opens address selection (request 1003), and its result reloads the
 * preview. The submit button posts the order with the current addressId, orderParams and message,
 * then opens payment (request 1108), whose return closes this screen.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.models.Goods;
import com.alneren.youyou.models.OrderMoneyItem;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIPinTuanRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinOrderPreviewActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    private ListView listView;
    private TextView priceOnlineText;
    /**
     * Rows of mixed types: the marker strings "null", "address" and "message", one Goods and any
     * number of OrderMoneyItem entries; getView picks a layout from each element's type or value.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private Address address;
    private OrderPreviewAdapter adapter;
    /**
     * 0 means no address is chosen; the value is sent as it stands with both the preview and the
     * submit request.
     */
    private int addressId;
    private EditText messageEdit;
    private String orderAmount;
    /**
     * Holds the message text saved in onPause and put back when getView rebuilds the message row,
     * so typed text survives the row being inflated again.
     */
    private String message;
    /**
     * Rebuilt by every loadPreview and reused by submit, so the order sends the same goods_id, num
     * and product_id as the last preview.
     */
    private JSONObject orderParams;
    private boolean isSingleBuy;
    private String num;
    private TextView productNumText;
    private String productId;
    private String goodsId;
    private TextView submitButton;
    private String parentOrderId;
    private boolean isMaster;
    /**
     * parent_order_id from the submit response, kept until payment returns so a master can open
     * the join screen with it.
     */
    private String pinParentOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_order_preview);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // Views must be bound before setupSubmitClick, which sets a listener on submitButton;
        // loadAddresses goes on to loadPreview itself.
        bindViews();
        loadAddresses();
        setupSubmitClick();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Packs the arguments as the extras that bindParam reads back. With a requestCode, mContext is
     * cast to Activity to start for a result; with null it starts a plain activity.
     */
    public static void startInstance(Context mContext, boolean isSingleBuy, String goodsId, String num, String productId, String parentOrderId, boolean isMaster, Integer requestCode) {
        Intent intent = new Intent(mContext, PinOrderPreviewActivity.class);
        intent.putExtra("isSingleBuy", isSingleBuy);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("num", num);
        intent.putExtra("productId", productId);
        intent.putExtra("parentOrderId", parentOrderId);
        intent.putExtra("isMaster", isMaster);
        if (requestCode != null) {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        } else {
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void bindParam(Bundle extras) {
        if (extras != null) {
            isSingleBuy = extras.getBoolean("isSingleBuy");
            // A missing isMaster extra reads as false, which makes payment use order_id and skips
            // the join screen.
            isMaster = extras.getBoolean("isMaster", false);
            goodsId = extras.getString("goodsId");
            num = extras.getString("num");
            productId = extras.getString("productId");
            parentOrderId = extras.getString("parentOrderId");
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // messageEdit exists only after the message row has been drawn, so before that the
            // saved message is left unchanged.
            if (messageEdit != null) {
                message = messageEdit.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        listView = (ListView) findViewById(R.id.lvOrderPreview);
        if (listView != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        priceOnlineText = (TextView) findViewById(R.id.tvOrderPreviewPriceOnline);
        submitButton = (TextView) findViewById(R.id.tvOrderSubmit);
        productNumText = (TextView) findViewById(R.id.tvOrderProductNum);
    }

    private void loadAddresses() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // The type argument "0" matches the address_type the chooser is given when an address row
        // is tapped.
        ApiUserCenterRequest.addresses(mContext, "0", new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object object) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (object != null) {
                    JSONObject jsonObject = (JSONObject) object;
                    JSONArray jsonArray = jsonObject.optJSONArray("addresses");
                    List<Address> addresses = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<Address>>() {
                    }.getType());
                    // The first default address wins. If there is no default, the last address in
                    // the list is used. An empty list clears the address, so addressId is 0.
                    address = null;
                    addressId = 0;
                    // For [A, B default, C] the loop stops at B; for [A, B] with no default it
                    // ends holding B.
                    for (Address add : addresses) {
                        if (add.is_default) {
                            address = add;
                            break;
                        } else {
                            address = add;
                        }
                    }
                    if (address != null) {
                        addressId = address.getAddress_id();
                    }
                } else {
                    // A null body clears the address in the same way as an empty list, so the
                    // preview runs with addressId 0.
                    address = null;
                    addressId = 0;
                }

                loadPreview();
            }

            @Override
            public void onFailure(Object code, Object object) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // The preview loads even when addresses fail; address and addressId then keep
                // their earlier values.
                loadPreview();
            }
        });
    }

    private void setupSubmitClick() {
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
                // Sends the message as typed now, or an empty string when the message row was
                // never drawn.
                APIPinTuanRequest.addPinOrder(mContext, addressId, orderParams, messageEdit != null ? messageEdit.getText().toString() : "", isSingleBuy, parentOrderId, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object code, Object object) {
                        SystemUtil.closeDialog(mContext, progressDialog);
                        JSONObject jsonObject = (JSONObject) object;
                        pinParentOrderId = jsonObject.optString("parent_order_id");
                        // A master pays with the parent order id and others with their own
                        // order_id; both come from the same response.
                        String orderId = jsonObject.optString(isMaster ? "parent_order_id" : "order_id");
                        // 1108 is matched in onActivityResult, which closes this screen once
                        // payment returns.
                        PayTypeActivity.startInstance(mContext, 1108, Constants.Order.FROM_PIN, orderId);
                    }

                    @Override
                    public void onFailure(Object code, Object object) {
                        SystemUtil.closeDialog(mContext, progressDialog);
                        SystemUtil.showFailureDialog(mContext, object);
                    }
                });
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any payment result, OK or not, broadcasts pin.success, returns RESULT_OK to the caller
        // and finishes; only an OK result for a master also opens the join screen with the parent
        // id saved at submit.
        if (requestCode == 1108) {
            if (resultCode == RESULT_OK && isMaster) {
                JoinPinTuanActivity.startInstance(mContext, pinParentOrderId, true, null);
            }
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("pin.success"));
            setResult(RESULT_OK);
            finish();
        } else {
            if (requestCode == 1003) {
                if (resultCode == RESULT_OK) {
                    // The chooser returns the picked Address under "address"; its id replaces
                    // addressId and the preview request is repeated with it.
                    address = (Address) data.getSerializableExtra("address");
                    addressId = address.getAddress_id();
                    loadPreview();
                } else {
                    // When the chooser is cancelled, or any other request returns, addresses
                    // reload only if the application flag addressDelete is set, and clearing the
                    // flag makes one deletion trigger a single reload.
                    UUStarApplication application = (UUStarApplication) this.getApplication();
                    if (application.addressDelete) {
                        loadAddresses();
                        application.addressDelete = false;
                    }
                }

            } else {
                UUStarApplication application = (UUStarApplication) this.getApplication();
                if (application.addressDelete) {
                    loadAddresses();
                    application.addressDelete = false;
                }
            }
        }
    }

    private void loadPreview() {
        // A fresh object on each call; a put error is only logged, leaving whatever keys were
        // added before it.
        orderParams = new JSONObject();
        try {
            orderParams.put("goods_id", goodsId);
            orderParams.put("num", num);
            orderParams.put("product_id", productId);
        } catch (JSONException e) {

            e.printStackTrace();
        }
        final android.app.ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);

        APIPinTuanRequest.pinOrderPreview(mContext, orderParams, isSingleBuy, addressId, parentOrderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object code, Object object) {
                SystemUtil.closeDialog(PinOrderPreviewActivity.this, progressDialog);
                // Rows are built in a separate list and swapped in only after parsing succeeds.
                try {
                    ArrayList<Object> rows = new ArrayList<>();
                    JSONObject jsonObject = (JSONObject) object;
                    JSONObject goodsJson = jsonObject.optJSONObject("goods");
                    // optInt gives 0 when goods_num is absent, so the label then reads 共0件商品.
                    int goodsNum = jsonObject.optInt("goods_num");
                    orderAmount = jsonObject.optString("order_amount");

                    //第一个是空白区域
                    rows.add("null");
                    // The address row is always second. With goods and two money items the list
                    // becomes null, address, Goods, message, item, item: six rows; without goods
                    // only the first two appear.
                    rows.add("address");

                    if (goodsJson != null) {
                        Goods goods = ICGson.getInstance().fromJson(goodsJson.toString(), Goods.class);
                        rows.add(goods);
                        rows.add("message");
                        JSONArray moneyJson = jsonObject.optJSONArray("money_items");
                        if (moneyJson != null) {
                            List<OrderMoneyItem> moneyList = new Gson().fromJson(moneyJson.toString(), new TypeToken<List<OrderMoneyItem>>() {
                            }.getType());
                            for (OrderMoneyItem item : moneyList) {
                                rows.add(item);
                            }
                        }
                    }
                    items.clear();
                    items.addAll(rows);
                    refreshList();
                    // Shows the RMB string resource followed by order_amount exactly as the server
                    // sent it.
                    priceOnlineText.setText(String.format("%s%s", getString(R.string.RMB), orderAmount));
                    productNumText.setText(String.format("共%s件商品", goodsNum));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object code, Object object) {
                SystemUtil.closeDialog(PinOrderPreviewActivity.this, progressDialog);
                // A failed preview shows the error and closes the screen when the dialog button is
                // clicked.
                SystemUtil.showFailureDialog(mContext, object, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }
        });
    }

    private void refreshList() {
        SystemUtil.hideKeyboard(mContext);
        // The first call creates and attaches the adapter; later calls only notify, as the adapter
        // reads the shared items list directly.
        if (listView.getAdapter() == null) {
            adapter = new OrderPreviewAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Rows are told apart by their view tag. Only address rows carry a String tag,
            // "address" on the placeholder or "address" plus the id on a filled row, so contains
            // matches both.
            Object object = view.getTag();
            if (object != null) {
                if (object.getClass().getName().equals(String.class.getName())) {
                    String identify = (String) object;
                    if (identify.contains("address")) {
                        Intent intent = new Intent(mContext, ManagerAddressActivity.class);
                        intent.putExtra("isChoose", true);
                        intent.putExtra("address_type", "0");
                        // The chosen address comes back as request 1003 and is handled in
                        // onActivityResult.
                        startActivityForResult(intent, 1003);
                    }
                }
            }

        }
    };

    /**
     * Inflates a new view for every row on each call and ignores convertView. getItem and
     * getItemId return fixed placeholders, so click handling relies on view tags instead.
     */
    private class OrderPreviewAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @SuppressWarnings({"ConstantConditions", "unused"})
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            Object object = items.get(position);
            View v = null;
            // Compares exact class names rather than using instanceof, so only plain String
            // elements reach the marker branches.
            if (object.getClass().getName().equals(String.class.getName())) {
                String identify = (String) object;
                if (identify.equals("null")) {
                    v = LayoutInflater.from(mContext).inflate(R.layout.order_preview_item_null, null);
                } else if (identify.equals("address")) {
                    if (address == null) {
                        // Without an address a placeholder layout is shown, still tagged "address"
                        // so that tapping it opens the chooser.
                        v = LayoutInflater.from(mContext).inflate(R.layout.order_preview_item_address, null);
                        v.setTag("address");
                    } else {
                        v = LayoutInflater.from(mContext).inflate(R.layout.list_item_address, null);
                        TextView nameText = (TextView) v.findViewById(R.id.tvNameAddressItem);
                        TextView phoneText = (TextView) v.findViewById(R.id.tvPhoneAddressItem);
                        TextView addressText = (TextView) v.findViewById(R.id.tvAddressItem);
                        nameText.setText(address.getName());
                        phoneText.setText(address.getMobile());
                        // Joins province, city, area and street with 、 between them, e.g.
                        // province、city、area、street.
                        addressText.setText(String.format("%s、%s、%s、%s", address.getProvince_name(), address.getCity_name(), address.getArea_name(), address.getAddress()));
                        v.setTag("address" + address.getAddress_id());
                    }
                } else if (identify.contains("message")) {
                    v = LayoutInflater.from(mContext).inflate(R.layout.order_preview_comments, null);
                    // Each draw inflates a new EditText and replaces messageEdit, so onPause and
                    // submit read the latest one; the coupon block is hidden in this layout.
                    messageEdit = (EditText) v.findViewById(R.id.edtOrderPreview);
                    v.findViewById(R.id.lyCoupon).setVisibility(View.GONE);

                    if (StringUtil.hasText(message)) {
                        messageEdit.setText(message);
                    }
                }
            } else if (object instanceof OrderMoneyItem) {
                v = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_money, null);
                TextView titleText = (TextView) v.findViewById(R.id.tvTitle);
                TextView moneyText = (TextView) v.findViewById(R.id.tvMoney);
                OrderMoneyItem moneyItem = (OrderMoneyItem) object;
                titleText.setText(moneyItem.getTitle());
                // MessageFormat puts the RMB string directly in front of the item's money value.
                moneyText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), moneyItem.getMoney()));

            } else if (object instanceof Goods) {
                v = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_preview, null);
                Goods goods = (Goods) object;
                SimpleDraweeView photoImage = (SimpleDraweeView) v.findViewById(R.id.ivCartItem);
                TextView nameText = (TextView) v.findViewById(R.id.tvTitleCart);
                TextView specText = (TextView) v.findViewById(R.id.tvGoodsCart);
                TextView priceText = (TextView) v.findViewById(R.id.tvPriceCartitem);
                TextView numText = (TextView) v.findViewById(R.id.tvNumSizeCartItem);
                View lineCartItem = v.findViewById(R.id.lineCartItem);
                lineCartItem.setVisibility(View.GONE);
                photoImage.setImageURI(Uri.parse(goods.getPic()));
                nameText.setText(goods.getName());
                specText.setText(goods.getSpec());
                // The price string is parsed as a double and formatted through
                // StringUtil.getDoubleNum before the ¥ sign is added.
                priceText.setText(String.format("¥%s", StringUtil.getDoubleNum(Double.parseDouble(goods.getPrice()))));
                numText.setText(String.valueOf(goods.getNum()));
            }
            return v;
        }
    }
}
