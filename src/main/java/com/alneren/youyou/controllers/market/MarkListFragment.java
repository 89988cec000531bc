/*
 * Shows a pull-to-refresh list of market shops, fetched through APISchoolMarket, with an ad
 * carousel as the first row when the response has ads. onCreateView binds the views, empties
 * items, sets up the recycler and starts loadShops. The response callback appends an ad marker and
 * one row per shop JSON to the shared items list, which UUAdapter reads directly for counts, view
 * types and row data. A pull clears items after a 500 ms delay and reloads. When the response has
 * exactly one shop, or when a shop row is tapped, the fragment looks up a MarkPagerFragment among
 * the activity's fragments and asks it to show that shop.
 */
package com.alneren.youyou.controllers.market;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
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

public class MarkListFragment extends YCBaseFragment {

    public MarkListFragment() {
        // Required empty public constructor
    }

    /**
     * ButterKnife.bind in onCreateView fills these fields and the binder's unbind nulls them; they
     * are package-private so the binder in this package can assign them.
     */
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_view)
    View emptyView;

    /**
     * Rows for the adapter, in display order. loadShops only appends to it, so each caller clears
     * it first.
     */
    private List<ListItemModel> items = new ArrayList<>();
    /**
     * Assigned only when a response carries a non-empty ads array, so a later response without ads
     * keeps the previous list but adds no ad row.
     */
    private List<Ad> ads;
    private boolean refreshing;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mark_list, container, false);

        // Binding must come before setupRecyclerView, which dereferences recyclerView,
        // swipeRefreshLayout and emptyView.
        ButterKnife.bind(this, view);

        // If onCreateView runs again on the same instance, items still holds the old rows;
        // clearing it here keeps loadShops from appending duplicates.
        items.clear();
        setupRecyclerView();

        loadShops();

        return view;
    }


    private void loadShops() {
        // The dialog is created only when items is empty, and both callers shown clear items
        // first, so it appears on each load. Both callbacks pass progressDialog to closeDialog,
        // whether it is null or not.
        final ProgressDialog progressDialog = (this.items.size() != 0) ? null : SystemUtil.showMtrlProgress(mContext);
        APISchoolMarket.fetchShopList(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object dgTag, Object object) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // Ends the pull-to-refresh spinner before any of the return paths below, which
                // also lifts the scroll lock in the layout manager.
                swipeRefreshLayout.setRefreshing(false);

                // A null response shows the empty view; the caller already cleared items, so the
                // notify redraws an empty list.
                if (object == null) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject json = (JSONObject) object;

                // 商家信息
                JSONArray shops = json.optJSONArray("shops");
                if (shops == null || shops.length() == 0) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // 广告
                JSONArray adsItem = json.optJSONArray("ads");
                // The ad marker is added only for a non-empty ads array, and before any shop row,
                // so the carousel is row 0. Its data is null because the carousel reads the ads
                // field.
                if (adsItem != null && adsItem.length() > 0) {
                    ads = ICGson.getInstance().fromJson(adsItem.toString(), new TypeToken<List<Ad>>() {
                    }.getType());
                    items.add(new ListItemModel(ItemViewType.VIEW_TYPE_AD.ordinal(), null));
                }

                // One row per shop, in the server's order; each row's data is the shop's
                // JSONObject itself.
                for (int i = 0; i < shops.length(); i++) {
                    JSONObject shopJson = shops.optJSONObject(i);
                    items.add(new ListItemModel(ItemViewType.VIEW_TYPE_SHOP.ordinal(), shopJson));
                }

                // Unlike a tap, this passes false as the last argument to showShopPage. The
                // adapter is notified on this path too.
                if (shops.length() == 1) { // 只有一个商家的时候，跳到商家页面去。
                    recyclerView.getAdapter().notifyDataSetChanged();
                    findPagerFragment();
                    JSONObject shopJson = shops.optJSONObject(0);

                    // optInt gives 0 for a missing shop_id and optString an empty string for a
                    // missing shop_name; 1 is the page index passed to the pager.
                    pagerFragment.showShopPage(1, shopJson.optInt("shop_id"), shopJson.optString("shop_name"), false);
                } else {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Object dgTag, Object object) {
                // Failure stops the spinner and the dialog before the error dialog opens; items
                // stays as the caller left it, which is empty.
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, progressDialog);
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    private void setupRecyclerView() {
        // UUAdapter reads the fragment's items field, so it needs no data passed in.
        recyclerView.setAdapter(new UUAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            //防止swipeRefresh 正在刷新的时候，用户误操作，滑动列表
            @Override
            public boolean canScrollVertically() {
                // The layout manager queries this on each scroll attempt, so scrolling resumes as
                // soon as either callback calls setRefreshing(false).
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL, true, false));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler(){
            @Override
            public void onRefresh() {
                super.onRefresh();

                // After a 500 ms delay, items is emptied and the adapter is notified before the
                // request starts, because loadShops only appends; without the clear, old rows
                // would stay beside the new ones.
                recyclerView.postDelayed(new Runnable() {
                                             @Override
                                             public void run() {
                                                 refreshing = true;
                                                 items.clear();
                                                 recyclerView.getAdapter().notifyDataSetChanged();
                                                 loadShops();
                                             }
                                         }
                        , 500);
            }
        });
    }

    // region 供商家页使用的FindPagerFragment
    private MarkPagerFragment pagerFragment;

    /**
     * Returns at once once a pager is cached; otherwise it scans the activity's support fragments
     * and keeps the first MarkPagerFragment. getActivity is dereferenced, so the fragment must be
     * attached. If no match is found, pagerFragment stays null.
     */
    private void findPagerFragment() {
        if (pagerFragment != null) {
            return;
        }
        FragmentManager manager = getActivity().getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();

        for (Fragment fr : fragments) {
            if (fr instanceof MarkPagerFragment) {
                pagerFragment = (MarkPagerFragment) fr;
                break;
            }
        }
    }
    // endregion

    enum ItemViewType {
        /**
         * Ordinals are the view-type ints stored in ListItemModel and compared in
         * onCreateItemViewHolder; both sides use ordinal(), so they match.
         */
        VIEW_TYPE_AD,
        VIEW_TYPE_SHOP
    }

    /**
     * A non-static inner class so it can read the fragment's items and ads and call getContext;
     * counts and view types come straight from items.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemViewType(int position) {
            ListItemModel item = items.get(position);
            return item.getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View convertView;

            // Any view type other than the ad ordinal is built as a shop row.
            if (viewType == ItemViewType.VIEW_TYPE_AD.ordinal()) { // 广告
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_adv, parent, false);
                ViewGroup.LayoutParams params = convertView.getLayoutParams();
                // The ad row's height comes from getHeightPxByRatio with 640 and 240, and it
                // replaces the height given in the inflated layout.
                params.height = SystemUtil.getHeightPxByRatio(getContext(), 640, 240);
                convertView.setLayoutParams(params);
                return new AdViewHolder(convertView);
            } else { // 商家
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_market_list, parent, false);
                return new ShopViewHolder(convertView);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof AdViewHolder) {
                final AdViewHolder adHolder = (AdViewHolder) holder;

                // A recycled ad holder keeps its pager adapter, so only the first bind builds one
                // and links the indicator. Later binds just notify it, and the callbacks below
                // read the ads field each time, so a replaced list shows up.
                if (adHolder.adViewPager.getAdapter() == null) {
                    adHolder.adViewPager.setAdapter(new AdBaseAdapter(getContext(), new AdBaseAdapter.AdAdapter() {
                        @Override
                        public int getCount() {
                            // Gives zero pages while ads is still null.
                            return ads == null ? 0 : ads.size();
                        }

                        @Override
                        public void loadImage(SimpleDraweeView imageView, int position) {
                            Uri uri = Uri.parse(ads.get(position).getPic());
                            imageView.setImageURI(uri);
                        }

                        @Override
                        public void clickImage(SimpleDraweeView imageView, int position) {
                            SystemUtil.openUrl(getContext(), ads.get(position).getUrl_scheme());
                        }
                    }));

                    adHolder.mIndicator.setViewPager(adHolder.adViewPager);
                } else {
                    adHolder.adViewPager.getAdapter().notifyDataSetChanged();
                }

                // Auto-scroll is started again on every bind of the ad row.
                adHolder.adViewPager.startAutoScroll();
            } else if (holder instanceof ShopViewHolder) {
                ShopViewHolder shopHolder = (ShopViewHolder) holder;
                // Shop rows carry the JSONObject stored by loadShops.
                JSONObject shopJson = (JSONObject) items.get(position).getData();

                shopHolder.ivPic.setImageURI(Uri.parse(shopJson.optString("shop_header")));

                // isPositive receives the raw value from opt, so it decides how the JSON type of
                // is_resting is read; a positive result shows tvRest, and otherwise GONE removes
                // it from the layout.
                int isRest = SystemUtil.isPositive(shopJson.opt("is_resting")) ? View.VISIBLE : View.GONE; // 是否休息
                shopHolder.tvRest.setVisibility(isRest);

                shopHolder.tvTitle.setText(shopJson.optString("shop_name"));

                String start_time = shopJson.optString("start_time");
                String end_time = shopJson.optString("end_time");
                // With start_time 08:00 and end_time 22:00 the label reads the prefix followed by
                // 08:00-22:00; a missing time gives an empty string from optString.
                shopHolder.tvTime.setText("营业时间：" + start_time + "-" + end_time);

                String number = shopJson.optString("buycount");
                shopHolder.tvSales.setText(String.format("销量 %s", number));

                String count = shopJson.optString("goods_count");
                shopHolder.tvGoodsCount.setText("共" + count + "种商品");

                // A missing base_price leaves just the prefix and the currency sign, since
                // optString returns an empty string.
                shopHolder.tvFreight.setText(String.format("起送费 ¥%s", shopJson.optString("base_price")));

                String msg = shopJson.optString("notice");
                // An empty or missing notice falls back to the placeholder text.
                shopHolder.tvNotify.setText(TextUtils.isEmpty(msg) ? "暂无公告" : msg);
            }
        }

        /**
         * 广告的ViewHolder
         */
        class AdViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.indicatorListView)
            CircleIndicator mIndicator;
            @Bind(R.id.adViewPagerMainListView)
            AutoScrollViewPager adViewPager;

            AdViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * list 中的ViewHolder
         */
        class ShopViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPic)
            SimpleDraweeView ivPic;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvRest)
            TextView tvRest;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvSales)
            TextView tvSales;
            @Bind(R.id.tvGoodsCount)
            TextView tvGoodsCount;
            @Bind(R.id.tvFreight)
            TextView tvFreight;
            @Bind(R.id.ivLimitLine)
            View ivLimitLine;
            @Bind(R.id.tvNotify)
            TextView tvNotify;

            ShopViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not captured at bind. NO_POSITION
                        // and an index past the end of items, as after a refresh cleared it, are
                        // ignored.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION || position >= items.size()) {
                            return;
                        }

                        JSONObject shopJson = (JSONObject) items.get(position).getData();

                        findPagerFragment();
                        // The same call as in the single-shop path, with page index 1, on the
                        // pager found by the cached lookup.
                        pagerFragment.showShopPage(1, shopJson.optInt("shop_id"), shopJson.optString("shop_name"), true);
                    }
                });
            }
        }
    }

}
