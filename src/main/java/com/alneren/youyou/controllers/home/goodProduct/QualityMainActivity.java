/*
 * Shows a grid screen made of an auto-scrolling ad banner, category tiles three to a row, and
 * paged column cards. Two requests feed it: loadHome fills ads, categories and share info, and
 * loadColumns fills columns one page at a time by offset. Both write into the flat items list,
 * which the adapter reads for item count and view type and the span lookup reads for row widths.
 * Pull-to-refresh reloads both, while load-more fetches only the next column page. The options
 * menu stays hidden until share info has arrived.
 */
package com.alneren.youyou.controllers.home.goodProduct;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.base.viewholder.GridMenuViewHolder;
import com.alneren.youyou.controllers.base.viewholder.WrapContentGridLayoutManager;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.models.home.Categories;
import com.alneren.youyou.models.home.QualityColumn;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityMainActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback {

    /**
     * Set by ButterKnife.bind in onCreate, so they must be bound before setupRecyclerView or
     * either load touches them.
     */
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.tool_bar) Toolbar toolbar;

    /**
     * Both stay null until the first home response carrying both arrays; rebuildItems and the
     * banner adapter check for null.
     */
    List<Ad> ads;
    List<Categories> categories;
    /**
     * Rows in display order: at most one ad row, then one row per category, then one per column.
     * An adapter position is an index here.
     */
    List<ListItemModel> items = new ArrayList<>();
    /**
     * Every column page loaded so far; its size is the next page's offset and is compared against
     * total_count.
     */
    List<QualityColumn> columns = new ArrayList<>();
    /**
     * Last banner pager that was bound, kept so onDestroy can stop its auto scroll.
     */
    private AutoScrollViewPager adViewPager;
    /**
     * Null until a home response includes "share"; it decides whether the menu is shown and
     * supplies the share fields.
     */
    private JSONObject shareInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_product_main);
        // Must run before setSupportActionBar and setupRecyclerView, because both use the bound
        // fields.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Has to precede the loads: loadColumns(true) calls recyclerView.getAdapter()
        // synchronously.
        setupRecyclerView();

        // With columns still empty at this point, each call opens its own progress dialog and
        // closes it in its callback.
        loadHome();
        loadColumns(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no banner row was ever bound.
        if (adViewPager != null){
            adViewPager.stopAutoScroll();
        }
    }

    /**
     * This screen reads no parameters.
     */
    @Override
    protected void bindParam(Bundle bd) {}

    private void loadColumns(boolean isRefresh) {
        // The check runs before the clear below, so a refresh with columns already loaded shows no
        // dialog, only the swipe spinner; closeDialog then receives null.
        final ProgressDialog progress = this.columns.size() != 0 ? null : SystemUtil.showMtrlProgress(this.mContext);

        int offset;
        // A refresh restarts at offset 0 and drops old columns, rebuilding items from ads and
        // categories alone. Load-more uses the count already held, e.g. 20 loaded gives offset 20.
        if (isRefresh){
            offset = 0;
            this.columns.clear();
            rebuildItems();
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            offset = this.columns.size();
        }

        APIQualityRequest.fetchColumnRows(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object errorCode, Object result) {
                SystemUtil.closeDialog(QualityMainActivity.this, progress);
                // Stops the pull-to-refresh spinner on every outcome.
                swipeRefreshLayout.setRefreshing(false);

                // A null result or a missing "columns" array redraws the list and leaves the
                // footer state as it was.
                if (result == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject obj = (JSONObject) result;
                JSONArray columns = obj.optJSONArray("columns");
                if (columns == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // The TypeToken carries the generic list type so Gson can build QualityColumn
                // elements.
                List<QualityColumn> tColumns = ICGson.getInstance().fromJson(
                        columns.toString(), new TypeToken<List<QualityColumn>>() {
                        }.getType()
                );

                // New rows are appended rather than rebuilt, so existing ad and category rows keep
                // their places and the new page follows the earlier ones.
                addColumnItems(tColumns);
                QualityMainActivity.this.columns.addAll(tColumns);

                // A missing total_count reads as 0 and shows the blank view. With a total of 45,
                // holding 40 shows load-more, while holding 45 shows no-more-data.
                int itemCount = obj.optInt("total_count");
                if (itemCount == 0) {
                    // 没有数据 显示 blank view
                    recyclerView.showBlank();
                    // The blank case returns before the notify at the end of this method.
                    return;
                } else if (QualityMainActivity.this.columns.size() >= itemCount) {
                    // loading 所有的 item, 显示 no more data
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }

                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object errorCode, Object errorReason) {
                // On failure the dialog and spinner are closed and the reason is shown; columns
                // gathered so far are left as they are.
                SystemUtil.closeDialog(QualityMainActivity.this, progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, errorReason);
            }
        });
    }

    /**
     * Adds one column row per element in the given order; null or empty input adds nothing.
     */
    private void addColumnItems(List<QualityColumn> tColumns) {
        if (tColumns == null || tColumns.size() == 0) {
            return;
        }
        for (QualityColumn column : tColumns) {
            // The row's type is the enum ordinal, the same value the adapter and span lookup
            // compare against.
            items.add(new ListItemModel(ViewType.VIEW_TYPE_COLUMN.ordinal(), column));
        }
    }

    private void loadHome() {
        // The dialog rule depends on the column count, not on ads, so once columns exist a home
        // reload shows no dialog.
        final ProgressDialog progress = this.columns.size() != 0 ? null : SystemUtil.showMtrlProgress(this.mContext);

        APIQualityRequest.fetchQualityHome(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object errorCode, Object result) {
                SystemUtil.closeDialog(QualityMainActivity.this, progress);
                swipeRefreshLayout.setRefreshing(false);

                if (result == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject obj = (JSONObject) result;
                // optJSONArray yields null when the key is absent or is not an array.
                JSONArray ads = obj.optJSONArray("ads");
                JSONArray categories = obj.optJSONArray("categories");
                /**
                 * 先取到， 等到 actionbar 里面再用
                 */
                QualityMainActivity.this.shareInfo = obj.optJSONObject("share");

                // 当分享获取到后要使用到 actionbar 显示和隐藏分享事件
                QualityMainActivity.this.invalidateOptionsMenu();

                // Both arrays are required. If either is missing, the earlier ads and categories
                // are kept and items is not rebuilt.
                if (ads == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                if (categories == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                QualityMainActivity.this.ads = ICGson.getInstance().fromJson(
                        ads.toString(), new TypeToken<List<Ad>>() {
                        }.getType()
                );

                QualityMainActivity.this.categories = ICGson.getInstance().fromJson(
                        categories.toString(), new TypeToken<List<Categories>>() {
                        }.getType()
                );
                // Rebuilding puts the home rows ahead of any columns already loaded, whichever of
                // the two responses arrives first.
                rebuildItems();
                recyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object errorCode, Object errorReason) {
                SystemUtil.closeDialog(QualityMainActivity.this, progress);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, errorReason);
            }
        });

    }

    /**
     * Recreates items from scratch in fixed order; the whole ads list becomes one row, since the
     * banner pages through it.
     */
    private void rebuildItems() {
        items.clear();

        // ad
        if(ads != null && ads.size() != 0){
            items.add(new ListItemModel(ViewType.VIEW_TYPE_AD.ordinal(), ads));
        }
        // cate
        if (categories != null && categories.size() != 0) {
            // The loop variable shadows the field; each category becomes its own one-span row.
            for (Categories categories : categories) {
                items.add(new ListItemModel(ViewType.VIEW_TYPE_MENU.ordinal(), categories));
            }
        }
        // column
        addColumnItems(columns);
    }

    private void setupRecyclerView() {
        // Three spans per row; vertical scrolling is refused while a refresh is running.
        final GridLayoutManager manger = new WrapContentGridLayoutManager(mContext.getApplicationContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                // 在swiperefresh的时候禁用滑动
                return !QualityMainActivity.this.swipeRefreshLayout.isRefreshing();
            }
        };
        // Category rows take 1 of 3 spans, giving three tiles per row, while ad rows, column rows
        // and any position past the end of items take the full width. For example, with 5 items,
        // position 5 gets 3.
        manger.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if ( position >= QualityMainActivity.this.items.size() ){
                    return 3;
                }

                ListItemModel itemModel = QualityMainActivity.this.items.get(position);
                if ( itemModel.getViewType() == ViewType.VIEW_TYPE_MENU.ordinal() ){
                    return 1;
                } else {
                    return 3;
                }
            }
        });

        recyclerView.setAdapter(new GoodPrdMainAdapter());
        recyclerView.setLayoutManager(manger);
        // Links the list to the swipe layout so its refresh gesture reaches the action handler
        // below.
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);

        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Reloads after a 500 ms delay on a Handler created on this thread, so both loads
                // start from the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadHome();
                        loadColumns(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // The next page's offset is taken from columns when the delayed task runs, not
                // when the gesture happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadColumns(false);
                    }
                }, 500);
            }
        });
    }

    /**
     * Returning false shows no menu; the menu is inflated only while shareInfo is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 通过 shareinfo 控制显示分享与否
        if (shareInfo != null) {
            getMenuInflater().inflate(R.menu.good_product_main, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // News opens BrokeNewsActivity. Share opens a popup anchored on the content view, built
        // from the resource item list with this activity as its callback. Both paths fall through
        // to super.
        if (item.getItemId() == R.id.action_news) {
            startActivity(new Intent(mContext, BrokeNewsActivity.class));
        } else if (item.getItemId() == R.id.action_share) {

            int[] shareItems = getResources().getIntArray(R.array.store_share_items);
            new SharePopupWindow(mContext, getString(R.string.share_window_title), shareItems, false, this, null)
                    .show(findViewById(android.R.id.content));

        }
        return super.onOptionsItemSelected(item);
    }

    // called by share popup window
    @Override
    public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int itemId) {
        // Reached from the share popup, which is opened from a menu that is only inflated while
        // shareInfo is set; each field is read with optString.
        ShareUtil.shareToSocial(
                mContext, sharePopupWindow, itemId,
                shareInfo.optString("share_url"),
                shareInfo.optString("share_title"),
                shareInfo.optString("share_content"),
                shareInfo.optString("share_pic"),
                4
        );
    }

    /**
     * Sizes and types come from items, so items must be changed before any notify call.
     */
    public class GoodPrdMainAdapter extends ICRecyclerAdapter {

        /**
         * Width of the first category image measured on screen, reused to make later tiles square;
         * 0 means not yet measured.
         */
        private int cachedWidth = 0;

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
            if (viewType == ViewType.VIEW_TYPE_AD.ordinal()) {
                View v = LayoutInflater.from(mContext.getApplicationContext()).inflate(
                        R.layout.listview_item_adv_middle_indicator,
                        parent, false);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The banner's height comes from getHeightPxByRatio with 640 and 240, overriding
                // the layout's own height.
                lp.height = SystemUtil.getHeightPxByRatio(mContext.getApplicationContext(), 640, 240);
                v.setLayoutParams(lp);

                return new AdViewHolder(v);
            } else if (viewType == ViewType.VIEW_TYPE_MENU.ordinal()) {

                final GridMenuViewHolder menuHolder = GridMenuViewHolder.newInstance(parent, R.layout.list_item_grid_menu_no_margin);
                // On the first tile the width is unknown until layout, so a pre-draw listener
                // reads it, sets the height to match, removes itself and returns false to skip
                // that frame and redraw at the new size. A 360 px wide image becomes 360 by 360.
                // Later tiles use the cached width directly.
                if (cachedWidth == 0) {
                    /**
                     * 延迟执行, 相当于在 view inflate 之后, 初始化我们想要初始化的变量
                     */
                    menuHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            cachedWidth = menuHolder.imageView.getWidth();
                            menuHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, cachedWidth
                            ));
                            menuHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                } else {
                    menuHolder.imageView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, cachedWidth
                    ));
                }
                // Only the image is shown on these tiles.
                menuHolder.textView.setVisibility(View.GONE);
                menuHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so the category matches the row's
                        // current place in items.
                        int index = menuHolder.getAdapterPosition();
                        Categories categories = (Categories) items.get(index).getData();
                        QualityColumnsActivity.startInstance(mContext, categories.getCategory_id(), null);
                    }
                });
                return menuHolder;
            } else if (viewType == ViewType.VIEW_TYPE_COLUMN.ordinal()) {
                View item = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.list_item_quality_column, parent, false);
                View imageView = item.findViewById(R.id.imageView);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The column image height comes from getHeightPxByRatio with 400 and 200.
                layoutParams.height = SystemUtil.getHeightPxByRatio(mContext.getApplicationContext(), 400, 200);
                imageView.setLayoutParams(layoutParams);

                return new ColumnViewHolder(item);
            }
            // A view type outside the three ordinals yields no holder.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Dispatch goes by holder class; category tiles arrive as GridMenuViewHolder.
            if (holder instanceof AdViewHolder) {
                AdViewHolder adViewHolder = (AdViewHolder) holder;
                // The pager adapter is created once per holder. Later binds only notify it, and
                // because getCount and loadImage read the ads field each time, a reloaded list
                // shows up.
                if (adViewHolder.mAdViewPager.getAdapter() == null) {
                    adViewHolder.mAdViewPager.setAdapter(
                            new AdBaseAdapter(mContext.getApplicationContext(), new AdBaseAdapter.AdAdapter() {
                                @Override
                                public int getCount() {
                                    return ads == null ? 0 : ads.size();
                                }

                                @Override
                                public void loadImage(SimpleDraweeView view, int position) {
                                    // Assumes ads is non-null here; the banner row exists only
                                    // after rebuildItems found ads non-empty.
                                    view.setImageURI(Uri.parse(ads.get(position).getPic()));
                                }

                                @Override
                                public void clickImage(SimpleDraweeView v, int position) {
                                    String url_scheme = ads.get(position).getUrl_scheme();
                                    Uri uri = Uri.parse(url_scheme);
                                    String query = uri.getQuery();
                                    // 链接没有 query 时不是内嵌H5
                                    String baichuan_h5 = null;
                                    // Without a query the link opens directly. Otherwise the query
                                    // text is parsed again as a Uri to read its "baichuan"
                                    // parameter.
                                    if (query != null) {
                                        Uri uri2 = Uri.parse(query);
                                        baichuan_h5 = uri2.getQueryParameter("baichuan");
                                    }
                                    // Only links whose parameter is absent or not "baichuanH5" are
                                    // opened here; others get no action in this handler.
                                    if (baichuan_h5 == null || !baichuan_h5.equals("baichuanH5")) {
                                        // 不是内嵌H5
                                        SystemUtil.openUrl(mContext, url_scheme);
                                    }
                                }
                            }));
                    adViewHolder.mIndicator.setViewPager(adViewHolder.mAdViewPager);
                } else {
                    adViewHolder.mAdViewPager.getAdapter().notifyDataSetChanged();
                }

                // Kept for onDestroy; auto scroll is restarted on every bind of the banner row.
                QualityMainActivity.this.adViewPager = adViewHolder.mAdViewPager;
                adViewHolder.mAdViewPager.startAutoScroll();
            } else if (holder instanceof GridMenuViewHolder) {
                Categories categories = (Categories) items.get(position).getData();
                ((GridMenuViewHolder) holder).imageView.setImageURI(Uri.parse(categories.getPic()));
            } else if (holder instanceof ColumnViewHolder){
                ColumnViewHolder columnViewHolder = (ColumnViewHolder)holder;
                QualityColumn column = (QualityColumn) items.get(position).getData();
                columnViewHolder.imageView.setImageURI(Uri.parse(column.getPic()));
                columnViewHolder.tvTitle.setText(column.getTitle());
                // The view count is shown as plain decimal text.
                columnViewHolder.tvSeeCount.setText(String.valueOf(column.getView_count()));
            }
        }

        public class ColumnViewHolder extends RecyclerView.ViewHolder{
            @Bind(R.id.imageView) SimpleDraweeView imageView;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvSeeCount) TextView tvSeeCount;

            public ColumnViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);

                this.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling and re-enabling both happen within this click, around starting
                        // the detail screen.
                        v.setEnabled(false);
                        int index = getAdapterPosition();
                        QualityColumn column = (QualityColumn) items.get(index).getData();
                        QualityDetailActivity.startInstance(mContext, column.getColumn_id(), column.getTitle(), null);
                        v.setEnabled(true);
                    }
                });
            }
        }

        public class AdViewHolder extends RecyclerView.ViewHolder {

            /**
             * Filled by ButterKnife.bind in the constructor; the indicator follows the pager once
             * it is attached in onBindItemViewHolder.
             */
            @Bind(R.id.indicatorListView) CircleIndicator mIndicator;
            @Bind(R.id.adViewPagerMainListView) AutoScrollViewPager mAdViewPager;

            public AdViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Ordinals serve as the view type ints (AD 0, MENU 1, COLUMN 2), so reordering changes the
     * values stored in items, and every use reads them through ordinal().
     */
    enum ViewType {VIEW_TYPE_AD, VIEW_TYPE_MENU, VIEW_TYPE_COLUMN}

}
