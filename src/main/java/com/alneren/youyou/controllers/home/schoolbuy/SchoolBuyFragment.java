/*
 * Shows a shop home screen as a four-column grid: an ad carousel, category cells and pages of
 * goods, all held as typed rows in items. onCreateView measures the cell width and wires the list,
 * then fetchHome loads the ads and categories, clears the old rows and chains into loadGoodsList,
 * which appends the goods rows and sets the footer state. GoodsAdapter, the span lookup and
 * SpaceDecoration all read the same items list by position and branch on each row's view type, so
 * the rows must stay in order: ad, categories, then goods. Pull-to-refresh reruns fetchHome, and
 * reaching the end runs loadGoodsList again.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.schoolbuy.GoodsItem;
import com.alneren.youyou.models.schoolbuy.Home;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 校园购
 */
@Deprecated
public class SchoolBuyFragment extends YCBaseFragment {
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.empty_view)
    LinearLayout emptyView;
    /**
     * Kept as a field so SpaceDecoration can read its span count of 4.
     */
    GridLayoutManager layoutManager;
    /**
     * Pixel width of one two-column goods cell. calculateItemWidth sets it, and
     * onBindItemViewHolder uses it as the goods image height.
     */
    private int itemWidth = 0;
    /**
     * Rows the adapter shows, in display order. Each row carries a view type (1 full-width goods,
     * 2 two-column goods, 3 category, 4 ad carousel) and the object to draw.
     */
    private List<ListItemModel> items = new ArrayList<>();
    /**
     * The last parsed home payload. The ad pager callbacks and SpaceDecoration read its ads and
     * categories after fetchHome has set it.
     */
    private Home home;
    /**
     * Goods received so far, without ad or category rows. Its size is the paging offset, and
     * SpaceDecoration uses each item's index here to pick its gaps.
     */
    List<GoodsItem> goodsItems = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = layoutInflater.inflate(R.layout.fragment_goods_choose_list, viewGroup, false);
        // The width must be known before any goods row binds, and initViews must bind the views
        // before fetchHome reads swipeRefreshLayout and the adapter.
        calculateItemWidth();
        initViews(fragmentView);
        fetchHome();
        return fragmentView;
    }

    /**
     * 设置每个GridLayout Item的宽度
     */
    private void calculateItemWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the screen metrics through the host activity, so the fragment must already be
        // attached.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int paddingLeftOrRight = (int) getResources().getDimension(R.dimen.space_component);
        // Two cells sit between three gaps of space_component, which matches SpaceDecoration's
        // offsets. For example, a 1080 px screen with 30 px spacing gives (1080 - 90) / 2 = 495
        // px.
        itemWidth = (dm.widthPixels - paddingLeftOrRight * 3) / 2;
    }


    private void initViews(View fragmentView) {
        ButterKnife.bind(this, fragmentView);
        // Four spans per row. Vertical scrolling is turned off for as long as swipeRefreshLayout
        // reports that it is refreshing.
        layoutManager = new WrapContentGridLayoutManager(mContext, 4) {
            @Override
            public boolean canScrollVertically() {
                if (swipeRefreshLayout.isRefreshing()) {
                    return false;
                }
                return true;
            }
        };
        // Maps each row's view type to a width out of four spans. A category takes 1, so four fit
        // in a row. A two-column goods row, or any unlisted type, takes 2. Full-width goods and
        // the carousel take 4. Positions at or past the end of items, which includes every
        // position while items is empty, also take the whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (items.size() > 0 && items.size() > position) {
                    // 判断是否是分类目标
                    if (items.get(position).getViewType() == 3) {
                        return 1;
                    }

                    // 判断是否是列表或者是两列显示
                    if (items.get(position).getViewType() == 2) {
                        return 2;
                    }

                    // 判断是否是跨行显示
                    if (items.get(position).getViewType() == 1) {
                        return 4;
                    }

                    // 判断是否是广告栏目
                    if (items.get(position).getViewType() == 4) {
                        return 4;
                    }

                    return 2;
                } else {
                    return 4;
                }
            }
        });
        // The adapter reads items directly, so every later data change only needs
        // notifyDataSetChanged.
        recyclerView.setAdapter(new GoodsAdapter());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        // Uses the same space_component value as calculateItemWidth, so the cell widths and the
        // gaps add up to the screen width.
        recyclerView.addItemDecoration(new SpaceDecoration((int) getResources().getDimension(R.dimen.space_component)));
        recyclerView.setEmptyView(emptyView);
        // Each action first runs its superclass handling, then waits 500 ms on a new Handler
        // before asking for data.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        fetchHome();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Passing false keeps the offset at the number of goods already loaded, so
                        // the next page is appended.
                        loadGoodsList(false);
                    }
                }, 500);
            }
        });
    }

    protected void fetchHome() {
        ProgressDialog dialog = null;
        // The blocking progress dialog appears only when neither the pull-to-refresh nor load-more
        // is active, since those already show their own progress.
        if (!swipeRefreshLayout.isRefreshing() && !recyclerView.getAdapter().isLoading())
            dialog = SystemUtil.showMtrlProgress(mContext);
        final ProgressDialog finalDialog = dialog;
        APISchoolBuyRequest.home(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(getActivity(), finalDialog);
                // The old rows are dropped as soon as the reply arrives, so a refresh rebuilds the
                // list from the top. Notifying at once stops the adapter from reading positions
                // that no longer exist.
                items.clear();
                goodsItems.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                if (payload == null) {
                    // With no home payload there are no ad or category rows, and goods still load
                    // from offset 0.
                    loadGoodsList(true);
                    return;
                }

                // The result is stored in the field, so the ad pager and SpaceDecoration see the
                // newest ads and categories.
                home = ICGson.getInstance().fromJson(
                        payload.toString(),
                        new TypeToken<Home>() {
                        }.getType()
                );

                if (null != home) {
                    // All ads go into one full-width carousel row, which is placed first.
                    if (home.getAds().size() > 0) {
                        ListItemModel adItem = new ListItemModel();
                        adItem.setViewType(4);
                        adItem.setData(home.getAds());
                        items.add(adItem);
                    }

                    // Each category becomes its own one-span cell, in the order the payload lists
                    // them.
                    for (int i = 0; i < home.getCategories().size(); i++) {
                        ListItemModel model = new ListItemModel();
                        model.setViewType(3);
                        model.setData(home.getCategories().get(i));
                        items.add(model);
                    }
                }

                // goodsItems was just cleared, so this offset is 0 even though isRefresh is false.
                // The goods rows land after the ad and category rows.
                loadGoodsList(false);
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // A failure also stops the refresh spinner and dismisses the dialog if one was
                // shown. The cleared rows are not touched, because clearing happens only on
                // success.
                SystemUtil.showFailureDialog(mContext, error);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(getActivity(), finalDialog);
            }
        });
    }

    private void loadGoodsList(final boolean isRefresh) {
        // Paging works by count. For example, with 20 goods loaded the next request asks for
        // offset 20.
        int offset = isRefresh ? 0 : goodsItems.size();
        APISchoolBuyRequest.homeGoodsList(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                // A missing payload, or a payload without goods_list, leaves the rows unchanged
                // and only redraws.
                if (payload == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject jsonObject = (JSONObject) payload;
                JSONArray goodsList = jsonObject.optJSONArray("goods_list");
                if (null == goodsList) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // This local list holds only the new page and shadows the field, which is why the
                // append below names the field through SchoolBuyFragment.this.
                List<GoodsItem> goodsItems = ICGson.getInstance().fromJson(
                        goodsList.toString(),
                        new TypeToken<List<GoodsItem>>() {
                        }.getType()
                );

                SchoolBuyFragment.this.goodsItems.addAll(goodsItems);

                // A style of 2 draws the whole page as full-width rows (type 1). Any other value,
                // including a missing style that optInt reads as 0, draws two-column rows (type
                // 2).
                int mStyle = jsonObject.optInt("style");
                if (mStyle == 2) {
                    for (int i = 0; i < goodsItems.size(); i++) {
                        ListItemModel item = new ListItemModel();
                        item.setViewType(1);
                        item.setData(goodsItems.get(i));
                        items.add(item);
                    }
                } else {
                    for (int i = 0; i < goodsItems.size(); i++) {
                        ListItemModel item = new ListItemModel();
                        item.setViewType(2);
                        item.setData(goodsItems.get(i));
                        items.add(item);
                    }
                }

                // A missing total_count also reads as 0 and is handled like an empty result.
                int totalCount = jsonObject.optInt("total_count");
                if (totalCount == 0) {
                    recyclerView.showBlank();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // total_count counts goods only, not the ad and category rows
                if (SchoolBuyFragment.this.goodsItems.size() >= totalCount) {
                    // For example, with total_count 25, two pages of 10 leave 20 loaded and keep
                    // load-more on. A next page of 5 reaches 25 and switches to no-more-data.
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                // Only the error dialog is shown here; the rows are left as they were.
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen opened with request code 1014 reports GO_CART, this fragment passes the
        // same result to its activity and closes that activity.
        if (requestCode == 1014) {
            if (resultCode == Constants.ResultsCode.GO_CART.ordinal()) {
                getActivity().setResult(Constants.ResultsCode.GO_CART.ordinal());
                getActivity().finish();
            }
        }
    }

    /**
     * Supplies the basic rows to ICRecyclerAdapter from items. Each row's view type chooses both
     * the layout and the holder class.
     */
    public class GoodsAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return items.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 1 to 4 yields null.
            if (viewType == 1) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_across, parent, false);
                return new AcrossViewHolder(itemView);
            } else if (viewType == 2) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods, parent, false);
                return new ViewHolder(itemView);
            } else if (viewType == 3) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item_home_header, parent, false);
                return new CategoryHolder(itemView);
            } else if (viewType == 4) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_adv, parent, false);
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                // The carousel row's height is set from SystemUtil.getHeightPxByRatio with 640 and
                // 240, not from the layout's own height.
                params.height = SystemUtil.getHeightPxByRatio(getContext(), 640, 240);
                itemView.setLayoutParams(params);
                return new AdViewHolder(itemView);
            }
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Positions past the basic rows are skipped.
            if (position < items.size()) {
                if (viewHolder instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) viewHolder;
                    final GoodsItem goodsItem = (GoodsItem) items.get(position).getData();
                    holder.goodsImage.setImageURI(Uri.parse(goodsItem.getPic()));
                    // The width fills the cell (-1 is MATCH_PARENT) and the height equals
                    // itemWidth, the computed cell width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, itemWidth);
                    holder.goodsImage.setLayoutParams(params);
                    holder.titleView.setText(goodsItem.getTitle());
                    // The price text is the RMB string followed by StringUtil.getDoubleNum of the
                    // price parsed as a float.
                    holder.priceView.setText(
                            String.format("%s%s",
                                    getString(R.string.RMB),
                                    StringUtil.getDoubleNum(Float.parseFloat(goodsItem.getPrice()))
                            )
                    );
                }
                if (viewHolder instanceof AcrossViewHolder) {
                    AcrossViewHolder holder = (AcrossViewHolder) viewHolder;
                    final GoodsItem goodsItem = (GoodsItem) items.get(position).getData();
                    holder.goodsImage.setImageURI(Uri.parse(goodsItem.getPic()));
                    holder.goodsImage.setScaleType(ImageView.ScaleType.FIT_XY);
                    holder.titleView.setText(goodsItem.getTitle());
                    // Full-width rows format the price through the money_pattern string, with the
                    // price parsed as a double.
                    holder.priceView.setText(String.format(getString(R.string.money_pattern), Double.parseDouble(goodsItem.getPrice())));
                }
                // 适配分类数据
                if (viewHolder instanceof CategoryHolder) {
                    CategoryHolder holder = (CategoryHolder) viewHolder;
                    final Home.Categories category = (Home.Categories) items.get(position).getData();
                    holder.tvName.setText(category.getTitle());
                    holder.ivPic.setImageURI(Uri.parse(category.getPic()));
                    // The listener captures this row's category, so a click opens
                    // SchoolBuyListActivity with that category's id and title.
                    holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SchoolBuyListActivity.startInstance(mContext, category.getCategory_id(), category.getTitle());
                        }
                    });
                }

                // 适配广告数据
                if (viewHolder instanceof AdViewHolder) {
                    AdViewHolder holder = (AdViewHolder) viewHolder;
                    // The pager adapter is created once per holder and reads home.getAds() on
                    // every call. Later binds therefore only need notifyDataSetChanged to show
                    // refreshed ads, and the indicator is attached just once, together with the
                    // adapter.
                    if (holder.mAdViewPager.getAdapter() == null) {
                        holder.mAdViewPager.setAdapter(new AdBaseAdapter(getContext(), new AdBaseAdapter.AdAdapter() {
                            @Override
                            public int getCount() {
                                return null == home.getAds() ? 0 : home.getAds().size();
                            }

                            @Override
                            public void loadImage(SimpleDraweeView simpleDraweeView, int i) {
                                simpleDraweeView.setImageURI(Uri.parse(home.getAds().get(i).getPic()));
                            }

                            @Override
                            public void clickImage(SimpleDraweeView simpleDraweeView, int i) {
                                SystemUtil.openUrl(getContext(), home.getAds().get(i).getUrl_scheme());
                            }
                        }));
                        holder.mIndicator.setViewPager(holder.mAdViewPager);
                    } else {
                        holder.mAdViewPager.getAdapter().notifyDataSetChanged();
                    }
                    // Auto-scrolling is restarted on every bind, including rebinds after a
                    // refresh.
                    holder.mAdViewPager.startAutoScroll();
                }
            }
        }

        /**
         * Holder for two-column goods rows. Unlike the category and ad holders, it finds its views
         * with findViewById and sets its own click listener.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView goodsImage;
            private TextView titleView;
            private TextView priceView;

            public ViewHolder(View itemView) {
                super(itemView);
                goodsImage = (ImageView) itemView.findViewById(R.id.ivGoodsListItem);
                titleView = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItem);
                priceView = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItem);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition gives the holder's current position, so the click
                        // reads whichever goods item the holder shows at that moment.
                        int position = getAdapterPosition();
                        GoodsItem item = (GoodsItem) items.get(position).getData();
                        Intent intent = new Intent();
                        // Opens the product detail screen with the goods id and an mType of 1.
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("goods_id", item.getGoods_id());
                        intent.putExtra("mType", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * Holder for full-width goods rows. It is set up like ViewHolder but uses a
         * SimpleDraweeView for the image.
         */
        public class AcrossViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView goodsImage;
            private TextView titleView;
            private TextView priceView;

            public AcrossViewHolder(View itemView) {
                super(itemView);
                goodsImage = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsListItemAcross);
                titleView = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemAcross);
                priceView = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemAcross);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        GoodsItem item = (GoodsItem) items.get(position).getData();
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("goods_id", item.getGoods_id());
                        intent.putExtra("mType", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        public class CategoryHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvGridItemNameHomeHeader)
            TextView tvName;
            @Bind(R.id.ivGridItemPicHomeHeader)
            SimpleDraweeView ivPic;
            @Bind(R.id.linearCategoryForSchoolBuy)
            LinearLayout linearLayout;

            public CategoryHolder(View itemView) {
                super(itemView);
                // Fills the three @Bind fields through the CategoryHolder view binder.
                ButterKnife.bind(this, itemView);
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.adViewPagerMainListView)
            AutoScrollViewPager mAdViewPager;
            @Bind(R.id.indicatorListView)
            CircleIndicator mIndicator;

            public AdViewHolder(View root) {
                super(root);
                // Fills the pager and indicator fields through the AdViewHolder view binder.
                ButterKnife.bind(this, root);
            }
        }
    }

    /**
     * 商品列表顶部item间隔设计
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {
        /**
         * Gap in pixels, taken from space_component in initViews.
         */
        private int spacing;

        public SpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Every offset is reset to zero first, because a recycled view may have served a row
            // of another type.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;

            int position = parent.getChildLayoutPosition(view);
            // Positions past items get no gaps.
            if (position >= items.size()) {
                return;
            }

            int itemViewType = items.get(position).getViewType();

            // The carousel gets only a bottom gap.
            if (itemViewType == 4) {
                outRect.bottom = spacing;
            }

            if (itemViewType == 3) {
                Home.Categories categories = (Home.Categories) items.get(position).getData();
                // A category gets a bottom gap when its index is among the last span-count (4)
                // categories. For example, with 8 categories, indexes 4 to 7 get one.
                if (home.getCategories().indexOf(categories) >= home.getCategories().size() - layoutManager.getSpanCount()) {
                    outRect.bottom = spacing;
                }
            }

            // Two-column goods get left, right and bottom gaps, and an even index in goodsItems
            // drops its right gap. With spacing s, index 0 gets s on the left and index 1 gets s
            // on both sides, so a pair holds three gaps of s, as calculateItemWidth assumes.
            if (itemViewType == 2) {
                outRect.left = spacing;
                outRect.right = spacing;
                outRect.bottom = spacing;

                GoodsItem goodsItem = (GoodsItem) items.get(position).getData();
                if (goodsItems.indexOf(goodsItem) % 2 == 0) {
                    outRect.right = 0;
                }
            }
        }
    }
}
