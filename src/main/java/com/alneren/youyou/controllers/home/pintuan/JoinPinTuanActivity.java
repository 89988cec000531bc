/*
 * Shows the state of one order fetched by orderId: a goods header, the members who joined, a
 * countdown row and a three-column grid of recommended goods. loadPinInfo rebuilds the shared
 * items list and the fields it reads, and PinTuanMemberAdapter, the span lookup and the spacing
 * decoration all render from them. A CountDownTimer lowers remainingSeconds every second, writes
 * to views that PinInfoTimeHolder hands to the activity, and reloads when it ends; a "pin.success"
 * local broadcast also reloads. The join button opens PinCartPupWindow, whose callback continues
 * to PinOrderPreviewActivity with this orderId, and sharing goes through SharePopupWindow back to
 * onSelectedShareItem.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Goods;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.PinTuanUser;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.service.APIPinTuanRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 参加拼团
 */
public class JoinPinTuanActivity extends YCBaseFragmentActivity implements PinCartPupWindow.OnCartListenerCallback, SharePopupWindow.ShareCallback {
    /**
     * The five bound fields are filled by JoinPinTuanActivity$$ViewBinder when onCreate calls
     * ButterKnife.bind, so their names must stay as they are.
     */
    @Bind(R.id.tool_bar)
    Toolbar                           toolbar;
    @Bind(R.id.tvPinTuanAbout)
    TextView                          tvPinTuanAbout;
    @Bind(R.id.tvPinTuanMore)
    TextView                          tvPinTuanMore;
    @Bind(R.id.tvPinTuanJoin)
    TextView                          tvPinTuanJoin;
    @Bind(R.id.recycler_view)
    ICRecyclerView                    recyclerView;
    /**
     * Read from the "orderId" extra in bindParam. It is sent with every fetch and passed on to the
     * order preview.
     */
    private String                    orderId;
    /**
     * Set from the server on each successful load, then lowered by one on each timer tick. The
     * share menu item and the share action work only while it is above zero.
     */
    private int                       remainingSeconds;
    /**
     * Members the order still needs. At zero or below, the join button opens a new group instead
     * and the header shows the success status.
     */
    private int                       remainingCount;
    /**
     * At most one timer exists: each successful load cancels and nulls it before startCountDown
     * may create a new one.
     */
    private CountDownTimer            countDownTimer;
    /**
     * Pictures of the goods from the last successful load, handed to PinCartPupWindow together
     * with goodsJson and specs.
     */
    private JSONArray                 picsArray;
    /**
     * Null until the first successful load. The join button and header binding read it.
     */
    private JSONObject                goodsJson;
    private List<Specs>               specs;
    private BroadcastReceiver         successReceiver;
    /**
     * Failure flag from the server. It selects the fail status text and hides the countdown row.
     */
    private boolean                   isFail;
    /**
     * Defaults to true, so the share dialog opens on create unless the "isShowMasterDialog" extra
     * was false.
     */
    private boolean                   showMasterDialog = true;
    // 倒计时
    TextView remainTimeText, pinFinishView;
    /**
     * Set by PinInfoTimeHolder's constructor and null until the time row is first created, which
     * is why the timer callbacks check them before use.
     */
    View     remainTimeLayout;
    /**
     * Adapter rows in display order, each tagged with an ItemViewType ordinal. Each successful
     * load clears and refills it.
     */
    List<ListItemModel> items        = new ArrayList<>();
    private String      smallPic = "";

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_pin_tuan);
        // Binding must come before initViews, which uses the bound toolbar, buttons and recycler
        // view. loadPinInfo then fills items when the response arrives.
        ButterKnife.bind(this);
        initViews();
        loadPinInfo();
        if(showMasterDialog){
            showShareDialog();
        }

    }

    /**
     * Full-screen transparent dialog without a title; tapping outside closes it. Its share button
     * closes it and opens the same share window as the menu item.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(mContext, R.style.transparentDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pin_share);
        dialog.show();
        dialog.findViewById(R.id.ivShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new SharePopupWindow(
                        mContext,
                        getString(R.string.share_window_title),
                        getResources().getIntArray(R.array.store_share_items),
                        false,
                        JoinPinTuanActivity.this,
                        null)
                        .show(findViewById(android.R.id.content));
            }
        });
    }

    /**
     * Cancelling the timer and unregistering the receiver keep either one from calling loadPinInfo
     * or touching views after the activity is gone.
     */
    @Override
    protected void onDestroy () {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (successReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(successReceiver);
        }
    }

    /**
     * When requestCode is not null, context must be an Activity because of the cast; otherwise a
     * plain startActivity is used and no result comes back.
     */
    public static void startInstance (Context context, String orderId, boolean isShowMasterDialog, Integer requestCode) {
        Intent intent = new Intent(context, JoinPinTuanActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("isShowMasterDialog", isShowMasterDialog);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void bindParam (Bundle params) {
        // getBoolean falls back to true when the extra is absent, matching the field's default.
        if (params != null) {
            orderId = params.getString("orderId");
            showMasterDialog=params.getBoolean("isShowMasterDialog", true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu) {
        // The share item is only added while time remains. loadPinInfo calls invalidateOptionsMenu
        // so that this check runs again with fresh data.
        if (remainingSeconds > 0) {
            getMenuInflater().inflate(R.menu.share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_share) {
            // Checked again at tap time, since the countdown may reach zero after the menu was
            // built. In that case a timeout toast is shown instead.
            if (remainingSeconds > 0) {
                new SharePopupWindow(mContext, getString(R.string.share_window_title),
                                     getResources().getIntArray(R.array.store_share_items), false, this, null)
                        .show(findViewById(android.R.id.content));
            } else {
                SystemUtil.showToast(mContext, getString(R.string.pinTimeOut));
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectedShareItem (SharePopupWindow window, int type) {
        // Reads goodsJson, so nothing is shared until a load has succeeded.
        if (goodsJson == null) return;
        ShareUtil.shareToSocial(mContext,
                                window,
                                type,
                                goodsJson.optString("share_link"),
                                goodsJson.optString("name"),
                                goodsJson.optString("content"),
                                goodsJson.optString("small_pic"),
                                4);
    }

    /**
     * Receives the choice made in PinCartPupWindow and passes it with this order's id to the order
     * preview.
     */
    @Override
    public void OnCartListenerCallback (boolean isNow, String num, String goodsId, String productId) {
        PinOrderPreviewActivity.startInstance(mContext, isNow, productId, goodsId, num, orderId, false, null);
    }

    @Override
    protected void onResume () {
        super.onResume();
    }



    /**
     * Called from onCreate, from the timer's onFinish and from the "pin.success" receiver. Each
     * call shows its own progress dialog and closes it in both the success and failure callbacks.
     */
    private void loadPinInfo () {
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APIPinTuanRequest.fetchPinInfo(mContext, orderId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess (Object tag, Object object) {
                SystemUtil.closeDialog(JoinPinTuanActivity.this, progressDialog);
                // Stops the running countdown so two timers never decrement remainingSeconds at
                // once; startCountDown then starts one for the new remainingSeconds.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // items is cleared before the null check, so a null response leaves the list empty
                // and the previous fields unchanged.
                items.clear();
                if (object == null) return;
                invalidateOptionsMenu();
                JSONObject rspJson = (JSONObject) object;
                smallPic = rspJson.optJSONObject("goods").optString("small_pic");
                // optInt and optBoolean return 0 or false for a missing key, so a response without
                // remaining_seconds starts no countdown.
                remainingCount = rspJson.optInt("remaining");
                isFail = rspJson.optBoolean("is_fail");
                remainingSeconds = rspJson.optInt("remaining_seconds");
                //头布局
                items.add(0, new ListItemModel(ItemViewType.VIEW_TYPE_HEAD.ordinal(), null));
                //用户头像
                List<PinTuanUser> members = ICGson.getInstance().fromJson(rspJson.optJSONArray("members").toString()
                                                                        , new TypeToken<List<PinTuanUser>>() {
                                                                        }.getType());
                // Splits members into rows of six. With 14 members, the first six go into member,
                // which becomes a row and is removed from members. The loop restarts, six more
                // make a second row, and the last two fall under the limit, so the shrunken
                // members list itself becomes the final row: 6, 6, 2. With six or fewer, members
                // is one row. With none, no joiner row is added.
                List<PinTuanUser> member = null;
                for (int i = 0; i < members.size(); i++) {
                    if (members.size() <= 6) {
                        items.add(items.size(), new ListItemModel(ItemViewType.VIEW_TYPE_JOINER.ordinal(), members));
                        break;
                    }
                    if (member == null) {
                        member = new ArrayList<>();
                    }
                    member.add(members.get(i));
                    if (member.size() == 6) {
                        items.add(items.size(), new ListItemModel(ItemViewType.VIEW_TYPE_JOINER.ordinal(), member));
                        members.removeAll(member);
                        member = null;
                        // Each full row is removed from members and the loop restarts at index 0
                        // (after i++), so the size check above applies to what is left.
                        i = -1;
                    }
                }
                //倒计时
                items.add(items.size(), new ListItemModel(ItemViewType.VIEW_TYPE_TIME.ordinal(), null));
                //推荐商品
                JSONArray likeArr = rspJson.optJSONArray("recommend_goods_list");
                // The title row and the goods cells appear only when the list has at least one
                // entry.
                if (likeArr != null && likeArr.length() > 0) {
                    items.add(items.size(), new ListItemModel(ItemViewType.VIEW_TYPE_TITLE.ordinal(), null));
                    List<Goods> likeList = ICGson.getInstance().fromJson(likeArr.toString(), new TypeToken<List<Goods>>() {
                    }.getType());
                    // Pads the list with empty Goods until its size is a multiple of three,
                    // filling the last grid row. For example, 4 goods gain 2 and 6 gain none.
                    // Padded cells are hidden in binding when their name is empty.
                    while (true) {
                        if (likeList.size() % 3 != 0) {
                            likeList.add(new Goods());
                        } else {
                            break;
                        }
                    }
                    for (Goods goods : likeList) {
                        items.add(items.size(), new ListItemModel(ItemViewType.VIEW_TYPE_LIKE_ITEM.ordinal(), goods));
                    }
                }

                // When nobody more is needed, the button is always enabled and labelled to open a
                // new group, and its click goes to the goods detail page. Otherwise it is disabled
                // and grey once is_join is true.
                if (remainingCount <= 0) {
                    tvPinTuanJoin.setEnabled(true);
                    tvPinTuanJoin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
                    tvPinTuanJoin.setText(R.string.open_tuan);
                } else {
                    tvPinTuanJoin.setEnabled(!rspJson.optBoolean("is_join"));
                    tvPinTuanJoin.setBackgroundColor(rspJson.optBoolean("is_join") ? getResources().getColor(R.color.lighter_gray) : getResources().getColor(R.color.color_primary));
                }
                // Set after items is built but before notifyDataSetChanged, so header and time
                // rows bind against the new goods.
                goodsJson = rspJson.optJSONObject("goods");
                picsArray = goodsJson.optJSONArray("pics");
                JSONArray specsArray = goodsJson.optJSONArray("specs");
                // Without a specs array in the response, specs keeps its value from the previous
                // load.
                if (specsArray != null) {
                    specs = ICGson.getInstance().fromJson(specsArray.toString(),
                                                          new TypeToken<List<Specs>>() {
                                                          }.getType());
                }

                // Must follow the update of remainingSeconds. The old timer was nulled above, so a
                // new one starts whenever time remains.
                startCountDown();
                // Notifying comes last because binding reads goodsJson, smallPic, remainingCount
                // and isFail, all updated above.
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure (Object tag, Object error) {
                SystemUtil.closeDialog(JoinPinTuanActivity.this, progressDialog);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    /**
     * Creates the timer only when none exists and time remains. It lasts remainingSeconds seconds
     * and ticks once a second.
     */
    private void startCountDown () {
        if (countDownTimer == null) {
            // An expired group gets no timer: its onFinish would reload, and every reload would
            // start another one.
            if (remainingSeconds <= 0) return;
            // For example, remainingSeconds 90 gives a 90000 ms timer ticking every 1000 ms. Each
            // tick lowers the field by one and shows it through DateUtil.secToTime.
            countDownTimer = new CountDownTimer(remainingSeconds * 1000, 1000) {
                @Override
                public void onTick (long l) {
                    remainingSeconds--;
                    if (remainTimeText != null)
                        remainTimeText.setText(DateUtil.secToTime(remainingSeconds));
                }

                @Override
                public void onFinish () {
                    // The time-row views exist only after that row has been created, so the
                    // finished state is drawn only when all three are set. The button is greyed
                    // either way, and the reload fetches the final state.
                    if (pinFinishView != null && remainTimeLayout != null && remainTimeText != null) {
                        pinFinishView.setVisibility(View.VISIBLE);
                        remainTimeLayout.setVisibility(View.GONE);
                        remainTimeText.setText("00:00:00");
                    }
                    tvPinTuanJoin.setEnabled(false);
                    tvPinTuanJoin.setBackgroundColor(ContextCompat.getColor(mContext, R.color.lighter_gray));
                    loadPinInfo();
                }
            };
            countDownTimer.start();
        } else if(remainingCount==0){
            countDownTimer.cancel();
        }
    }

    /**
     * 初始化页面
     */
    private void initViews () {
        setSupportActionBar(toolbar);

        // Three columns: a recommended goods cell takes one column, and every other row spans all
        // three.
        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize (int position) {
                // Any position beyond items takes the full width.
                if (position >= items.size()) {
                    return 3;
                }
                ListItemModel model = items.get(position);
                if (model.getViewType() == ItemViewType.VIEW_TYPE_LIKE_ITEM.ordinal()) {
                    return 1;
                } else {
                    return 3;
                }
            }

        });
        recyclerView.setAdapter(new PinTuanMemberAdapter());
        recyclerView.setLayoutManager(manager);
        recyclerView.setEnableLoadMore(true);
        // Spacing is applied only around joiner rows; see PinInfoItemSpaceDecoration.
        recyclerView.addItemDecoration(new PinInfoItemSpaceDecoration((int) getResources().getDimension(R.dimen.margin_16dp)));
        tvPinTuanJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Users who are not logged in are sent to login. A logged-in tap does nothing
                // until goods data has loaded.
                if (Member.getInstance(mContext).isLogin()) {
                    if (goodsJson == null) return;
                    // With no members still needed, this opens the goods detail by goods_id and
                    // name instead of the cart window.
                    if (remainingCount <= 0) {
                        PinTuanDetailActivity.startInstance(mContext, goodsJson.optInt("goods_id"), goodsJson.optString("name"), null);
                    } else {
                        new PinCartPupWindow(false, mContext, goodsJson, picsArray, specs, JoinPinTuanActivity.this).show(getWindow().getDecorView());
                    }
                } else {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                }
            }
        });
        // Reloads whenever a "pin.success" local broadcast arrives; onDestroy unregisters it.
        successReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive (Context context, Intent intent) {
                loadPinInfo();
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(successReceiver, new IntentFilter("pin.success"));
        tvPinTuanAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // Opens the introduction page in WebViewActivity.
                WebViewActivity.startInstance(mContext, null, "http://pintuan.example/wap.php/WapGroup/groupIntroduse.html");
            }
        });
        tvPinTuanMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                Intent intent = new Intent(mContext, PinTuanMainActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Renders items through ICRecyclerAdapter's basic hooks. likeImageSize and joinerWidth start
     * at 0, are measured from the first laid-out view, and are then reused for later binds.
     */
    class PinTuanMemberAdapter extends ICRecyclerAdapter {
        private int likeImageSize, joinerWidth;

        @Override
        public int getBasicItemViewType (int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount () {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder (ViewGroup parent, int viewType) {
            // Each ItemViewType ordinal maps to one layout and holder; an unknown type returns
            // null.
            if (viewType == ItemViewType.VIEW_TYPE_HEAD.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_pin_info_header, parent, false);

                return new PinInfoHeadHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_JOINER.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_pin_info_joiner, parent, false);
                return new PinInfoJoinerHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_TIME.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_pin_info_time, parent, false);
                return new PinInfoTimeHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_TITLE.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_pin_info_like_title, parent, false);
                return new PinInfoTitleHolder(view);
            } else if (viewType == ItemViewType.VIEW_TYPE_LIKE_ITEM.ordinal()) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_pin_info_like, parent, false);
                return new PinInfoLikeHolder(view);
            }
            return null;
        }

        @Override
        public void onBindItemViewHolder (final RecyclerView.ViewHolder holder, int position) {
            // Positions past the end of items get no binding.
            if (position >= items.size()) {
                return;
            }
            final ListItemModel model = items.get(position);
            if (holder instanceof PinInfoHeadHolder) {
                final PinInfoHeadHolder headHolder = (PinInfoHeadHolder) holder;
                // Header rows only exist after a successful load, so goodsJson is set by the time
                // this runs.
                headHolder.ivPic.setImageURI(Uri.parse(smallPic));
                headHolder.tvTitle.setText(goodsJson.optString("name"));
                headHolder.tvNum.setText(String.format("%s人团", goodsJson.optString("min_count")));
                headHolder.tvPrice.setText(String.format("¥%s", goodsJson.optString("price")));
                // The success mark shows only when remainingCount is exactly zero.
                headHolder.ivJoinSuccess.setVisibility(remainingCount == 0 ? View.VISIBLE : View.GONE);
                if (remainingCount > 0) {
                    headHolder.tvPinTuanStatus.setText(isFail ? R.string.pinFail : R.string.pinUnSuccess);
                    // Colours and enlarges just the number between the two-character prefix and
                    // the last character. For remainingCount 3 the text has length 4, and the span
                    // covers index 2 up to 3, which is the digit 3.
                    String numText = "还差" + remainingCount + "人";
                    SpannableStringBuilder builder = new SpannableStringBuilder(numText);
                    ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan, 2, numText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    builder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_20sp)), 2, numText.length() - 1,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    headHolder.tvRemainingNum.setText(builder);
                } else {
                    headHolder.tvPinTuanStatus.setText(R.string.pinSuccess);
                    headHolder.tvRemainingNum.setVisibility(View.GONE);
                }
            } else if (holder instanceof PinInfoJoinerHolder) {
                final List<PinTuanUser> joiners = (List<PinTuanUser>) model.getData();
                final PinInfoJoinerHolder joinerHolder = (PinInfoJoinerHolder) holder;
                // A recycled row may still hold another row's avatars, so they are removed first.
                joinerHolder.lyPinJoiner.removeAllViews();
                // Until the first joiner row is measured, a pre-draw listener reads the row width,
                // subtracts the margin, divides by six, removes itself, adds the avatars and
                // returns false to skip that frame. For example, a 1080 px row with a 216 px
                // margin gives (1080 - 216) / 6 = 144 px per avatar.
                if (joinerWidth == 0) {
                    joinerHolder.lyPinJoiner.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw () {
                            int width = joinerHolder.lyPinJoiner.getWidth() - (int) getResources().getDimension(R.dimen.margin_72dp);
                            joinerWidth = width / 6;
                            joinerHolder.lyPinJoiner.getViewTreeObserver().removeOnPreDrawListener(this);
                            addJoinerAvatars(joinerHolder, joiners);
                            return false;
                        }
                    });
                } else addJoinerAvatars(joinerHolder, joiners);

            } else if (holder instanceof PinInfoTimeHolder) {
                PinInfoTimeHolder pinInfoTimeHolder = (PinInfoTimeHolder) holder;
                // The row switches to finished when the goods is over, nobody more is needed, or
                // the order failed.
                if (goodsJson.optBoolean("is_over") || remainingCount == 0 || isFail) {
                    pinInfoTimeHolder.lyRemainTime.setVisibility(View.GONE);
                    pinInfoTimeHolder.tvPinFinish.setVisibility(View.VISIBLE);
                }
            } else if (holder instanceof PinInfoLikeHolder) {
                final PinInfoLikeHolder likeHolder = (PinInfoLikeHolder) holder;
                Goods goods = (Goods) model.getData();
                // Cells without a name, such as the padding added in loadPinInfo, are hidden but
                // still take their grid column.
                if (TextUtils.isEmpty(goods.getName())) {
                    likeHolder.lyLike.setVisibility(View.GONE);
                } else {
                    likeHolder.lyLike.setVisibility(View.VISIBLE);
                    likeHolder.ivPic.setImageURI(Uri.parse(goods.getPic()));
                    likeHolder.tvTitle.setText(goods.getName());
                    likeHolder.tvPrice.setText(String.format("¥%s", goods.getPrice()));
                    // The first cell's picture width is measured once before drawing. Every cell's
                    // picture is then made a square of that size.
                    if (likeImageSize == 0) {
                        likeHolder.ivPic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                            @Override
                            public boolean onPreDraw () {
                                likeImageSize = likeHolder.ivPic.getWidth();
                                likeHolder.ivPic.getViewTreeObserver().removeOnPreDrawListener(this);
                                setLikeImageSize(likeHolder);
                                return false;
                            }
                        });
                    } else setLikeImageSize(likeHolder);
                }
            }
        }

        private void setLikeImageSize (PinInfoLikeHolder likeHolder) {
            ViewGroup.LayoutParams params = likeHolder.ivPic.getLayoutParams();
            params.width = likeImageSize;
            params.height = likeImageSize;
            likeHolder.ivPic.setLayoutParams(params);
        }

        /**
         * Inflates one cell per joiner and sizes its picture to a joinerWidth square. tvTag is
         * visible only for members whose is_master() is true.
         */
        private void addJoinerAvatars (PinInfoJoinerHolder holder, List<PinTuanUser> joiners) {
            for (int i = 0; i < joiners.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.list_item_pin_info_joiner_pic, null);
                holder.lyPinJoiner.addView(view);
                SimpleDraweeView ivPic = (SimpleDraweeView) view.findViewById(R.id.ivPic);
                ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                params.width = joinerWidth;
                params.height = joinerWidth;
                ivPic.setLayoutParams(params);
                view.findViewById(R.id.tvTag).setVisibility(joiners.get(i).is_master() ? View.VISIBLE : View.GONE);
                ivPic.setImageURI(Uri.parse(joiners.get(i).getAvatar()));
            }
        }

        /**
         * Header row; its fields are filled by its ViewBinder when the constructor binds.
         */
        class PinInfoHeadHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitle)
            TextView          tvTitle;
            @Bind(R.id.ivPic)
            SimpleDraweeView  ivPic;
            @Bind(R.id.tvNum)
            TextView          tvNum;
            @Bind(R.id.tvPrice)
            TextView          tvPrice;
            @Bind(R.id.tvRemainingNum)
            TextView          tvRemainingNum;
            @Bind(R.id.ivJoinSuccess)
            View              ivJoinSuccess;
            @Bind(R.id.tvPinTuanStatus)
            TextView          tvPinTuanStatus;

            PinInfoHeadHolder (View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * One row of up to six joiner avatars.
         */
        class PinInfoJoinerHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.lyPinJoiner)
            LinearLayout lyPinJoiner;

            PinInfoJoinerHolder (View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Besides binding its views, the constructor hands them to the activity so the countdown
         * updates the most recently created time row.
         */
        class PinInfoTimeHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvPinFinish)
            TextView tvPinFinish;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.lyRemainTime)
            View     lyRemainTime;

            PinInfoTimeHolder (View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                pinFinishView = tvPinFinish;
                remainTimeLayout = lyRemainTime;
                remainTimeText = tvTime;
            }
        }

        /**
         * Holds the static title layout; it has no fields to fill.
         */
        class PinInfoTitleHolder extends RecyclerView.ViewHolder {
            PinInfoTitleHolder (View v) {
                super(v);
            }
        }

        /**
         * One recommended-goods cell. The click looks up its goods by adapter position in items.
         */
        class PinInfoLikeHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPic)
            SimpleDraweeView ivPic;
            @Bind(R.id.tvTitle)
            TextView         tvTitle;
            @Bind(R.id.tvPrice)
            TextView         tvPrice;
            @Bind(R.id.lyLike)
            View             lyLike;

            PinInfoLikeHolder (View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        // The position is checked because the adapter can report positions past
                        // the end of items, or no position while a layout is pending.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || position >= items.size()) return;
                        Goods goods = (Goods) items.get(position).getData();
                        // Cells without a goods id, such as padding, do nothing on click.
                        // Otherwise the id string is parsed as an int for the detail page.
                        if (TextUtils.isEmpty(goods.getGoods_id())) return;
                        PinTuanDetailActivity.startInstance(mContext,
                                                            Integer.parseInt(goods.getGoods_id()),
                                                            goods.getName(), null);
                    }
                });
            }
        }
    }

    /**
     * 参加人内部间距
     */
    protected class PinInfoItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        PinInfoItemSpaceDecoration (int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets (Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            int position = parent.getChildLayoutPosition(view);
            if (position >= items.size()) {
                return;
            }
            // Each joiner row gets spacing above, and the last joiner row also gets spacing below,
            // whether a non-joiner row follows it or it ends items. For example, with head,
            // joiner, joiner, time, both joiner rows get top spacing and only the second gets
            // bottom spacing.
            if (items.get(position).getViewType() == ItemViewType.VIEW_TYPE_JOINER.ordinal()) {
                outRect.top = spacing;
                if (position + 1 < items.size() && items.get(position + 1).getViewType() != ItemViewType.VIEW_TYPE_JOINER.ordinal()) {
                    outRect.bottom = spacing;
                } else if (position + 1 >= items.size()) outRect.bottom = spacing;

            }
        }
    }

    /**
     * The ordinals of these constants are the view types stored in each ListItemModel and returned
     * by getBasicItemViewType.
     */
    enum ItemViewType {
        VIEW_TYPE_HEAD,
        VIEW_TYPE_JOINER,
        VIEW_TYPE_TIME,
        VIEW_TYPE_TITLE,
        VIEW_TYPE_LIKE_ITEM
    }

}
