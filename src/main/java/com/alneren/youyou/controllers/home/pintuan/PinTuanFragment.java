/*
 * Shows a paged list of PinTuan items from APIPinTuanRequest in a RecyclerView with
 * pull-to-refresh and load-more. onCreateView binds the views, sets up the toolbar and the list,
 * then calls fetchData. Refresh and load-more each call fetchData again after 500 ms, and the
 * refresh flag chooses offset 0 or the current list size. Each successful response replaces or
 * extends pinTuanList, which the adapter shares by reference, and restarts one countdown timer.
 * That timer lowers every item's countdown each second and broadcasts "time.change" so bound rows
 * update. The response also supplies the share data and the optional right-button title and URL
 * used by the toolbar menu.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.FragmentTabHost;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.PinTuan;
import com.alneren.youyou.service.APIPinTuanRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.UuCountDownTimer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Also receives share-item choices from SharePopupWindow and tab changes from MainTabActivity.
 */
public class PinTuanFragment extends YCBaseFragment implements MainTabActivity.OnTabChangeListener, SharePopupWindow.ShareCallback {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tv_title)
    TextView tvPageTitle;

    /**
     * The same list instance is handed to the adapter in initRecyclerView, so it is changed in
     * place with clear and addAll and never reassigned.
     */
    private List<PinTuan> pinTuanList = new ArrayList<>();
    /**
     * Both come from the latest successful response and stay null until then. The share and other
     * menu actions check for null before using them.
     */
    private JSONObject shareInfo, rightBtnInfo;
    private ProgressDialog progressDialog;
    /**
     * Set by the refresh and load-more handlers just before fetchData; true makes fetchData
     * request from offset 0. It starts false, so the first fetch uses the list size, which is 0 at
     * that point.
     */
    private boolean refresh;

    /**
     * Taken from total_count in each response and compared with the list size to choose between
     * no-more-data and load-more.
     */
    private int totalCount = 0; //商品总数量
    /**
     * Request start position, computed in fetchData. For example, after 20 loaded items a
     * load-more requests offset 20.
     */
    int offset = 0;     //起始位置

    /**
     * At most one timer runs at a time: startCountDown cancels the previous one before creating
     * another, and onDestroyView cancels it.
     */
    private UuCountDownTimer countDownTimer;
    /**
     * Filled by the adapter's view holders as each registers its time.change receiver.
     * onDestroyView unregisters them from LocalBroadcastManager.
     */
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    /**
     * Toolbar menu, kept so that a response can retitle the action_other item.
     */
    private Menu menu;

    @SuppressWarnings("ConstantConditions")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_pin_tuan_main, container, false);
        // Binding must come before initToolbar and initRecyclerView, because both use the bound
        // fields.
        ButterKnife.bind(this, view);
        initToolbar();
        tvPageTitle.setText("拼团");
        setHasOptionsMenu(true);
        initRecyclerView();
        // Initial load: refresh is false and the list is empty, so this requests offset 0 and
        // shows a progress dialog.
        fetchData();
        return view;
    }

    private void initToolbar() {
        toolbar.inflateMenu(R.menu.pin_main);
        menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            Drawable drawable = menu.getItem(i).getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the tint is not applied to
                // other users of the same icon resource.
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(mContext, R.color.color_primary), PorterDuff.Mode.SRC_ATOP);
            }
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();
                // Share opens a popup, and the item the user chooses comes back through
                // onSelectedShareItem.
                if (itemId == R.id.action_share) {
                    SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title),
                            getResources().getIntArray(R.array.store_share_items), false,
                            PinTuanFragment.this, null);
                    sharePopupWindow.show(getActivity().findViewById(android.R.id.content));
                } else if (itemId == R.id.action_other) {
                    // Returns false, leaving the click unhandled, until a response has supplied a
                    // non-empty url_scheme.
                    if (rightBtnInfo == null || TextUtils.isEmpty(rightBtnInfo.optString("url_scheme"))) {
                        return false;
                    }
                    SystemUtil.openUrl(mContext, rightBtnInfo.optString("url_scheme"));
                }
                return true;
            }
        });
    }

    private void fetchData() {
        // A progress dialog is shown only while the list is empty. Otherwise progressDialog is set
        // to null and later passed as null to closeDialog.
        progressDialog = pinTuanList.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);
        offset = refresh ? 0 : pinTuanList.size();
        // Captured as final so the callback tests the offset of this request, not the field that a
        // later fetch may have changed.
        final int requestOffset = offset;
        APIPinTuanRequest.fetchPinTuanList(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(getActivity(), progressDialog);
                // A null payload on the first page shows the empty view. On a later page it
                // returns without touching the list.
                if (data == null && requestOffset == 0) {
                    recyclerView.showEmptyView(true);
                    return;
                }
                if (data == null) {
                    return;
                }

                JSONObject jsonObject = (JSONObject) data;
                totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("goods_list");
                shareInfo = jsonObject.optJSONObject("share");
                rightBtnInfo = jsonObject.optJSONObject("right_btn_info");
                // The action_other title changes only when the response gives a non-empty title;
                // otherwise the menu's own title stays.
                if (rightBtnInfo != null && !TextUtils.isEmpty(rightBtnInfo.optString("title"))) {
                    menu.findItem(R.id.action_other).setTitle(rightBtnInfo.optString("title"));
                }
                List<PinTuan> tuanList = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<PinTuan>>() {
                }.getType());
                // Offset 0 (initial load or refresh) replaces the list, and any other offset
                // appends to it. For example, 20 items plus a page of 10 gives 30.
                if (requestOffset == 0) pinTuanList.clear();
                pinTuanList.addAll(tuanList);
                // The timer is restarted for the new list so that its length covers the largest
                // countdown now present.
                startCountDown();
                recyclerView.getAdapter().notifyDataSetChanged();

                // With total_count 30 and 30 items loaded, this shows no-more-data; with 20 of 30
                // loaded, load-more stays on. If total_count is missing, optInt gives 0, so any
                // list ends paging.
                if (pinTuanList.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object code, Object message) {
                // On failure the refresh spinner and dialog close, but the list and paging state
                // stay unchanged.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(getActivity(), progressDialog);
                SystemUtil.showFailureDialog(mContext, message);
            }
        });
    }

    private void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Longest countdown in seconds: items with 5, 120 and 0 give 120, and shorter items simply
        // reach 0 earlier.
        int totalSecond = 0;
        for (PinTuan pinTuan : pinTuanList) {
            int countdown = pinTuan.getCountdown() ;
            if (totalSecond < countdown) {
                totalSecond = countdown;
            }
        }
        // With no positive countdowns no timer is created, so rows get no time.change broadcasts
        // until the next fetch starts one.
        if (totalSecond <= 0) {
            return;
        }
        countDownTimer = new UuCountDownTimer(totalSecond * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Items already at 0 are skipped, so a countdown never goes below zero.
                for (PinTuan pintuan : pinTuanList) {
                    if (pintuan.getCountdown() <= 0) {
                        continue;
                    }
                    pintuan.setCountdown(pintuan.getCountdown() - 1);
                }
                // The receivers registered by the adapter's view holders read the updated counts
                // when this broadcast arrives.
                Intent intent = new Intent("time.change");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onFinish() {
                // A last broadcast when the timer ends, so rows redraw with their final values.
                Intent intent = new Intent("time.change");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The timer is cancelled first so no further time.change is sent while the receivers are
        // being unregistered.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (receivers.size() == 0) return;
        for (BroadcastReceiver receiver : receivers) {
            if (receiver == null) return;
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }
    }

    private void initRecyclerView() {
        // The adapter gets the same list and receiver-list objects, but totalCount is passed by
        // value, so the adapter receives 0 here.
        PinTuanListAdapter adapter = new PinTuanListAdapter(mContext, pinTuanList, totalCount,receivers);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while a refresh is in progress.
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.addItemDecoration(new PinTuanListItemDecoration((int) getResources().getDimension(R.dimen.margin_8dp)));
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Waits 500 ms, then sets refresh true so fetchData reloads from offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = true;
                        fetchData();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Waits 500 ms, then sets refresh false so fetchData appends from the current list
                // size.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refresh = false;
                        fetchData();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow shareWindow, int itemId) {
        // Does nothing until a response has supplied share data. Missing keys become empty strings
        // through optString.
        if (shareInfo == null) return;
        ShareUtil.shareToSocial(mContext, shareWindow, itemId,
                shareInfo.optString("share_url"),
                shareInfo.optString("share_title"),
                shareInfo.optString("share_content"),
                shareInfo.optString("share_pic"),
                4);
    }

    @Override
    public void onTabSelected(FragmentTabHost tabHost, View view, String tag, int id) {
        // Turns the options menu back on when the tab whose tag equals the groups string is
        // selected.
        if (tag.equals(getString(R.string.groups))) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void onClickTitle(TextView tvTitle) {

    }

    /**
     * Adds spacing only below each item, so rows are separated by a single margin_8dp gap, in
     * pixels, as set up in initRecyclerView.
     */
    public class PinTuanListItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public PinTuanListItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = spacing;
        }
    }
}
