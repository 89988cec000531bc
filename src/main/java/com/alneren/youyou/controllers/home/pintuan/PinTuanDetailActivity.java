/*
 * Shows one group-buy goods item. loadData fetches the detail for goodsId and rebuilds listItems:
 * a header, then an optional order title and order rows, then a web detail row. It then refreshes
 * PinTuanDetailAdapter, which picks a holder for each entry by its ViewType ordinal. Two countdown
 * timers run alongside. openCountdown hides the buy bar until the sale opens. orderTimer
 * decrements each order's remaining_seconds in place and broadcasts "time.change" every second to
 * the receivers of the order holders. When either count runs out, or a local "pin.success"
 * broadcast arrives, loadData runs again. The buy buttons open PinCartPupWindow, whose callback
 * opens the order preview with the groupBuy flag that the tapped button set.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Goods;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APIPinTuanRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.UuCountDownTimer;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the callback for both the cart popup and the share popup, so both report back to this
 * activity.
 */
public class PinTuanDetailActivity extends YCBaseFragmentActivity implements PinCartPupWindow.OnCartListenerCallback, SharePopupWindow.ShareCallback {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.tool_bar)
    Toolbar       toolbar;
    @Bind(R.id.tvOneBuy)
    TextView      tvOneBuy;
    @Bind(R.id.tvOpenTime)
    TextView      tvOpenTime;
    @Bind(R.id.tvTuanBuy)
    TextView      tvTuanBuy;
    @Bind(R.id.lyBuy)
    View          lyBuy;
    /**
     * Rows shown by the adapter, cleared and rebuilt on each successful load. Order rows hold the
     * same JSONObjects that orderTimer decrements, which is how the holders read updated seconds.
     */
    List<ListItemModel> listItems = new ArrayList<ListItemModel>();
    private Goods           goods;
    private JSONArray       pics;
    private JSONObject      goodsDetail;
    private List<Specs>     specs;
    /**
     * Counts down to the sale opening; startOpenCountdown replaces it, and both it and onDestroy
     * cancel the old one.
     */
    private UuCountDownTimer              openCountdown;
    /**
     * A single timer for all orders, sized to the longest remaining_seconds; each successful load
     * cancels it before replacing it.
     */
    private UuCountDownTimer              orderTimer;
    private BroadcastReceiver             successReceiver;
    /**
     * Holds one receiver per created order holder, each registered on "time.change"; onDestroy
     * unregisters them.
     */
    private List<BroadcastReceiver>       orderReceivers    = new ArrayList<BroadcastReceiver>();
    private ProgressDialog                progressDialog;
    private int                           goodsId;
    /**
     * Adapter position of the first order row. When orders exist it is 2 (header at 0, title at
     * 1), and that row hides its divider.
     */
    private int                           firstOrderPosition;
    /**
     * Set by the tapped buy button before the cart popup opens, and read when the popup calls
     * back.
     */
    private boolean groupBuy;
    private String  title             = "";

    /**
     * Row kinds. The adapter compares view types with ordinal(), so the order of these constants
     * fixes the numbers, and both sides stay in step.
     */
    enum ViewType {
        VIEW_TYPE_HEAD,
        VIEW_TYPE_ORDER_TITLE,
        VIEW_TYPE_ORDER,
        VIEW_TYPE_BIG_IMG

    }

    /**
     * Called by PinCartPupWindow with the chosen spec, quantity and price; groupBuy still holds
     * the value set by the button that opened the popup.
     */
    @Override
    public void OnCartListenerCallback(boolean showTip, String priceTogether, String num, String specsId) {
        PinOrderPreviewActivity.startInstance(mContext, showTip, specsId, num, priceTogether, null, groupBuy, null);
    }

    /**
     * initViews must run before loadData, because the load callback calls
     * recyclerView.getAdapter() and writes to the buy buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_tuan_info);
        ButterKnife.bind(this);

        initViews();

        loadData();

    }

    /**
     * Reads goodsId and title from the launch extras; a pinGoodsDetail link with a numeric
     * goods_id overrides goodsId.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {

        // When the activity is recreated, the saved state supplies goodsId and title.
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getInt("goods_id");
            title = savedInstanceState.getString("title");
        }

        Uri data = getIntent().getData();
        if (data != null) {
            String host = data.getHost();
            // Only a pinGoodsDetail link changes goodsId; links with other hosts leave it as it
            // is.
            if (host.equals("pinGoodsDetail")) {
                try {
                    // A missing or non-numeric goods_id makes parseInt throw NumberFormatException
                    // (it also throws for null), and the catch then keeps the earlier value.
                    goodsId = Integer.parseInt(data.getQueryParameter("goods_id"));
                } catch (NumberFormatException e) {
                    // keep the goodsId from the extras
                }
            }
        }
    }

    /**
     * Puts goodsId and the title into the intent under the keys that bindParam reads. With a
     * requestCode, the context must be an Activity, because it is cast to start the screen for a
     * result.
     */
    public static void startInstance(Context context, int goodsId, String titletext, Integer requestCode) {
        Intent intent = new Intent(context, PinTuanDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        intent.putExtra("title", titletext);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Sets up the toolbar, the list and the buy buttons, and registers successReceiver; onDestroy
     * unregisters that receiver.
     */
    private void initViews() {
        /*start menu code for toolbar*/
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
        /*end menu code for toolbar*/

        recyclerView.setAdapter(new PinTuanDetailAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));

        // Group purchase: sets groupBuy to true and opens the popup with false as its first
        // argument. A user who is not logged in is sent to login with request code 1015 instead.
        tvTuanBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBuy = true;
                if (Member.getInstance(mContext).isLogin()) {
                    new PinCartPupWindow(false, mContext, goodsDetail, pics, specs, PinTuanDetailActivity.this).show(getWindow().getDecorView());
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });

        // Single purchase: the same flow, with groupBuy set to false and true passed to the popup.
        tvOneBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                groupBuy = false;
                if (Member.getInstance(mContext).isLogin()) {
                    new PinCartPupWindow(true, mContext, goodsDetail, pics, specs, PinTuanDetailActivity.this).show(getWindow().getDecorView());
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });

        // Reloads the whole detail whenever a local "pin.success" broadcast arrives.
        successReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                loadData();

            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(successReceiver, new IntentFilter("pin.success"));
    }

    /**
     * Cancels both timers so that no more ticks broadcast or reload after the screen is gone, then
     * unregisters the receivers.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (orderTimer != null) {
            orderTimer.cancel();
        }

        if (openCountdown != null) {
            openCountdown.cancel();
        }

        if (orderReceivers.size() != 0) {
            for (BroadcastReceiver receiver : orderReceivers) {
                if (receiver == null) {
                    return;
                }
                LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            }
        }
        if (successReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(successReceiver);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item appears only after goodsDetail has loaded and the goods is not over.
        // loadData calls invalidateOptionsMenu, so this check runs again after each load.
        if (goodsDetail != null && !goodsDetail.optBoolean("is_over")) {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {

            SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, this, null);

            sharePopupWindow.show(findViewById(android.R.id.content));

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * goodsDetail is non-null here because the share menu, and so this popup, exists only after a
     * load.
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int index) {
        ShareUtil.shareToSocial(mContext, sharePopupWindow, index,
                goodsDetail.optString("share_link"),
                goodsDetail.optString("name"),
                goodsDetail.optString("content"),
                goodsDetail.optString("small_pic"),
                4);
    }

    @Override
    protected void onResume() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onResume();
    }

    /**
     * Shows a progress dialog and fetches the detail for goodsId. On success it rebuilds all state
     * and rows; on failure an error dialog finishes the screen when dismissed. Each call uses its
     * own dialog and closes it in both branches.
     */
    private void loadData() {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);

        APIPinTuanRequest.fetchPinDetail(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {

                SystemUtil.closeDialog(PinTuanDetailActivity.this, progressDialog);

                // A null payload leaves the previous state and rows untouched.
                if (payload == null) {
                    return;
                }

                // Stops the old order timer before a new one starts below, so two timers never
                // decrement the same orders.
                if (orderTimer != null) {
                    orderTimer.cancel();
                }
                JSONObject result = (JSONObject) payload;
                goodsDetail = result.optJSONObject("goods");
                // Rebuilds the menu so the share item follows the newly loaded is_over.
                invalidateOptionsMenu();
                goods = ICGson.getInstance().fromJson(goodsDetail.toString(), new TypeToken<Goods>() {
                }.getType());
                pics = goodsDetail.optJSONArray("pics");
                // The buy bar hides when the goods is over; startOpenCountdown below may also hide
                // it while the sale has not opened.
                lyBuy.setVisibility(goods.is_over() ? View.GONE : View.VISIBLE);

                JSONArray specsJSON = goodsDetail.optJSONArray("specs");
                // Without a specs array, specs keeps its value from the previous load, which is
                // null on the first load.
                if (specsJSON != null) {
                    specs = ICGson.getInstance().fromJson(specsJSON.toString(), new TypeToken<List<Specs>>() {
                    }.getType());
                }


                JSONArray orders = result.optJSONArray("orders");

                // The button texts put the price on the first line. For example, price 9.9 and
                // min_count 3 show "¥9.9" above "3人团" on the group button.
                tvOneBuy.setText(String.format("¥%s\n单独购买", goods.getSingle_price()));
                tvTuanBuy.setText(MessageFormat.format("¥{0}\n{1}人团", goods.getPrice(), goods.getMin_count()));
                // When the goods is over, the group button is disabled and drawn in the hint
                // colour.
                tvTuanBuy.setEnabled(!goods.is_over());
                tvTuanBuy.setBackgroundColor(goods.is_over() ? getResources().getColor(R.color.text_color_hint) : getResources().getColor(R.color.color_primary));
                // Rows are rebuilt in this order: the header; then, if there are orders, a title
                // row and one row per order; then the web detail row.
                listItems.clear();
                listItems.add(new ListItemModel(ViewType.VIEW_TYPE_HEAD.ordinal(), goods));

                if (orders != null && orders.length() > 0) {
                    listItems.add(new ListItemModel(ViewType.VIEW_TYPE_ORDER_TITLE.ordinal(), null));
                    // maxTime ends as the largest remaining_seconds. For example, orders with 30,
                    // 120 and -1 give 120, so the shared timer runs long enough for every order.
                    int maxTime = 0;

                    for (int i = 0; i < orders.length(); i++) {
                        JSONObject order = orders.optJSONObject(i);
                        listItems.add(new ListItemModel(ViewType.VIEW_TYPE_ORDER.ordinal(), order));

                        if (i == 0) {
                            firstOrderPosition = listItems.size() - 1;
                        }

                        int timeInterval = order.optInt("remaining_seconds");
                        if (maxTime < timeInterval) {
                            maxTime = timeInterval;
                        }
                    }
                    startOrderTimer(maxTime, orders);
                }

                // Runs after the is_over visibility has been set, so a pending sale opening can
                // still hide the buy bar.
                startOpenCountdown();

                listItems.add(new ListItemModel(ViewType.VIEW_TYPE_BIG_IMG.ordinal(), goods.getDetail_link()));

                // A full refresh is used because both the number and the types of rows can change
                // between loads.
                recyclerView.getAdapter().notifyDataSetChanged();

            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(PinTuanDetailActivity.this, progressDialog);

                // Dismissing the error dialog closes the screen, since there is nothing to show.
                SystemUtil.showFailureDialog(mContext, error, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }
        });
    }

    /**
     * Uses goodsDetail's countdown seconds to show the time until the sale opens, and hides the
     * buy bar meanwhile. When the count finishes, loadData fetches the state after opening. A
     * countdown of 1 or less hides the text and starts no timer.
     */
    private void startOpenCountdown() {
        if (openCountdown != null) {
            openCountdown.cancel();
        }
        int countdown = goodsDetail.optInt("countdown");
        if (countdown > 1) {
            tvOpenTime.setVisibility(View.VISIBLE);
            lyBuy.setVisibility(View.GONE);
            openCountdown = new UuCountDownTimer(countdown * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds are truncated, so 5999 ms shows as 5 seconds; anything under
                    // 1000 ms shows "0".
                    int seconds = (int) (millisUntilFinished / 1000);

                    tvOpenTime.setText(seconds <= 0 ? "0" : String.format("剩余%s开售", DateUtil.secToTime(seconds)));
                }

                @Override
                public void onFinish() {
                    loadData();
                }
            }.start();
        } else {
            tvOpenTime.setVisibility(View.GONE);
        }
    }

    /**
     * Ticks once a second for maxTime seconds. Each tick decrements remaining_seconds in the
     * shared order JSONObjects, then broadcasts "time.change" so each bound order holder redraws
     * its own time. A value of -1 is never decremented, so an order's count stops once it passes 0
     * and reaches -1.
     */
    private void startOrderTimer(int maxTime, final JSONArray orders) {

        orderTimer = new UuCountDownTimer(maxTime * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                for (int i = 0; i < orders.length(); i++) {
                    JSONObject order = orders.optJSONObject(i);
                    if (order.optInt("remaining_seconds") == -1) {

                    } else {
                        int interval = order.optInt("remaining_seconds") - 1;
                        try {
                            order.put("remaining_seconds", interval);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("time.change"));
            }

            @Override
            public void onFinish() {
                // A final broadcast lets the holders show their end state after the last tick.
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("time.change"));
            }
        }.start();
    }

    /**
     * Reads listItems and the loaded goods directly from the activity, and chooses a holder by
     * comparing the view type with the ViewType ordinals.
     */
    public class PinTuanDetailAdapter extends ICRecyclerAdapter {

        /**
         * Pager height, measured once as half the header width; 0 means it has not been measured
         * yet.
         */
        private int adsHeight;

        public PinTuanDetailAdapter() {

        }

        @Override
        public int getBasicItemViewType(int position) {
            return listItems.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return listItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewType.VIEW_TYPE_HEAD.ordinal()) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pin_info_head, parent, false);
                return new PinDetailHeadViewHolder(view);

            } else if (viewType == ViewType.VIEW_TYPE_ORDER.ordinal()) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pin_tuan_user_join, parent, false);
                return new PinDetailOrderViewHolder(view);

            } else if (viewType == ViewType.VIEW_TYPE_BIG_IMG.ordinal()) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pin_tuan_big_img, parent, false);
                return new PinDetailBigImgViewHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_ORDER_TITLE.ordinal()) {

                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_title_pin_order, parent, false);
                return new TitleViewHolder(view);
            }
            // An unknown view type produces no holder.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions past the end of listItems are ignored, so the data lookup below cannot go
            // out of range.
            if (position >= listItems.size()) {
                return;
            }

            Object object = listItems.get(position).getData();

            if (holder instanceof PinDetailHeadViewHolder) {

                final PinDetailHeadViewHolder headHolder = (PinDetailHeadViewHolder) holder;

                // Measures only once. Before the first draw, the height is set to half the width
                // (1080 px wide gives 540 px), and the listener then removes itself. Returning
                // false skips that frame, so the next draw uses the new size.
                if (adsHeight == 0) {
                    headHolder.lyAds.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            adsHeight = headHolder.lyAds.getWidth() / 2;

                            headHolder.lyAds.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adsHeight));
                            headHolder.lyAds.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                }

                // The pager adapter is created on the first bind and reads pics each time it is
                // asked, so later loads only notify it.
                if (headHolder.mAdViewPager.getAdapter() == null) {

                    headHolder.mAdViewPager.setAdapter(new AdBaseAdapter(mContext, new AdBaseAdapter.AdAdapter() {
                        @Override
                        public int getCount() {
                            return pics == null ? 0 : pics.length();
                        }

                        @Override
                        public void loadImage(SimpleDraweeView simpleDraweeView, int position) {
                            Uri uri = Uri.parse(pics.optString(position));
                            simpleDraweeView.setImageURI(uri);
                        }

                        @Override
                        public void clickImage(SimpleDraweeView simpleDraweeView, int position) {

                        }
                    }));

                    // The indicator is attached only when there is more than one picture.
                    if (pics != null && pics.length() > 1) {
                        headHolder.mIndicator.setViewPager(headHolder.mAdViewPager);
                    }


                } else {
                    headHolder.mAdViewPager.getAdapter().notifyDataSetChanged();
                }

                headHolder.mAdViewPager.startAutoScroll();

                headHolder.ivPinFinish.setVisibility(goods.is_over() ? View.VISIBLE : View.GONE);

                headHolder.tvTitle.setText(goods.getName());
                headHolder.tvPricePinTuan.setText(String.format("¥%s", goods.getPrice()));
                headHolder.tvPriceOriginalPrice.setText(String.format("¥%s", goods.getOriginal_price()));
                // Adds the strike-through flag while keeping the paint's other flags.
                headHolder.tvPriceOriginalPrice.getPaint().setFlags(headHolder.tvPriceOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                headHolder.tvContent.setText(goods.getContent());
                // The invite count is min_count - 1; for example, a 3-person group asks for 2 more
                // people.
                headHolder.tvShortInfo.setText(MessageFormat.format("支付开团并邀请{0}人参团，人数不足自动退款", goods.getMin_count() - 1));
            } else if (holder instanceof PinDetailOrderViewHolder) {
                PinDetailOrderViewHolder orderHolder = (PinDetailOrderViewHolder) holder;
                JSONObject order = (JSONObject) object;
                // The first order row hides its divider, so no divider appears above the first
                // order.
                orderHolder.tvDivider.setVisibility(position == firstOrderPosition ? View.GONE : View.VISIBLE);
                orderHolder.image.setImageURI(Uri.parse(order.optString("avatar")));
                orderHolder.tvName.setText(order.optString("nickname"));
                orderHolder.tvNum.setText(String.format("还差%s人成团", order.optString("remaining")));
            } else if (holder instanceof PinDetailBigImgViewHolder) {
                PinDetailBigImgViewHolder bigImgViewHolder = (PinDetailBigImgViewHolder) holder;

                // Reloads the detail page every time this row is bound.
                bigImgViewHolder.webView.loadUrl(goods.getDetail_link());
            }
        }


        /**
         * Each holder registers its own "time.change" receiver when it is created, so the number
         * of receivers grows with the holders created, not with the orders.
         */
        class PinDetailOrderViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.tvDivider)
            View             tvDivider;
            @Bind(R.id.image)
            SimpleDraweeView image;
            @Bind(R.id.tvName)
            TextView         tvName;
            @Bind(R.id.tvNum)
            TextView         tvNum;
            @Bind(R.id.tvTime)
            TextView         tvTime;
            @Bind(R.id.tvJoinPin)
            TextView         tvJoinPin;

            PinDetailOrderViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                tvJoinPin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored while the holder is not attached to any row.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        JSONObject order = (JSONObject) listItems.get(position).getData();
                        JoinPinTuanActivity.startInstance(mContext, order.optString("order_id"), false, null);
                    }
                });

                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // A holder that is not attached to a row ignores ticks.
                        if (getAdapterPosition() < 0) {
                            return;
                        }
                        JSONObject order = (JSONObject) listItems.get(getAdapterPosition()).getData();
                        int time = order.optInt("remaining_seconds");
                        // A time of 0 or less shows the empty-time string; any other value shows
                        // the formatted remaining time.
                        tvTime.setText(time <= 0 ? getString(R.string.timeEmpty) : String.format("剩余%s结束", DateUtil.secToTime(time)));
                        // With one second or less left, the detail is reloaded to fetch fresh
                        // orders.
                        if (time <= 1) {
                            loadData();
                        }
                    }
                };

                // Adding the receiver to orderReceivers lets onDestroy unregister it.
                LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter("time.change"));
                orderReceivers.add(receiver);
            }
        }

        class PinDetailHeadViewHolder extends RecyclerView.ViewHolder {


            @Bind(R.id.tvTitle)
            TextView                  tvTitle;
            @Bind(R.id.tvPricePinTuan)
            TextView                  tvPricePinTuan;
            @Bind(R.id.tvPriceOriginalPrice)
            TextView                  tvPriceOriginalPrice;
            @Bind(R.id.tvContent)
            TextView                  tvContent;
            @Bind(R.id.tvShortInfo)
            TextView                  tvShortInfo;
            @Bind(R.id.indicatorListView)
            CircleIndicator           mIndicator;
            @Bind(R.id.adViewPagerMainListView)
            AutoScrollViewPager       mAdViewPager;
            @Bind(R.id.lyAds)
            RelativeLayout            lyAds;
            @Bind(R.id.ivPinFinish)
            View                      ivPinFinish;

            PinDetailHeadViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }


        /**
         * Row whose WebView shows the goods' detail_link.
         */
        class PinDetailBigImgViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.webView)
            WebView webView;

            PinDetailBigImgViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Order title row; its layout has no bound views, so nothing is bound to it.
         */
        class TitleViewHolder extends RecyclerView.ViewHolder {

            TitleViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
