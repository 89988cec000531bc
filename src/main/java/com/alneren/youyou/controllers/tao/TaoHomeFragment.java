/*
 * Builds a four-column home feed whose rows are an ad row, section entries, columns and then
 * goods, all kept in the items list handed to the adapter. loadHome fetches ads, sections and
 * columns and rebuilds the whole list, while loadGoods fetches pages of the CAT_ID_TOP_100
 * category and appends goods rows. Both run on creation, after a pull-to-refresh and on the local
 * "YOU_TAO_REFRESH" broadcast; load-more fetches only the next goods page. A counter makes
 * loadGoods ignore successful responses that a newer call has superseded.
 */
package com.alneren.youyou.controllers.tao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.controllers.tao.adapter.TaoHomeAdapter;
import com.alneren.youyou.models.ColumnTao;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaoHomeFragment extends YCBaseFragment {

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    /**
     * Reads items; every change to items below is followed by notifyDataSetChanged.
     */
    TaoHomeAdapter adapter;
    List<ListItemModel> items = new ArrayList<>();

    List<Ad> ads;
    List<ColumnTao> columns;
    private JSONArray sections;

    /**
     * All goods fetched so far. Its size is the offset of the next page, and while it is empty
     * each load shows a progress dialog.
     */
    List<TaoGoods> goods = new ArrayList<>();
    private boolean refreshing;
    private BroadcastReceiver refreshReceiver;
    /**
     * Raised on every loadGoods call; each callback compares it with the value it captured.
     */
    private int goodsRequestId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tao_home, container, false);
        ButterKnife.bind(this, view);

        // The adapter must exist before setupRecyclerView, which installs it.
        adapter = new TaoHomeAdapter(mContext, this, items);
        setupRecyclerView();

        // The two requests run side by side. Either finish order gives the same row order, because
        // buildItems re-appends the goods already held after the home rows.
        loadHome();
        loadGoods(true);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1015 only redraws the existing rows without refetching.
        if (requestCode == 1015) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // A successful record-goods result reloads the goods from the first page.
        if(requestCode == Constants.RequestCodes.RECORD_GOODS.ordinal() && resultCode == Activity.RESULT_OK){
            loadGoods(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration made in setupRecyclerView; nulling the field makes a repeated
        // call do nothing.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
            refreshReceiver = null;
        }
        super.onDestroyView();
    }

    private void setupRecyclerView() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadHome();
                loadGoods(true);
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("YOU_TAO_REFRESH"));

        // Vertical scrolling is blocked while the refresh indicator is showing.
        GridLayoutManager layoutManager = new
                WrapContentGridLayoutManager(mContext, 4) {

            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Both branches return 4, so every row spans the full width, including the footer
                // at a position past the end of items.
                if(position >= items.size()){//more view
                    return 4;
                }
                return 4;
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.addItemDecoration(new ItemDecoration());
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // A pull-to-refresh reloads home and goods after a 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHome();
                        loadGoods(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // A load-more fetches only the next goods page, from the current goods count,
                // after a 500 ms delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(false);
                    }
                }, 500);
            }
        });
    }


    private void loadGoods(boolean reset){
        // A dialog appears only while no goods are held; later loads show none, and null is passed
        // to closeDialog.
        ProgressDialog loadingDialog = goods.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);

        refreshing = reset;
        int count = 0;
        final int requestId = ++goodsRequestId;

        // A reset requests from offset 0.
        if(reset){
            goods.clear();
            // The goods rows already shown go too, so the first page is not added after them.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).getViewType() == adapter.VIEW_TYPE_MORE) items.remove(i);
            }
        }else{
            // Sends the number of goods already held, e.g. 40 after two pages of 20, so the server
            // returns the goods after them.
            count = goods.size();
        }

        APITaoRequest.fetchGoodsList(mContext, count, TaoGoodsListFragment.CAT_ID_TOP_100, null, 0, null, null, null, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object res, Object json) {
                // The dialog is closed before the staleness check, so a superseded request still
                // dismisses the dialog it opened.
                SystemUtil.closeDialog(getActivity(), loadingDialog);
                // For example, a refresh issues id 3 while load-more id 2 is still pending; id 2's
                // response stops here without appending.
                if (requestId != goodsRequestId) {
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                if(json == null){
                    recyclerView.showNoMoreData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject jsonObject = (JSONObject) json;

                JSONArray goodsList = jsonObject.optJSONArray("goods_list");
                if(goodsList == null){
                    recyclerView.showNoMoreData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // This local list shadows the items field; addGoodsItems still appends to the
                // field.
                List<TaoGoods> items =ICGson.getInstance().fromJson(goodsList.toString(), new TypeToken<List<TaoGoods>>() {
                }.getType());
                addGoodsItems(items);
                goods.addAll(items);

                // A missing total_count reads as 0 and shows the blank view.
                int totalCount = jsonObject.optInt("total_count");

                if(totalCount == 0){
                    recyclerView.showBlank();
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    // Load-more is offered only when goods are still missing and at least one full
                    // page is held. With a page size of 20 and a total of 50, holding 40 offers
                    // load-more, while holding 50 or a first page of 15 shows no more data.
                    if (goods.size() < totalCount
                            && goods.size() >= Constants.App.tao_page_size) {
                        recyclerView.showLoadMore();
                    } else {
                        recyclerView.showNoMoreData();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object res, Object json) {
                // Failures skip the staleness check and always stop the refresh indicator and
                // report the error.
                SystemUtil.closeDialog(getActivity(), loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, json);
            }
        });
    }

    /**
     * Home responses carry no request id, so every successful response rebuilds the rows.
     */
    private void loadHome(){
        ProgressDialog loadingDialog = goods.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);

        APITaoRequest.fetchHome(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object res, Object json) {
                SystemUtil.closeDialog(getActivity(), loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                if(json == null){
                    return;
                }

                JSONObject jsonObject = (JSONObject) json;

                JSONArray adsJsonArray = jsonObject.optJSONArray("ads");
                // Sections are kept as raw JSON and turned into rows by buildItems.
                sections = jsonObject.optJSONArray("sections");
                JSONArray columnJsonArray = jsonObject.optJSONArray("columns");
                if(adsJsonArray != null){
                    ads = ICGson.getInstance().fromJson(adsJsonArray.toString(), new TypeToken<List<Ad>>() {
                    }.getType());
                }
                else{
                    // A missing array clears the earlier list, so its rows disappear on the
                    // rebuild.
                    ads = null;
                }
                if(columnJsonArray != null){
                    columns = ICGson.getInstance().fromJson(columnJsonArray.toString(), new TypeToken<List<ColumnTao>>() {
                    }.getType());
                }
                else{
                    columns = null;
                }
                buildItems();
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object res, Object json) {
                SystemUtil.closeDialog(getActivity(), loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, json);
            }
        });
    }

    /**
     * Rebuilds items from scratch in a fixed order: one ad row if there are ads, then section
     * rows, then one row per column, then the goods held.
     */
    private void buildItems(){
        items.clear();
        if(ads != null && ads.size() != 0) {
            items.add(new ListItemModel(adapter.VIEW_TYPE_AD, ads));
        }
        if (sections != null) {
            for(int i = 0;i<sections.length();i++){
                JSONObject data = sections.optJSONObject(i);
                if(data.has("show_pic")){
                    if(data.opt("show_pic") != null){
                        // A section whose show_pic is "1" first adds a header row of view type -2;
                        // its style_id is set to -2 as well, so the stored data matches the row
                        // type.
                        if("1".equals(data.optString("show_pic"))) {
                            try {
                                data.put("style_id", -2);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            items.add(new ListItemModel(-2, data));
                        }
                    }
                }
                // Each nested entry becomes a row whose view type is its style_id, or 0 if the
                // entry has none.
                JSONArray section = data.optJSONArray("section");
                if(section != null){
                    for(int j = 0;j<section.length();j++){
                        data = section.optJSONObject(j);
                        items.add(new ListItemModel(data.optInt("style_id"), data));
                    }
                }
            }
        }
        else {
            sections = null;
        }

        if(columns != null && columns.size() != 0) {
            for(ColumnTao columnTao : columns) {
                items.add(new ListItemModel(adapter.VIEW_TYPE_COLUMN, columnTao));
            }
        }
        // Goods go last, so goods rows always follow the home rows after a rebuild.
        addGoodsItems(goods);
    }

    private void addGoodsItems(List<TaoGoods> goodses){
        // Null or empty input adds no rows.
        if(goodses == null || goodses.size() == 0){
            return;
        }
        for(TaoGoods goods : goodses) {
            items.add(new ListItemModel(adapter.VIEW_TYPE_MORE, goods));
        }
    }

    /**
     * Sets every offset to zero, so rows are laid out with no gaps between them.
     */
    protected class ItemDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
        }
    }
}
