/*
 * Lists a market's shops, with an optional ad row, in a pull-to-refresh list, and hands a chosen
 * shop to the MarkPagerFragment found in the activity. onCreateView binds views, empties
 * listItems, sets up the recycler and calls loadShops. The fetch callback appends rows to
 * listItems and notifies UUAdapter, which takes its counts, view types, shop data and ads from the
 * fragment's fields. A refresh clears listItems after a delay and fetches again. A single-shop
 * response or a tap on a shop row calls the pager fragment's showShopPage.
 */
package com.alneren.youyou.controllers.market;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.service.APISchoolMarket;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 学校市场-商家列表
 */
public class MarkShopsFragment extends YCBaseFragment {
    /**
     * Set by ButterKnife.bind in onCreateView and used by loadShops, setupRecycler and the
     * adapter.
     */
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.empty_view) View emptyView;

    /**
     * Rows shown by the adapter, in display order: at most one ad row first, then one row per
     * shop. A load only appends to it; a refresh or a new view clears it.
     */
    private List<ListItemModel> listItems = new ArrayList<>();
    private boolean pendingRefresh;
    /**
     * Ads from the latest response that had a non-empty ads array. The ad pager's callbacks read
     * this field on every call, so a newer list shows after the pager adapter is notified.
     */
    private List<Ad> adList;
    /**
     * Cached by findPagerFragment on its first successful lookup and reused afterwards.
     */
    private MarkPagerFragment pagerFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mark_list, container, false);
        ButterKnife.bind(this, view);
        // listItems outlives the view, so clearing it first stops a recreated view from showing
        // old rows. It also makes loadShops show its progress dialog.
        listItems.clear();
        setupRecycler();
        loadShops();
        return view;
    }

    private void loadShops() {
        ProgressDialog progress = null;
        // A dialog is shown only when the list is empty, which happens on the first load and after
        // a refresh. Otherwise progress stays null.
        if (listItems.size() == 0) {
            progress = SystemUtil.showMtrlProgress(mContext);
        }
        // progress is assigned twice, so it is not effectively final and the anonymous callback
        // cannot capture it directly.
        final ProgressDialog finalProgress = progress;
        APISchoolMarket.fetchShopList(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object obj, Object result) {
                SystemUtil.closeDialog(mContext, finalProgress);
                swipeRefreshLayout.setRefreshing(false);

                // A null result and a missing or empty shops array both switch to the empty view
                // and notify the adapter, and no ads are parsed.
                if (result == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject object = (JSONObject) result;
                JSONArray shops = object.optJSONArray("shops");

                if (shops == null || shops.length() == 0) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONArray adArr = object.optJSONArray("ads");
                // The ad row is added only when there is at least one ad. It goes in ahead of this
                // response's shop rows, and its data is null because the ad pager reads adList
                // instead.
                if (adArr != null && adArr.length() > 0) {
                    adList = ICGson.getInstance().fromJson(adArr.toString()
                            , new TypeToken<List<Ad>>() {
                            }.getType());
                    // 增加一行显示广告
                    ListItemModel adListItem = new ListItemModel(ItemViewType.VIEW_TYPE_AD.ordinal(), null);
                    listItems.add(adListItem);
                }

                // Each shop row carries that shop's JSONObject, which onBindItemViewHolder and the
                // row click handler read by key.
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shop = shops.optJSONObject(i);
                    ListItemModel listItem = new ListItemModel(ItemViewType.VIEW_TYPE_SHOP.ordinal(), shop);
                    listItems.add(listItem);
                }

                // With exactly one shop, the adapter is notified and the pager opens that shop's
                // page directly. The last argument is false here and true when a row is tapped.
                if (shops.length() == 1) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    findPagerFragment();
                    JSONObject shop = shops.optJSONObject(0);
                    int shopId = shop.optInt("shop_id");
                    String shopName = shop.optString("shop_name");
                    pagerFragment.showShopPage(1, shopId, shopName, false);
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object obj, Object code) {
                // The spinner and dialog are closed as on success, but listItems is left
                // unchanged.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, finalProgress);
                SystemUtil.showFailureDialog(mContext, code);
            }
        });
    }

    private void setupRecycler() {
        recyclerView.setAdapter(new UUAdapter());
        // Vertical scrolling is blocked while the swipe layout shows its refreshing state, which
        // covers the time listItems is cleared and reloaded.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });

        // recyclerView分隔线
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, true, false));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);

        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload runs 500 ms after the base onRefresh. postDelayed on a View runs it
                // on the UI thread, the same thread the adapter reads listItems on.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pendingRefresh = true;
                        // loadShops only appends, so without this clear the old rows would stay
                        // ahead of the new ones. The notify keeps the adapter's count in step
                        // before the fetch starts.
                        listItems.clear();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        loadShops();
                    }
                }, 500);
            }
        });
    }

    /**
     * Looks through the activity's support fragment manager and keeps the first MarkPagerFragment
     * it finds. Calls after a successful lookup return at once, and if none is found the field
     * stays null.
     */
    private void findPagerFragment() {
        if (pagerFragment == null) {
            List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
            for (Fragment f : fragments) {
                if (f instanceof MarkPagerFragment) {
                    pagerFragment = (MarkPagerFragment) f;
                    break;
                }
            }
        }
    }

    /**
     * Row kinds. Their ordinals are stored in ListItemModel and used as RecyclerView view types,
     * and creation and binding both compare by ordinal.
     */
    enum ItemViewType {
        VIEW_TYPE_AD, VIEW_TYPE_SHOP
    }

    /**
     * Feeds listItems into ICRecyclerAdapter's basic item hooks. Count and view type come straight
     * from the shared list, so each change to listItems needs a notify call to follow it.
     */
    public class UUAdapter extends ICRecyclerAdapter {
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
            if (viewType == ItemViewType.VIEW_TYPE_AD.ordinal()) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_adv, parent, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // The ad row's height is replaced by SystemUtil.getHeightPxByRatio with 640 and
                // 240 before the holder is built.
                params.height = SystemUtil.getHeightPxByRatio(getContext(), 640, 240);
                view.setLayoutParams(params);
                return new AdViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_list, parent
                        , false);
                return new ShopViewHolder(view);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) {
                final AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The pager adapter is created only on a holder's first bind. A reused holder
                // keeps it and just notifies it.
                if (adViewHolder.adViewPager.getAdapter() == null) {
                    AdBaseAdapter adapter = new AdBaseAdapter(getContext(), new AdBaseAdapter.AdAdapter() {
                        @Override
                        public int getCount() {
                            // A null adList gives a count of zero, so the pager is empty.
                            return adList == null ? 0 : adList.size();
                        }

                        @Override
                        public void loadImage(SimpleDraweeView draweeView, int position) {
                            Uri uri = Uri.parse(adList.get(position).getPic());
                            draweeView.setImageURI(uri);
                        }

                        @Override
                        public void clickImage(SimpleDraweeView draweeView, int position) {
                            SystemUtil.openUrl(getContext(), adList.get(position).getUrl_scheme());
                        }
                    });
                    adViewHolder.adViewPager.setAdapter(adapter);
                    adViewHolder.mIndicator.setViewPager(adViewHolder.adViewPager);
                } else {
                    adViewHolder.adViewPager.getAdapter().notifyDataSetChanged();
                }
                adViewHolder.adViewPager.startAutoScroll();
            } else if (holder instanceof ShopViewHolder) {
                ShopViewHolder shopViewHolder = (ShopViewHolder) holder;
                // Values are read with opt methods, so a missing key gives a default value and
                // does not throw.
                JSONObject data = (JSONObject) listItems.get(position).getData();
                Uri uri = Uri.parse(data.optString("shop_header"));
                shopViewHolder.ivPic.setImageURI(uri);
                // opt returns is_resting with whatever JSON type it has, and isPositive decides
                // whether the resting label shows.
                shopViewHolder.tvRest.setVisibility(SystemUtil.isPositive(data.opt("is_resting")) ? View.VISIBLE :
                        View.GONE);
                shopViewHolder.tvTitle.setText(data.optString("shop_name"));
                String startTime = data.optString("start_time");
                String endTime = data.optString("end_time");
                // Values are inserted as the strings the server sent. For example, start_time
                // 08:00 and end_time 22:00 fill the two %s slots in that order.
                shopViewHolder.tvTime.setText(String.format("营业时间：%s-%s", startTime, endTime));
                shopViewHolder.tvSales.setText(String.format("销量 %s", data.optString("buycount")));
                shopViewHolder.tvGoodsCount.setText(String.format("共%s种商品", data.optString("goods_count")));
                shopViewHolder.tvFreight.setText(String.format("起送费 ¥%s", data.optString("base_price")));
                String notice = data.optString("notice");
                // TextUtils.isEmpty treats both null and zero-length text as empty, so a blank
                // notice gets the placeholder text.
                notice = TextUtils.isEmpty(notice) ? "暂无公告" : notice;
                shopViewHolder.tvNotify.setText(notice);
            }
        }

        class AdViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.indicatorListView) CircleIndicator mIndicator;
            @Bind(R.id.adViewPagerMainListView) AutoScrollViewPager adViewPager;

            AdViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Binds its views and sets one click listener per holder. The listener reads the adapter
         * position at click time, so it still works after the holder is reused for another row.
         */
        class ShopViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPic) SimpleDraweeView ivPic;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvRest) TextView tvRest;
            @Bind(R.id.tvTime) TextView tvTime;
            @Bind(R.id.tvSales) TextView tvSales;
            @Bind(R.id.tvGoodsCount) TextView tvGoodsCount;
            @Bind(R.id.tvFreight) TextView tvFreight;
            @Bind(R.id.ivLimitLine) View ivLimitLine;
            @Bind(R.id.tvNotify) TextView tvNotify;

            ShopViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder is not tied to an adapter row. The size
                        // check stops listItems.get from going out of range, for example when a
                        // click arrives just after a refresh emptied the list.
                        if (position == RecyclerView.NO_POSITION || position >= listItems.size()) {
                            return;
                        }
                        JSONObject data = (JSONObject) listItems.get(position).getData();
                        findPagerFragment();
                        int shopId = data.optInt("shop_id");
                        String shopName = data.optString("shop_name");
                        pagerFragment.showShopPage(1, shopId, shopName, true);
                    }
                });
            }
        }
    }
}
