/*
 * Shows the order confirmation screen for a market shop and submits the order. The flow starts in
 * onCreate, which loads the user's addresses. The address callback calls buildOrderParams, which
 * calls requestOrderPreview, which fills the list through refreshAdapter. The orderParams JSON is
 * shared by every step: it is built from the intent extras, then changed by the address picker,
 * the hope-time dialog and the pay-type radios, and finally given remark and use_credit before
 * submitOrder posts it. Online payment goes on to PayTypeActivity under request code 1108, and its
 * return finishes this screen in onActivityResult.
 */
package com.alneren.youyou.controllers.market;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.OrderMoneyItem;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.market.MarketGoods;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.Utils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市场提交订单页
 */

public class MarketOrderPreviewActivity extends YCBaseFragmentActivity {
    /**
     * Set from the launch bundle in bindParam; it decides whether the pay-on-delivery option is
     * shown in the payShip row.
     */
    private boolean isOverpay;
    /**
     * The delivery address in use, or null when none was found or the chosen one was deleted; the
     * address row draws a different layout for each case.
     */
    private Address address;
    private ListView goodsListView;
    /**
     * Rows of the list in display order: String tags for the fixed sections and dividers, then
     * MarketGoods and OrderMoneyItem objects from the preview. The adapter reads it directly, so
     * changes show only after refreshAdapter.
     */
    private ArrayList<Object> items;
    /**
     * Parsed from the "shop_info" intent extra; its "paytype" decides the default pay type and
     * whether online payment is offered.
     */
    private JSONObject shopInfo;
    /**
     * The request body for both the preview and the order-creation calls, changed in place by the
     * UI handlers so that each later call sends the latest choices.
     */
    private JSONObject orderParams = new JSONObject();
    private OrderPreviewAdapter adapter;
    /**
     * The tag used more than once in items to mark an empty spacer row.
     */
    private String dividerTag = "divider";
    /**
     * Set to true when the commit button is pressed and returned to the caller as "isCreateOrder".
     */
    public boolean mIsCreateOrder;
    private TextView productNumText, priceText;
    private TextView commitButton;
    /**
     * Kept outside the views because rows are inflated again on every redraw; the adapter writes
     * them back into the new hope-time and remark views.
     */
    private String hopeTime, remark;
    private EditText remarkEdit;
    /**
     * Text values copied from the preview response and shown in the credit row.
     */
    private String creditCount, creditAmount;
    /**
     * The last state of the credit checkbox, so a redraw inflates the row with the same choice.
     */
    private boolean useCredit;
    //Credit
    private AppCompatCheckBox creditCheckBox;
    /**
     * The last preview response; the credit checkbox uses its "order_amount" and "credit_amount"
     * to work out the shown total.
     */
    private JSONObject previewData;
    private String orderAmount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_order_preview);
        Toolbar tb = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tb);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The list holds every section of the page, and the footer views below show the item
        // count, the total and the commit button.
        goodsListView = (ListView) findViewById(R.id.lvMarketOrderSure);
        productNumText = (TextView) findViewById(R.id.tvMarketOrderProductNum);
        priceText = (TextView) findViewById(R.id.tvMarketOrderPrice);
        commitButton = (TextView) findViewById(R.id.tvMarketOrderCommit);

        // Loading the addresses starts the whole chain that builds the parameters and fetches the
        // preview, so nothing is in the list until it returns.
        loadAddresses();

        bindListeners();
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // The remark is saved here and by the text watcher, so that a later redraw of the
            // comments row puts it back.
            if (remarkEdit != null) {
                remark = remarkEdit.getText().toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindListeners() {
        // Copies the remark and the credit choice into orderParams just before submitting, because
        // those views hold their values only on screen. Disabling the button blocks a second
        // submit until submitOrder's failure path enables it again.
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsCreateOrder = true;
                commitButton.setEnabled(false);
                commitButton.setText("正在提交");
                try {
                    if (remarkEdit != null) {
                        orderParams.put("remark", remarkEdit.getText().toString());
                    }
                    // Without credit the default is un_use_credit; the checkbox is null only when
                    // the preview had no credit row.
                    String use_credit = Constants.Order.un_use_credit;
                    if (creditCheckBox != null && creditCheckBox.isChecked()) {
                        use_credit = Constants.Order.use_credit;
                    }
                    orderParams.put("use_credit", use_credit);
                    submitOrder();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose tag is a String can be clicked. The address row is tagged
                // "address" when empty or "address" plus the id when filled, so contains() matches
                // both cases.
                Object tag = view.getTag();
                if (tag == null) {
                    return;
                }
                if (!tag.getClass().getName().equals(String.class.getName())) {
                    return;
                }
                String tagStr = (String) tag;
                if (tagStr.contains("address")) {
                    Intent i = new Intent(mContext, ManagerAddressActivity.class);
                    i.putExtra("isChoose", true);
                    i.putExtra("address_type", "1");
                    // Opens the address list in choosing mode; its result comes back under request
                    // code 1003 in onActivityResult.
                    startActivityForResult(i, 1003);
                } else if (tagStr.equals("hope_time")) {
                    // The hope-time TextView is passed in so the dialog can read the current
                    // choice and write the new one.
                    TextView hopeTimeText = (TextView) view.findViewById(R.id.tvHopeTime);
                    showHopeTimeDialog(hopeTimeText);
                }
            }
        });
    }

    /**
     * Refreshes the saved member profile after an order that used credit, since the credit balance
     * has changed. Failures are ignored.
     */
    private void requestMemberInfo() {
        APIMemberRequest.getMemberInfo(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object response) {
                // An empty response leaves the saved member data and the change flag as they were.
                if (response == null || "".equals(response)) {
                    return;
                }
                JSONObject jo = (JSONObject) response;
                Member.getInstance(mContext).saveMemberInfo(mContext, jo);
                ((UUStarApplication) getApplicationContext()).memberInfoChange = true;
            }

            @Override
            public void onFailure(Object statusCode, Object response) {
            }
        });
    }

    /**
     * Builds a today/tomorrow picker with a 24-hour TimePicker. On confirm it formats the time as
     * year-month-day hour:minute, checks it, and stores it in the field, the row text and
     * orderParams.
     */
    private void showHopeTimeDialog(final TextView hopeTimeText) {
        // Gives the current year, month, day, hour and minutes, read once when the dialog opens
        // and used for both the check and the formatting.
        final HashMap<String, Integer> yearDay = DateUtil.getYearDay();
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_hope_time);
        final TextView today = (TextView) dialog.findViewById(R.id.tvToday);
        today.setSelected(true);
        final TextView tomorrow = (TextView) dialog.findViewById(R.id.tvTomorrow);
        TextView commit = (TextView) dialog.findViewById(R.id.tvSureHopeTime);
        final TimePicker tp = (TimePicker) dialog.findViewById(R.id.tpHopeTime);
        tp.setIs24HourView(true);
        String chooseHopeTime = hopeTimeText.getText().toString();
        // Restores the earlier choice by looking for the current day number anywhere in the row
        // text. Text of more than two characters without it means tomorrow was chosen; shorter
        // text keeps today.
        if (chooseHopeTime.contains(yearDay.get("day") + "")) {
            today.setSelected(true);
            tomorrow.setSelected(false);
        } else {
            if (chooseHopeTime.length() > 2) {
                today.setSelected(false);
                tomorrow.setSelected(true);
            }
        }
        today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today.setSelected(true);
                tomorrow.setSelected(false);
            }
        });
        tomorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                today.setSelected(false);
                tomorrow.setSelected(true);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = tp.getCurrentHour();
                int minute = tp.getCurrentMinute();
                int year = yearDay.get("year");
                int month = yearDay.get("month");
                int day = yearDay.get("day");

                // Only the minute is padded. With the hour at 9 and the minute at 5 this ends in "
                // 9:05", and month and day stay unpadded.
                String hopeTime = year + "-" + month + "-" + day + " " + hour + ":" + padTwoDigits(minute);
                // For tomorrow no past-time check is made. The day moves forward by one, or to day
                // 1 of the next month when day equals DateUtil.getCurrentMonthDay(). In month 12
                // this gives month 1 of year + 1.
                if (tomorrow.isSelected()) {
                    int currentMonthDay = DateUtil.getCurrentMonthDay();
                    int targetDay, targetMonth;
                    if (day == currentMonthDay) {
                        targetDay = 1;
                        if (month == 12) {
                            targetMonth = 1;
                            year = year + 1;
                        } else {
                            targetMonth = month + 1;
                        }
                    } else {
                        targetDay = day + 1;
                        targetMonth = month;
                    }
                    hopeTime = year + "-" + targetMonth + "-" + targetDay + " " + hour + ":" + padTwoDigits(minute);
                } else {
                    // For today, a time before the current hour and minute is refused. At 14:30 a
                    // pick of 14:20 shows the error and keeps the dialog open, while 14:30 or
                    // 15:00 is accepted.
                    int currentHour = yearDay.get("hour");
                    int currentMinute = yearDay.get("minutes");
                    boolean overTime = hour < currentHour;
                    if (hour == currentHour) {
                        if (minute < currentMinute) {
                            overTime = true;
                        }
                    }
                    if (overTime) {
                        SystemUtil.showToast(mContext, R.string.hope_time_error);
                        return;
                    }

                }
                hopeTimeText.setText(hopeTime);
                MarketOrderPreviewActivity.this.hopeTime = hopeTime;
                try {
                    // DateUtil gives milliseconds, and dividing by 1000 stores hope_time as
                    // seconds.
                    Long createTime = DateUtil.getLongTime(hopeTime);
                    orderParams.put("hope_time", createTime / 1000);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                dialog.dismiss();
            }

            // Adds a leading zero to one-digit numbers, so 5 becomes "05" and 30 stays "30".
            private String padTwoDigits(int number) {
                String num = String.valueOf(number);
                if (num.length() == 1) {
                    num = "0" + num;
                }
                return num;
            }
        });
        dialog.show();
    }

    /**
     * Posts orderParams to create the order under a blocking progress dialog. The callback picks
     * the next screen from the pay type that was sent.
     */
    private void submitOrder() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIOrderRequest.addShopMarketOrder(mContext, orderParams, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // The member refresh starts once the order has been created. Once the refresh
                // returns, the application-wide memberInfoChange flag is set.
                if (Constants.Order.use_credit.equals(orderParams.optString("use_credit"))) {
                    requestMemberInfo();
                }
                // Pay-on-delivery orders are finished here, returning RESULT_OK and mIsCreateOrder
                // to the caller. Any other pay type needs the new order_id to go on to payment.
                if (orderParams.optInt("pay_type") == Constants.App.pay_type_over) {
                    SystemUtil.showToast(mContext, R.string.add_order_success);
                    Intent i = new Intent();
                    i.putExtra("isCreateOrder", mIsCreateOrder);
                    setResult(RESULT_OK, i);
                    finish();
                } else {
                    if (response == null || "".equals(response)) {
                        return;
                    }
                    JSONObject jo = (JSONObject) response;
                    // Request code 1108 is handled in onActivityResult, which closes this screen
                    // with a success result.
                    PayTypeActivity.startInstance(mContext, 1108, Constants.Order.FROM_MARKET, jo.optString("order_id"));
                }
            }

            @Override
            public void onFailure(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, response);
                // Restores the button so the user can try again after the error dialog.
                commitButton.setEnabled(true);
                commitButton.setText("提交订单");
            }
        });
    }

    /**
     * Fills orderParams from the intent: the shop comes from the "shop_info" JSON string and the
     * goods from a serialized map keyed by shop id and then by sku. It then asks for the preview.
     * A JSONException stops the chain and no preview is requested.
     */
    private void buildOrderParams() {
        try {
            Intent intent = getIntent();
            shopInfo = new JSONObject(intent.getStringExtra("shop_info"));
            HashMap<Integer, HashMap<Integer, MarketGoods>> goods = (HashMap<Integer, HashMap<Integer, MarketGoods>>)
                    intent.getSerializableExtra("goods");

            int pay_type = shopInfo.optInt("paytype");
            JSONArray orderGoods = new JSONArray();
            orderParams.put("school_id", School.getInstance(mContext).schoolId);
            // If no address is found, any earlier address_id is removed so a stale one is not
            // sent.
            if (address != null) {
                orderParams.put("address_id", address.getAddress_id());
            } else if (orderParams.has("address_id")) {
                orderParams.remove("address_id");
            }
            // The remark starts empty; the commit button overwrites it with the edit text.
            orderParams.put("remark", "");
            orderParams.put("shop_id", shopInfo.optInt("shop_id"));
            // A shop paytype of 1 defaults to payTypeZhifubao and 0 defaults to pay_type_over. Any
            // other value leaves pay_type unset, and the payShip row then checks neither radio.
            if (pay_type == 1) {
                orderParams.put("pay_type", Constants.App.payTypeZhifubao);
            } else if (pay_type == 0) {
                orderParams.put("pay_type", Constants.App.pay_type_over);
            }
            double allPrice = 0;
            for (Iterator<Integer> itGoods = goods.keySet().iterator(); itGoods.hasNext(); ) {
                Integer shop_id = itGoods.next();
                HashMap<Integer, MarketGoods> productItems = goods.get(shop_id);
                for (Iterator<Integer> itProduct = productItems.keySet().iterator(); itProduct.hasNext(); ) {
                    Integer sku = itProduct.next();
                    JSONObject orderGoodsItem = new JSONObject();
                    MarketGoods marketGoods = productItems.get(sku);
                    // The map key is sent as goods_id. A promoted item (is_promotion 1) sends its
                    // own goods_id together with its activity_id.
                    int goodsId = sku;
                    if (marketGoods.getIs_promotion() == 1) {
                        goodsId = marketGoods.getGoods_id();
                    }
                    if (marketGoods.getIs_promotion() == 1) {
                        orderGoodsItem.put("activity_id", marketGoods.getActivity_id());
                    }
                    orderGoodsItem.put("goods_id", goodsId);
                    orderGoodsItem.put("num", marketGoods.getNum());
                    orderGoods.put(orderGoodsItem);
                    allPrice = allPrice + ((double) marketGoods.num * marketGoods.price);
                    allPrice = Utils.getDoubleNum(allPrice);
                }
            }
            // Every entry of the map becomes one goods object with goods_id and num, in the map's
            // iteration order.
            orderParams.put("goods", orderGoods);
            requestOrderPreview();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to price orderParams. On success it rebuilds items from the response and
     * redraws the list. On failure it shows the server's "detail" text in a dialog whose button
     * closes the screen.
     */
    private void requestOrderPreview() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIOrderRequest.shopMarketOrderPreview(mContext, orderParams, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // Kept as a whole so the credit checkbox can recompute the total without another
                // request.
                previewData = (JSONObject) response;
                JSONArray moneyItems = previewData.optJSONArray("money_items");
                JSONArray goods = previewData.optJSONArray("goods");

                Gson gson = new Gson();
                List<MarketGoods> marketGoods = gson.fromJson(goods.toString(), new TypeToken<List<MarketGoods>>() {
                }.getType());
                List<OrderMoneyItem> money_items = gson.fromJson(moneyItems.toString(), new TypeToken<List<OrderMoneyItem>>() {
                }.getType());
                orderAmount = previewData.optString("order_amount");
                String productNum = previewData.optString("total");
                // "total" is the item count shown in the footer, and "order_amount" is the total
                // before any credit is applied.
                productNumText.setText(MessageFormat.format("共{0}件商品", productNum));
                priceText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), orderAmount));
                // The list is cleared and rebuilt in a fixed order: address, divider, hope time,
                // comments, payShip, an optional credit block, a divider, the goods, a divider,
                // the money items, and a closing divider.
                if (items == null) {
                    items = new ArrayList<>();
                }
                items.clear();
                items.add("address");
                items.add(dividerTag);
                items.add("hope_time");
                items.add("comments");
                items.add("payShip");
                //credit
                if (previewData.has("credit_count")) {
                    items.add(dividerTag);
                    creditCount = previewData.optString("credit_count");
                    creditAmount = previewData.optString("credit_amount");
                    items.add("credit");
                }
                items.add(dividerTag);

                for (MarketGoods marketGood : marketGoods) {
                    items.add(marketGood);
                }
                items.add(dividerTag);
                for (OrderMoneyItem orderMoneyItem : money_items) {
                    items.add(orderMoneyItem);
                }
                items.add(dividerTag);
                refreshAdapter();
            }

            @Override
            public void onFailure(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // An empty failure response closes the progress dialog only, and the screen stays
                // open with no list.
                if (response == null || "".equals(response)) {
                    return;
                }
                JSONObject error = (JSONObject) response;
                String detail = error.optString("detail");
                SystemUtil.showMtrlDialogEvent(mContext, true, null, detail, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
            }
        });
    }

    /**
     * The first call creates and attaches the adapter. Later calls only notify it, because it
     * reads the shared items and fields on each getView.
     */
    private void refreshAdapter() {
        SystemUtil.hideKeyboard(mContext);
        if (goodsListView.getAdapter() == null) {
            adapter = new OrderPreviewAdapter();
            goodsListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the payment screen, including a cancelled one, is treated as an order
        // already created, because the order exists once submitOrder succeeded.
        if (requestCode == 1108) {
            SystemUtil.showToast(mContext, R.string.add_order_success);
            Intent i = new Intent();
            i.putExtra("isCreateOrder", mIsCreateOrder);
            setResult(RESULT_OK, i);
            finish();
        } else if (requestCode == 1003 && resultCode == RESULT_OK) {
            address = (Address) data.getSerializableExtra("address");
            try {
                orderParams.put("address_id", address.getAddress_id());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            refreshAdapter();
        } else {
            // 删除地址
            UUStarApplication application = (UUStarApplication) getApplication();
            // The addressDelete flag is an application-wide signal that an address was deleted
            // elsewhere. The address is cleared and the flag reset, so the same deletion is
            // handled only once.
            if (application.addressDelete) {
                address = null;
                if (orderParams.has("address_id")) {
                    orderParams.remove("address_id");
                }
                refreshAdapter();
                application.addressDelete = false;
            }
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {
        // With no bundle, isOverpay keeps its default of false and the pay-on-delivery option
        // stays hidden.
        if (bundle != null) {
            isOverpay = bundle.getBoolean("isOverpay", false);
        }
    }

    /**
     * Loads the user's addresses of type "1", the same type the picker is opened with, and picks
     * one for the order.
     */
    private void loadAddresses() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        ApiUserCenterRequest.addresses(mContext, "1", new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                if (response == null || "".equals(response)) {
                    address = null;
                } else {
                    JSONObject jo = (JSONObject) response;
                    JSONArray addresses = jo.optJSONArray("addresses");
                    Gson gson = new Gson();
                    List<Address> addressList = gson.fromJson(addresses.toString(),
                            new TypeToken<List<Address>>() {
                            }.getType());
                    Address curAddress;
                    // Takes the first address marked is_default. If none is marked, the last
                    // address in the list is kept. An empty list leaves address as it was.
                    for (Iterator<Address> iterator = addressList.iterator(); iterator.hasNext(); ) {
                        curAddress = iterator.next();
                        if (curAddress.is_default) {
                            address = curAddress;
                            break;
                        } else {
                            address = curAddress;
                        }
                    }
                }
                // buildOrderParams runs only after the address is known, so address_id is set
                // before the first preview.
                buildOrderParams();
            }

            @Override
            public void onFailure(Object statusCode, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // On failure the order is still built and previewed, just without an address.
                buildOrderParams();
                SystemUtil.showFailureToast(mContext, response);
            }
        });
    }

    private class OrderPreviewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Counts every row of items, dividers included, and shows nothing before the first
            // preview.
            return items == null ? 0 : items.size();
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
            // The row type is chosen from the class of the entry and, for String tags, from its
            // text. A new view is inflated on every call, and convertView is never reused.
            Object o = items.get(position);
            View view = null;
            if (o instanceof String) {
                String tag = (String) o;
                if (tag.equals(dividerTag)) {
                    // Divider rows have no tag, so clicking them is ignored.
                    view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_item_null, null);
                } else if (tag.equals("hope_time")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.list_item_hope_time, null);
                    TextView hopeTime = (TextView) view.findViewById(R.id.tvHopeTime);
                    if (StringUtil.hasText(MarketOrderPreviewActivity.this.hopeTime)) {
                        hopeTime.setText(MarketOrderPreviewActivity.this.hopeTime);
                    }
                    // The "hope_time" tag is what the list's click handler matches to open the
                    // time dialog.
                    view.setTag("hope_time");
                } else if (tag.equals("address")) {
                    // Without an address the row shows a prompt layout; with one it shows name,
                    // phone and the school name joined to the address text.
                    if (address == null) {
                        view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_item_address, null);
                        view.setTag("address");
                    } else {
                        view = LayoutInflater.from(mContext).inflate(R.layout.list_item_address, null);
                        TextView name = (TextView) view.findViewById(R.id.tvNameAddressItem);
                        TextView phone = (TextView) view.findViewById(R.id.tvPhoneAddressItem);
                        TextView addressView = (TextView) view.findViewById(R.id.tvAddressItem);

                        name.setText(address.getName());
                        phone.setText(address.getMobile());
                        addressView.setText(MessageFormat.format("{0}、{1}", School.getInstance(mContext).schoolName, address.getAddress()));
                        view.setTag("address" + address.getAddress_id());
                    }
                } else if (tag.contains("shop_name")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_shop_title, null);
                    TextView shopName = (TextView) view.findViewById(R.id.tvOrderPreviewShopTitle);
                    shopName.setText(shopInfo.optString("shop_name"));
                } else if (tag.contains("payShip")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.market_order_preview_pay_and_send, null);
                    view.setTag("payShip");
                    // Tapping a radio sets pay_type in orderParams at once, so the next submit
                    // sends it; the two radios are unchecked by hand to keep them exclusive.
                    final AppCompatRadioButton comePayTypeRadio = (AppCompatRadioButton) view.findViewById(R.id.tvComePayType);
                    final AppCompatRadioButton payTypeRadio = (AppCompatRadioButton) view.findViewById(R.id.tvPayType);
                    final View onlinePayLayout = view.findViewById(R.id.lyOnlinePay);
                    View overpayLayout = view.findViewById(R.id.lyOverpay);
                    overpayLayout.setVisibility(isOverpay ? View.VISIBLE : View.GONE);
                    TextView payHintText = (TextView) view.findViewById(R.id.tvPayOnlineHint);
                    payTypeRadio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payTypeRadio.setChecked(true);
                            comePayTypeRadio.setChecked(false);
                            try {
                                orderParams.put("pay_type", Constants.App.payTypeZhifubao);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    comePayTypeRadio.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payTypeRadio.setChecked(false);
                            comePayTypeRadio.setChecked(true);
                            try {
                                orderParams.put("pay_type", Constants.App.pay_type_over);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    // The online option appears only when the shop's paytype is 1. The checked
                    // radio follows orderParams so a redraw keeps the user's choice.
                    int payOnline = shopInfo.optInt("paytype");
                    int pay_type = orderParams.optInt("pay_type");

                    onlinePayLayout.setVisibility(payOnline == 1 ? View.VISIBLE : View.GONE);
                    if (pay_type == Constants.App.payTypeZhifubao) {
                        payTypeRadio.setChecked(true);
                        comePayTypeRadio.setChecked(false);
                    } else if (pay_type == Constants.App.pay_type_over) {
                        payTypeRadio.setChecked(false);
                        comePayTypeRadio.setChecked(true);
                    }
                } else if (tag.contains("comments")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.order_preview_comments, null);
                    // The field is pointed at the newest inflated edit text, which the commit
                    // button and onPause read.
                    remarkEdit = (EditText) view.findViewById(R.id.edtOrderPreview);
                    View couponLayout = view.findViewById(R.id.lyCoupon);
                    couponLayout.setVisibility(View.GONE);
                    // The remark typed before a redraw or pause is put back. Typing and onPause
                    // save it into remark.
                    if (StringUtil.hasText(remark)) {
                        remarkEdit.setText(remark);
                    }
                    remarkEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            MarketOrderPreviewActivity.this.remark = s.toString();
                        }
                    });
                } else if (tag.contains("credit")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.ly_credit, null);
                    // As with remarkEdit, the field tracks the newest checkbox view, and the
                    // commit button reads it for use_credit.
                    creditCheckBox = (AppCompatCheckBox) view.findViewById(R.id.swIsChooseCredit);
                    TextView creditCountText = (TextView) view.findViewById(R.id.deductionCredit);
                    TextView deductionPriceText = (TextView) view.findViewById(R.id.tvMarketOrderDeductionPrice);
                    creditCheckBox.setChecked(useCredit);
                    //使用积分，减免积分X元
                    creditCountText.setText(MessageFormat.format("订单可用{0}个U币，", creditCount));
                    deductionPriceText.setText(MessageFormat.format("{0}{1}{2}元", '抵', getString(R.string.RMB), creditAmount));

                    creditCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            double amount;
                            if (creditCheckBox.isChecked()) {
                                // The footer total drops by the credit amount while checked, so
                                // 30.5 with 2.0 of credit shows 28.5. Unchecking shows the full
                                // order_amount again.
                                amount = previewData.optDouble("order_amount") - previewData.optDouble("credit_amount");
                                useCredit = true;
                            } else {
                                amount = previewData.optDouble("order_amount");
                                useCredit = false;
                            }
                            priceText.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), StringUtil.getDoubleNum(amount)));
                        }
                    });
                }
            } else if (o instanceof MarketGoods) {

                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_goods_market_order, null);
                MarketGoods goods = (MarketGoods) o;
                ImageView goodsImageView = (ImageView) view.findViewById(R.id.ivCartItem);
                TextView goodsTitle = (TextView) view.findViewById(R.id.tvTitleCart);
                TextView goodsPrice = (TextView) view.findViewById(R.id.tvPriceCartitem);
                TextView goodsNum = (TextView) view.findViewById(R.id.tvNumSizeCartItem);
                View line = view.findViewById(R.id.lineCartItem);
                line.setVisibility(View.GONE);
                // Goods without a picture hide the image view rather than load nothing into it.
                if (goods.getPic() != null) {
                    ImageLoader.getInstance().displayImage(goods.getPic(), goodsImageView);
                } else {
                    goodsImageView.setVisibility(View.GONE);
                }
                goodsTitle.setText(goods.getName());
                double price;
                // Promoted goods show promotion_price and others show price, each formatted by
                // StringUtil.getDoubleNum.
                if (goods.getIs_promotion() == 1) {
                    price = goods.getPromotion_price();
                } else {
                    price = goods.getPrice();
                }
                goodsPrice.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(price)));
                goodsNum.setText(String.valueOf(goods.getNum()));
            } else if (o instanceof OrderMoneyItem) {
                view = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_money, null);
                TextView title = (TextView) view.findViewById(R.id.tvTitle);
                TextView money = (TextView) view.findViewById(R.id.tvMoney);
                OrderMoneyItem orderMoneyItem = (OrderMoneyItem) o;
                title.setText(orderMoneyItem.getTitle());
                // Each money row shows its title and its amount with the currency sign, in the
                // order the preview returned them.
                money.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), StringUtil.getDoubleNum(orderMoneyItem.getMoney())));
            } else if (o instanceof JSONObject) {
                JSONObject jo = (JSONObject) o;
                String itemType = jo.optString("itemType");
                // An "order_amount" row shows the goods amount, the promotion discount with a
                // minus sign, its description, the freight and the final amount.
                if (itemType.equals("order_amount")) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.list_item_amount_order_preview, null);
                    TextView originalPrice = (TextView) view.findViewById(R.id.tvOriginalPrice);
                    TextView preferentialOrder = (TextView) view.findViewById(R.id.tvPreferentialOrderInfo);
                    TextView describeOrder = (TextView) view.findViewById(R.id.tvDescribeOrderInfo);
                    TextView freightOrder = (TextView) view.findViewById(R.id.tvFreightOrderInfo);
                    TextView amountOrder = (TextView) view.findViewById(R.id.tvAllAmountOrderInfo);

                    originalPrice.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), jo.optString("goods_amount")));
                    preferentialOrder.setText(MessageFormat.format("-{0}{1}", getString(R.string.RMB), jo.optString("promotion_amount")));
                    describeOrder.setText(jo.optString("promotion_desc"));
                    freightOrder.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), jo.optString("freight")));
                    amountOrder.setText(MessageFormat.format("{0}{1}", getString(R.string.RMB), jo.optString("order_amount")));
                }
            }

            return view;
        }

    }
}
