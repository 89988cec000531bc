/*
 * Builds the user-center tab as a four-column grid whose rows come from the bundled
 * userCenter.json: a header, an order row, tao rows for logged-in agency members, and one cell per
 * menu entry. Server calls fill the header counters and write "badge" values into the parsed JSON
 * objects that the rows hold, then redraw the whole adapter. Local broadcasts "order.count.change"
 * and "message.change" trigger reloads of order counts and unread messages. The login,
 * profile-edit and sign-in screens report back through request codes 1015, 1029 and 1106, and QR
 * scans come back on 1028.
 */
package com.alneren.youyou.controllers.usercenter;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.usercenter.coupon.MineCouponActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.service.APIMemberRequest;
import com.alneren.youyou.service.APIMessageRequest;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.CheckService;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.FilesUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.zxing.QRCodeScanActivity;

import io.rong.imkit.RongIM;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.blurry.Blurry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户中心
 */
public class UserCenterFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Decoded once, on the first logged-out header bind, and reused for every later blurred
     * background.
     */
    private Bitmap defaultHeadBitmap;
    private UUStarApplication app;
    /**
     * Header counters stay 0 until the coupon and check-in callbacks fill them; the header shows
     * them only while logged in.
     */
    private int couponCount;
    private int maxCheckinDays;
    private int credit;

    /**
     * Rows in display order: head, order, optional tao entries, then menu entries. The adapter,
     * the span lookup and the click handlers all index into this one list.
     */
    private List<ListItemModel> itemModels = new ArrayList<>();
    private JSONObject centerData;
    private JSONArray menuItems;
    /**
     * Same JSONArray instance as the data of the order row in itemModels, so writing a badge here
     * changes what the next bind draws. loadItems replaces it with a freshly parsed array.
     */
    private JSONArray orderItems;
    private BroadcastReceiver orderCountReceiver;
    private BroadcastReceiver messageReceiver;

    /**
     * Refreshes only for a logged-in member. sendBroadcast on LocalBroadcastManager is delivered
     * later on the main thread, so the order-count reload it triggers runs after loadItems below
     * and writes into the newly parsed orderItems.
     */
    @Override
    public void onTabSelected(FragmentTabHost host, View view, String tabTag, int selectedIndex) {
        if(Member.getInstance(mContext).isLogin()){
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("order.count.change"));
            refreshMemberInfo();
            loadCouponCount();
            loadCheckinInfo();
            loadItems();
            recyclerView.getAdapter().notifyDataSetChanged();

            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("message.change"));
        }
    }

    /**
     * initRecyclerView must run before the loads because their callbacks call
     * recyclerView.getAdapter() and loadItems reads app.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        ButterKnife.bind(this, view);

        initRecyclerView();
        loadCouponCount();
        loadOrderCounts();
        loadCheckinInfo();

        return view;
    }

    /**
     * Undoes the two registrations made in initRecyclerView, so broadcasts no longer reach a view
     * that is gone.
     */
    @Override
    public void onDestroyView() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(orderCountReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClickTitle(TextView tvTitle) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Clearing first means repeated prepare calls leave only the user_center items instead of
        // adding them on top of earlier ones.
        menu.clear();

        getActivity().getMenuInflater().inflate(R.menu.user_center, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        if (id == R.id.actionQrCode) {
            if (!Member.getInstance(mContext).isLogin()) {
                SystemUtil.showToast(mContext, R.string.please_login);
                return super.onOptionsItemSelected(item);
            }

            // The scanner starts here only when hasPermissions returns true. Otherwise the result
            // arrives in onRequestPermissionsResult under the ASK_CAMERA ordinal.
            if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.RequestCodes.ASK_CAMERA.ordinal())) {
                startQrScan();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

        // 1028 is the code startQrScan uses. An empty or missing "result" extra ends handling.
        if (requestCode == 1028 && resultCode == Activity.RESULT_OK) {
            // 扫描二维码结果处理
            Bundle bundle = result.getExtras();
            String scanResult = null;
            if (bundle != null) {
                scanResult = bundle.getString("result");
            }

            if (TextUtils.isEmpty(scanResult)) {
                return;
            }

            if (scanResult.contains("http")) {
                String url = "uustar://wap?" + scanResult;
                SystemUtil.openUrl(mContext, url);
            } else {
                handleScanResult(scanResult);
            }
        } else if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            // 用户登录成功
            loadOrderCounts();
            // The rebuild after a successful login can add the tao rows for agency members. The
            // counts are reloaded because the header showed zeros while logged out.
            loadItems();
            loadCouponCount();
            loadCheckinInfo();

            // Makes messageReceiver fetch the unread count for the member who just logged in.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("message.change"));
        } else if ((requestCode == 1029) && (resultCode == Activity.RESULT_OK)) {
            // 编辑用户信息成功
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (requestCode == 1029 && resultCode == Constants.ResultsCode.UN_LOGIN.ordinal()) {
            // 退出登录
            logout();
            // After logout the member is no longer logged in, so rebuilding drops the tao rows
            // and the header switches to the logged-out view.
            loadItems();
            recyclerView.getAdapter().notifyDataSetChanged();
        } else if (requestCode == 1106) {
            // Returning from the sign-in screen redraws with any result code. The header keeps the
            // counters held in fields until loadCheckinInfo runs again.
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first entry is checked; for the scan request that is CAMERA, the first
        // permission asked for. A denial returns before the super call.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (requestCode == Constants.RequestCodes.ASK_CAMERA.ordinal()) {
            startQrScan();
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * 刷新用户信息
     */
    private void refreshMemberInfo() {
        // Saves a non-empty response into the Member singleton and then redraws, so the header
        // reads the new head, nickname and login state.
        APIMemberRequest.getMemberInfo(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                if (response != null && !"".equals(response)) {
                    JSONObject responseObject = (JSONObject) response;
                    Member.getInstance(mContext).saveMemberInfo(mContext, responseObject);
                }

                // 刷新页面的显示
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object request, Object response) {
                SystemUtil.showFailureDialog(mContext, response);
            }
        });
    }

    /**
     * 打开二维码扫描页面
     */
    private void startQrScan() {
        Intent intent = new Intent(mContext, QRCodeScanActivity.class);
        // 1028 routes the scanned text back into onActivityResult.
        startActivityForResult(intent, 1028);
    }

    /**
     * 用户退出登录
     */
    private void logout() {
        // 提示
        SystemUtil.showToast(mContext, R.string.UnLoginSuccess);

        // Tears down in a fixed order: IM connection, push registration on the server, stored
        // third-party logins, then local member info. The member data is cleared before the
        // broadcasts, so their receivers, which run later, already see a logged-out member.
        RongIM.getInstance().disconnect();
        RongIM.getInstance().logout();

        unregisterPush();

        // Each platform is looked up separately and skipped when ShareSDK returns no instance for
        // it.
        if (ShareSDK.getPlatform(QQ.NAME) != null) {
            ShareSDK.getPlatform(QQ.NAME).getDb().removeAccount();
        }

        if (ShareSDK.getPlatform(SinaWeibo.NAME) != null) {
            ShareSDK.getPlatform(SinaWeibo.NAME).getDb().removeAccount();
        }

        if (ShareSDK.getPlatform(Wechat.NAME) != null) {
            ShareSDK.getPlatform(Wechat.NAME).getDb().removeAccount();
        }

        // 清除用户信息
        Member.getInstance(mContext).removeMemberInfo(mContext);

        // 发送通知改变消息的角标
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("message.change"));

        // 发送用户退出登录的通知
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("USER_LOGOUT"));

        // 发送通知刷新优淘界面
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("YOU_TAO_REFRESH"));

        // 停止服务检查服务
        CheckService.stopClockService(mContext);
    }

    /**
     * 将友盟推送的信息删除掉
     */
    private void unregisterPush() {
        // The request is sent without waiting; both outcomes are ignored and logout goes on.
        ApiUserCenterRequest.deleteUmengPush(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {

            }

            @Override
            public void onFailure(Object request, Object response) {

            }
        });
    }

    /**
     * 处理扫描结果
     */
    private void handleScanResult(String result) {
        // Sends the raw scanned text to the server. A non-empty "message" in the reply is shown in
        // a dialog; otherwise the reply's "url_scheme" is opened.
        ApiUserCenterRequest.qrCodeOperation(mContext, result, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                if (response == null) return;
                final JSONObject jsonObject = (JSONObject) response;

                if (!TextUtils.isEmpty(jsonObject.optString("message"))) {
                    SystemUtil.showMtrlDialog(mContext, null, jsonObject.optString("message"), true);
                } else {
                    String url = jsonObject.optString("url_scheme");
                    SystemUtil.openUrl(mContext, url);
                }
            }

            @Override
            public void onFailure(Object request, Object failResponse) {
                SystemUtil.showFailureDialog(mContext, failResponse);
            }
        });
    }

    /**
     * 加载优惠券的数量
     */
    private void loadCouponCount() {
        ApiUserCenterRequest.fetchCouponNum(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                // Anything other than a JSONObject, including null, leaves couponCount as it was
                // and skips the redraw.
                if (response != null && response instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) response;
                    // optInt gives 0 when "coupon_count" is missing.
                    couponCount = jsonObject.optInt("coupon_count");

                    // 刷新头视图
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object request, Object response) {

            }
        });
    }

    /**
     * 获取订单中各个状态的数量
     */
    private void loadOrderCounts() {
        // Counts land in the first three order entries in a fixed order: wait_pay into entry 0,
        // wait_send into entry 1, wait_confirm into entry 2. Entries past index 2 keep whatever
        // badge the JSON file gave them.
        APIOrderRequest.getOrderTotalNum(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object responseObject) {
                // A reply that getJsonObject cannot turn into an object leaves every badge
                // unchanged.
                JSONObject responseData = SystemUtil.getJsonObject(responseObject);
                if (responseData == null) return;

                try {
                    orderItems.optJSONObject(0).put("badge", responseData.optInt("wait_pay"));
                    orderItems.optJSONObject(1).put("badge", responseData.optInt("wait_send"));
                    orderItems.optJSONObject(2).put("badge", responseData.optInt("wait_confirm"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // 刷新 order 数据
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object request, Object response) {

            }
        });
    }

    /**
     * 加载签到的信息
     */
    private void loadCheckinInfo() {
        // Check-in info is requested for the current year and month from DateUtil.getYearDay.
        HashMap<String, Integer> yearDay = DateUtil.getYearDay();
        Integer year = yearDay.get("year");
        Integer month = yearDay.get("month");

        ApiUserCenterRequest.getCheckinInfo(mContext, year, month, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object request, Object response) {
                // A null or empty-string reply keeps the previous maxCheckinDays and credit.
                if (response == null || "".equals(response)) {
                    return;
                }

                JSONObject responseObject = (JSONObject) response;
                maxCheckinDays = responseObject.optInt("current_max_checkin");
                credit = responseObject.optInt("credit");

                // 刷新当前的头视图
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object request, Object response) {

            }
        });
    }

    /**
     * Sets app before anything else because loadItems, called at the end, reads app.msgAnreadNum.
     */
    private void initRecyclerView() {
        app = (UUStarApplication) getActivity().getApplication();

        // 更新订单中的数据统计变化的消息
        orderCountReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each "order.count.change" broadcast, including the one sent by onTabSelected,
                // re-requests the three order counts.
                loadOrderCounts();
            }
        };

        // 改变个人中心中的未读消息的个数
        messageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUnreadCount();
            }

            // 重新获取未读消息数
            private void loadUnreadCount() {
                // Caches the count on the application object, so loadItems can restore the notice
                // badge after a rebuild without waiting for the server.
                APIMessageRequest.getUnreadMessageCount(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object request, Object response) {
                        JSONObject data = SystemUtil.getJsonObject(response);
                        // A reply that cannot be read as an object resets the cached count to 0
                        // instead of keeping the old value.
                        app.msgAnreadNum = data == null ? 0 : data.optInt("count");
                        showUnreadCount();
                    }

                    @Override
                    public void onFailure(Object request, Object response) {

                    }
                });
            }

            private void showUnreadCount() {
                // Only the first menu entry tagged "notice" gets the unread count. These are the
                // same JSONObject instances held by itemModels, so the notify below redraws them.
                for (int i = 0; i < menuItems.length(); i++) {
                    JSONObject jsonObject = menuItems.optJSONObject(i);
                    if (jsonObject.optString("menuTag").equals("notice")) {
                        try {
                            jsonObject.put("badge", app.msgAnreadNum);
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // 刷新界面
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        };

        LocalBroadcastManager.getInstance(mContext).registerReceiver(orderCountReceiver, new IntentFilter("order.count.change"));
        // Both receivers are registered on every call to initRecyclerView, which runs from
        // onCreateView, and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver, new IntentFilter("message.change"));

        // Four columns; the span lookup below decides how many of them each row takes.
        WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                // Blocks vertical scrolling while the pull-to-refresh spinner is showing.
                return !swipeRefreshLayout.isRefreshing();
            }
        };

        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the end of itemModels get the full width of 4 instead of indexing
                // out of range.
                if (position >= itemModels.size()) return 4;

                ListItemModel listItemModel = itemModels.get(position);
                int viewType = listItemModel.getViewType();
                // Menu cells take 1 column and tao cells 2, so a row holds four menu cells or two
                // tao cells. Six menu entries, for example, fill one row of four and a second row
                // of two. Head and order rows take all 4.
                if (viewType == ViewType.VIEW_TYPE_SINGLE_ITEM.ordinal()) {
                    return 1;
                } else if (viewType == ViewType.VIEW_TYPE_TAO_ITEM.ordinal()) {
                    return 2;
                } else {
                    return 4;
                }
            }
        });

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // After 500 ms the three reloads are sent and the spinner is stopped right away.
                // It does not wait for the replies, which redraw on their own.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadCouponCount();
                        loadOrderCounts();
                        loadCheckinInfo();
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 500);
            }
        });

        // The adapter is set before loadItems fills itemModels; the notify below then draws the
        // filled list.
        recyclerView.setAdapter(new UserCenterAdapter());
        loadItems();

        // 刷新网格布局
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    // 获取数据
    private void loadItems() {
        // Clears and rebuilds the list from the asset file on every call, so each rebuild also
        // discards badges written into the previous JSON objects.
        itemModels.clear();
        String jsonPath = "userCenter.json";
        String json = FilesUtil.readJsonString(mContext, jsonPath);
        try {
            centerData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        assert centerData != null;

        // A missing key makes optJSONArray return null. Both the order bind loop and the menu loop
        // below read the length of these arrays.
        orderItems = centerData.optJSONArray("order");
        JSONArray taoItems = centerData.optJSONArray("taoKe");
        menuItems = centerData.optJSONArray("menu");

        // The head row has no data; the header reads its values from Member and the counter
        // fields.
        itemModels.add(new ListItemModel(ViewType.VIEW_TYPE_HEAD.ordinal(), null));
        itemModels.add(new ListItemModel(ViewType.VIEW_TYPE_ORDER.ordinal(), orderItems));

        //判断是否是代理 是的话将优淘内容加上
        if (Member.getInstance(mContext).isLogin() && Member.getInstance(mContext).isAgency) {
            // The tao entries are added only when the member is logged in and flagged as an
            // agency.
            for (int i = 0; i < taoItems.length(); i++) {
                JSONObject item = taoItems.optJSONObject(i);
                itemModels.add(new ListItemModel(ViewType.VIEW_TYPE_TAO_ITEM.ordinal(), item));
            }
        }

        for (int i = 0; i < menuItems.length(); i++) {
            JSONObject item = menuItems.optJSONObject(i);
            itemModels.add(new ListItemModel(ViewType.VIEW_TYPE_SINGLE_ITEM.ordinal(), item));

            // Restores the last known unread count from app onto the rebuilt notice entry.
            if (item.optString("menuTag").equals("notice")) {
                try {
                    item.put("badge", app.msgAnreadNum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 加载头像并模糊后显示到背景上
     */
    private void loadBlurredHead(String url, final ImageView imageView) {
        // Loads the head at a 30x30 target size, so Blurry works on a small bitmap.
        final ImageSize mImageSize = new ImageSize(30, 30);
        ImageLoader.getInstance().loadImage(url, mImageSize, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, final Bitmap bitmap) {
                // An empty head url completes with no bitmap; the background stays unchanged.
                if (bitmap == null) return;
                // The blurred image is written into whichever ImageView was passed in when the
                // load started.
                Blurry.with(mContext).from(bitmap).into(imageView);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 跳转到登录页面
     */
    private void goToLogin() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        // 1015 brings a successful login back to onActivityResult, which reloads counts and
        // rebuilds the rows.
        startActivityForResult(intent, 1015);
    }

    /**
     * Ordinals act as RecyclerView view types and span keys. The adapter, the span lookup and the
     * decoration all compare against ordinal(), so they stay consistent with each other.
     */
    enum ViewType {
        VIEW_TYPE_HEAD, VIEW_TYPE_ORDER, VIEW_TYPE_TAO_ITEM, VIEW_TYPE_SINGLE_ITEM
    }

    /**
     * 数据适配器
     */
    protected class UserCenterAdapter extends ICRecyclerAdapter {
        /**
         * Returns the stored ordinal for rows in itemModels; ICRecyclerAdapter handles positions
         * outside that range itself.
         */
        @Override
        public int getBasicItemViewType(int position) { // don't be confused with getItemViewType
            return itemModels.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() { // don't be confused with getItemCount
            return itemModels.size();
        }

        /**
         * Maps each ViewType ordinal to its layout and holder; any other value gets null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewType.VIEW_TYPE_HEAD.ordinal()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user_head, parent, false);
                return new HeadViewHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_ORDER.ordinal()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user_order, parent, false);
                return new OrderViewHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_SINGLE_ITEM.ordinal()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user_center, parent, false);
                return new ItemViewHolder(view);
            } else if (viewType == ViewType.VIEW_TYPE_TAO_ITEM.ordinal()) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.list_item_user_center_tao, parent, false);
                return new TaoItemViewHolder(view);
            } else {
                return null;
            }
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Login state is read on every bind, so a redraw after login or logout is enough to
            // switch the header and hide or show badges.
            final Member member = Member.getInstance(mContext);

            if (holder instanceof HeadViewHolder) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;

                if (member.isLogin()) {
                    // Starts an asynchronous load of the same head url that the SimpleDraweeView
                    // shows directly; the blurred copy fills the background when it arrives.
                    loadBlurredHead(member.head, headViewHolder.ivBackground);
                    headViewHolder.ivPic.setImageURI(Uri.parse(member.head));
                    headViewHolder.tvName.setText(member.nickname);
                    // These fields may still be 0 if their requests have not answered yet.
                    headViewHolder.tvUBi.setText(credit + "\n我的U币");
                    headViewHolder.tvCoupon.setText(couponCount + "\n我的优惠券");
                    headViewHolder.tvSign.setText(maxCheckinDays + "\n签到赚U币");
                } else {
                    headViewHolder.ivPic.setImageURI(Uri.parse(""));
                    headViewHolder.tvName.setText("未登录");
                    headViewHolder.tvUBi.setText(MessageFormat.format("{0}\n我的U币", 0));
                    headViewHolder.tvCoupon.setText(MessageFormat.format("{0}\n我的优惠券", 0));
                    headViewHolder.tvSign.setText(MessageFormat.format("{0}\n签到赚U币", 0));

                    if (defaultHeadBitmap == null) {
                        defaultHeadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.uu_img_user_head_default_small);
                    }

                    // The logged-out background is the default head image, blurred.
                    Blurry.with(mContext).from(defaultHeadBitmap).into(headViewHolder.ivBackground);
                }
            } else if (holder instanceof OrderViewHolder) {
                OrderViewHolder orderHolder = (OrderViewHolder) holder;

                // The order row's data is the orderItems array, so badges written by
                // loadOrderCounts show up here.
                final JSONArray orderTypeInfos = (JSONArray) itemModels.get(position).getData();
                // Removes the children added by the previous bind before adding one child view per
                // entry again, so rebinding does not duplicate them.
                orderHolder.lyOrderType.removeAllViews();
                for (int i = 0; i < orderTypeInfos.length(); i++) {
                    final JSONObject orderItem = orderTypeInfos.optJSONObject(i);
                    View orderTypeView = getActivity().getLayoutInflater().inflate(R.layout.grid_item_user_center, null);
                    // Weight 1 for each child splits the row width evenly among the order entries.
                    orderHolder.lyOrderType.addView(orderTypeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    ImageView ivOrderType = (ImageView) orderTypeView.findViewById(R.id.ivOrderTypeUserMain);
                    TextView tvOrderType = (TextView) orderTypeView.findViewById(R.id.tvOderTypeUserMain);
                    TextView tvOrderTypeAngle = (TextView) orderTypeView.findViewById(R.id.tvAngleOrderType);
                    ivOrderType.setImageResource(FilesUtil.getDrawableResId(mContext, orderItem.optString("image")));
                    tvOrderType.setText(orderItem.optString("title"));

                    // A badge shows only when it is above 0 and the member is logged in; otherwise
                    // the badge view's background turns transparent.
                    int value = orderItem.optInt("badge");
                    if (value > 0 && Member.getInstance(mContext).isLogin()) {
                        tvOrderTypeAngle.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selector_msg_an_read));
                        tvOrderTypeAngle.setText(String.valueOf(value));
                    } else {
                        tvOrderTypeAngle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
                    }

                    // The click handler captures needLogin and the index at bind time.
                    final boolean needLogin = orderItem.optBoolean("needLogin");
                    final int orderIndex = i;
                    orderTypeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (needLogin && !member.isLogin()) {
                                goToLogin();
                                return;
                            }

                            // The entry tagged "after" opens the refund screen. Every other entry
                            // opens the order list with state set to its index plus one, so the
                            // third entry sends "3".
                            if (orderItem.optString("menuTag").equals("after")) {
                                Intent intent = new Intent(mContext, RefundOrderMainActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(mContext, OrderListActivity.class);
                                intent.putExtra("state", "" + (orderIndex + 1));
                                startActivity(intent);
                            }
                        }
                    });
                }
            } else if (holder instanceof ItemViewHolder) {
                ItemViewHolder itemHolder = (ItemViewHolder) holder;

                JSONObject menuItem = (JSONObject) itemModels.get(position).getData();
                itemHolder.ivImg.setImageResource(FilesUtil.getDrawableResId(mContext, menuItem.optString("image")));
                itemHolder.tvTitle.setText(menuItem.optString("title"));

                // As in the order row, a badge is visible only for a positive value and a
                // logged-in member; otherwise it is removed from layout.
                int value = menuItem.optInt("badge");
                if (value > 0 && Member.getInstance(mContext).isLogin()) {
                    itemHolder.tvAngle.setVisibility(View.VISIBLE);
                    itemHolder.tvAngle.setText(String.valueOf(value));
                } else {
                    itemHolder.tvAngle.setVisibility(View.GONE);
                }

            } else if (holder instanceof TaoItemViewHolder) {
                TaoItemViewHolder taoItemHolder = (TaoItemViewHolder) holder;

                JSONObject taoItem = (JSONObject) itemModels.get(position).getData();
                taoItemHolder.ivImg.setImageResource(FilesUtil.getDrawableResId(mContext, taoItem.optString("image")));
                taoItemHolder.tvTitle.setText(taoItem.optString("title"));

                // The divider is shown only on the entry tagged "taoManage".
                taoItemHolder.line.setVisibility(taoItem.optString("menuTag").equals("taoManage") ? View.VISIBLE : View.GONE);
            }
        }

        class HeadViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPic)
            SimpleDraweeView ivPic;

            @Bind(R.id.ivBackground)
            ImageView ivBackground;

            @Bind(R.id.tvName)
            TextView tvName;

            @Bind(R.id.tvUBi)
            TextView tvUBi;

            @Bind(R.id.tvCoupon)
            TextView tvCoupon;

            @Bind(R.id.tvSign)
            TextView tvSign;

            @Bind(R.id.ivScan)
            View ivScan;

            /**
             * Click listeners are set once here at creation, not in onBindItemViewHolder. They
             * read login state when clicked, so they stay valid across rebinds.
             */
            HeadViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);

                // 查看U币详情
                bindNavigation(tvUBi, CreditDetailActivity.class, 0);

                // 查看优惠券
                bindNavigation(tvCoupon, MineCouponActivity.class, 0);

                // 用户签到
                bindNavigation(tvSign, SignActivity.class, 1106);

                // 编辑用户信息
                bindNavigation(ivPic, EditUserActivity.class, 1029);

                // Follows the same gate as the toolbar QR action: a toast when logged out, and the
                // scanner only when hasPermissions returns true.
                ivScan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            SystemUtil.showToast(mContext, R.string.please_login);
                            return;
                        }

                        if (SystemUtil.hasPermissions(mContext, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.RequestCodes.ASK_CAMERA.ordinal())) {
                            startQrScan();
                        }
                    }
                });
            }

            /**
             * A logged-out tap goes to login instead. A requestCode above 0 starts the screen for
             * a result, so sign-in (1106) and profile edit (1029) report back, while 0 starts it
             * plainly.
             */
            private void bindNavigation(View view, final Class targetActivity, final int requestCode) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!Member.getInstance(mContext).isLogin()) {
                            goToLogin();
                            return;
                        }

                        Intent intent = new Intent(mContext, targetActivity);
                        if (requestCode > 0) {
                            startActivityForResult(intent, requestCode);
                        } else {
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        class OrderViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvMineOrder)
            TextView tvMineOrder;

            @Bind(R.id.lyOrderType)
            LinearLayout lyOrderType;

            OrderViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                // The header tap opens the order list without a state extra, unlike the per-state
                // entries.
                tvMineOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            goToLogin();
                            return;
                        }

                        Intent intent = new Intent(mContext, OrderListActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }

        class ItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            ImageView ivImg;

            @Bind(R.id.tvTitle)
            TextView tvTitle;

            @Bind(R.id.tvAngle)
            TextView tvAngle;

            ItemViewHolder(View itemView) {
                super(itemView);

                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition is negative while the holder is not tied to a
                        // position; ignoring the tap avoids indexing itemModels with it.
                        if (getAdapterPosition() < 0) return;

                        JSONObject item = (JSONObject) itemModels.get(getAdapterPosition()).getData();

                        if (item.optBoolean("needLogin") && !Member.getInstance(mContext).isLogin()) {
                            goToLogin();
                            return;
                        }

                        // The entry's "actions" string is passed to openUrl, which decides where
                        // it leads.
                        SystemUtil.openUrl(mContext, item.optString("actions"));
                    }
                });
            }
        }

        class TaoItemViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivImg)
            ImageView ivImg;

            @Bind(R.id.tvTitle)
            TextView tvTitle;

            @Bind(R.id.line)
            View line;

            TaoItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getAdapterPosition() < 0) return;

                        JSONObject item = (JSONObject) itemModels.get(getAdapterPosition()).getData();
                        // Entries marked needLogin send a logged-out member to login; all other
                        // entries open their "actions" directly.
                        if (item.optBoolean("needLogin")) {
                            if (!Member.getInstance(mContext).isLogin()) {
                                goToLogin();
                                return;
                            }
                        }

                        SystemUtil.openUrl(mContext, item.optString("actions"));
                    }
                });
            }
        }
    }

    /**
     * Adds vertical spacing around the order row only; every other row and side gets zero offset.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpacingItemDecoration() {
            // The spacing is the margin_8dp dimension converted to pixels and truncated to an int.
            this.spacing = (int) getResources().getDimension(R.dimen.margin_8dp);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // All four sides are reset to zero first, so only the order-row branch below adds
            // spacing.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            int position = parent.getChildLayoutPosition(view);
            // Children past the end of itemModels keep zero offsets instead of indexing out of
            // range.
            if (position >= itemModels.size()) return;

            ListItemModel listItemModel = itemModels.get(position);
            if (listItemModel.getViewType() == ViewType.VIEW_TYPE_ORDER.ordinal()) {
                outRect.top = spacing;
                outRect.bottom = spacing;
            }
        }
    }
}
