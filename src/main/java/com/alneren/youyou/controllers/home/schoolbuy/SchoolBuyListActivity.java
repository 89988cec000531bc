/*
 * Shows a paged grid or list of school-buy goods, filtered by a query taken from a link or a
 * category id, and ordered by a sort bar. It can be refreshed by swipe and extended by load-more.
 * bindParam fills the title, shop id and query string; onCreate binds the views, wires the sort
 * bar and recycler, then makes the first load. Every sort tap, swipe refresh and load-more ends in
 * loadGoods, which sends the current sortType and priceSortOrder and merges the reply into
 * goodsList, the list that both adapters, the span lookup and the item decoration read. The
 * options menu swaps between list and grid by changing viewType and reattaching an adapter.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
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
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.schoolbuy.GoodsItem;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SchoolBuyListActivity extends YCBaseFragmentActivity {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.linearSortSynthesizeForCategory)
    LinearLayout linearSortSynthesizeForCategory;
    @Bind(R.id.tvSortSynthesizeForCategory)
    TextView tvSortSynthesize;
    @Bind(R.id.viewSortSynthesizeForCategory)
    View viewSortSynthesize;
    @Bind(R.id.tvSalesPriorityForCategory)
    TextView tvSalesPriority;
    @Bind(R.id.viewSalesPriorityForCategory)
    View viewSalesPriority;
    @Bind(R.id.linearPriceForCategory)
    LinearLayout linearPrice;
    @Bind(R.id.tvPriceForCategory)
    TextView tvPrice;
    @Bind(R.id.ivPriceForCategory)
    ImageView ivPrice;
    @Bind(R.id.ivPriceUpForCategory)
    ImageView ivPriceUp;
    @Bind(R.id.ivPriceDownForCategory)
    ImageView ivPriceDown;
    @Bind(R.id.viewPriceForCategory)
    View viewPrice;

    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Filter sent with the goods request and to search: the whole query of a link, or
     * category_id=<id> for a category, else null.
     */
    private String queryString;

    /**
     * Only the price tap changes this, and the other sort taps leave it as it was, so it keeps its
     * last value after a switch to another sort.
     */
    private String priceSortOrder = "0";//价格排序状态（0.不排序:2.升序;1.降序）
    private String sortType = "1";//排序类型（1.默认排序;2.销量排序;3.价格排序）
    private String categoryTitle;//标题
    private String shopId;//商家id
    /**
     * Kept for SystemUtil.closeDialog inside the request callbacks, where this refers to the
     * callback object.
     */
    private Activity activity = this;
    /**
     * Single backing list for both adapters, the span lookup, the decoration and item clicks;
     * positions at or past its size are treated as extra full-width rows.
     */
    private List<GoodsItem> goodsList = new ArrayList<>();
    /**
     * Raised by each refresh load. A reply whose captured value no longer matches is dropped, so
     * only the latest refresh, and load-more started after it, updates the list.
     */
    private int loadGeneration;

    /**
     * Width in pixels of one of two columns after three space_component gaps; set in
     * computeGridImageHeight.
     */
    public int gridImageHeight = 0;

    private final int gridViewType = 2;
    private final int listViewType = 1;
    /**
     * Starts in grid mode. onOptionsItemSelected flips it, and the span lookup, decoration, holder
     * creation and menu all read it.
     */
    private int viewType = gridViewType;

    /**
     * Two instances of the same class. The layout a holder inflates follows viewType, not which of
     * these is attached.
     */
    GoodsListAdapter listAdapter = new GoodsListAdapter();
    GoodsListAdapter gridAdapter = new GoodsListAdapter();

    /**
     * Passes the category id and name as extras keyed categoryId and categoryName.
     */
    public static void startInstance(Context context, String categoryId, String categoryName) {
        Intent intent = new Intent();
        intent.setClass(context, SchoolBuyListActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("categoryName", categoryName);
        context.startActivity(intent);
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        Uri uri = this.getIntent().getData();
        if (uri != null && uri.getHost().equals("schoolBuyGoodsList")) {
            categoryTitle = uri.getQueryParameter("title");
            shopId = uri.getQueryParameter("shop_id");
            queryString = uri.getQuery();
        } else if (savedInstanceState != null && savedInstanceState.containsKey("categoryId")) {
            // startInstance: the category's goods, filtered as a link's query would name them
            categoryTitle = savedInstanceState.getString("categoryName");
            queryString = "category_id=" + savedInstanceState.getString("categoryId");
        } else if (savedInstanceState != null && savedInstanceState.containsKey("shop_id")) {
            shopId = savedInstanceState.getString("shop_id");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        computeGridImageHeight();

        this.setupListeners();
        this.setTitle(categoryTitle != null ? categoryTitle : "");
        loadGoods(true);
    }

    /**
     * 2 columns in screen
     */
    private void computeGridImageHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Two columns with a gap on each side and one between them. Example: 1080 px wide with
        // space_component at 24 px gives (1080 - 72) / 2 = 504 px.
        gridImageHeight = (metrics.widthPixels - (int) getResources().getDimension(R.dimen.space_component) * 3) / 2;
    }

    private void setupListeners() {
        // Default sort highlights its own label and underline and greys the others. It puts the
        // price icon back to the neutral arrow, so the next price tap starts again at ascending.
        linearSortSynthesizeForCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSortSynthesize.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary));
                viewSortSynthesize.setVisibility(View.VISIBLE);

                tvSalesPriority.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));
                viewSalesPriority.setVisibility(View.GONE);

                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));
                ivPrice.setVisibility(View.VISIBLE);
                ivPriceDown.setVisibility(View.GONE);
                ivPriceUp.setVisibility(View.GONE);
                viewPrice.setVisibility(View.GONE);

                sortType = "1";//1.默认排序;2.销量排序;3.价格排序
                loadGoods(true);
            }
        });

        // Same reset as default sort, but it highlights sales and sets sortType 2. The listener
        // sits on the TextView itself, so a tap must land on the label.
        tvSalesPriority.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvSortSynthesize.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));
                viewSortSynthesize.setVisibility(View.GONE);

                tvSalesPriority.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary));
                viewSalesPriority.setVisibility(View.VISIBLE);

                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));
                ivPrice.setVisibility(View.VISIBLE);
                ivPriceDown.setVisibility(View.GONE);
                ivPriceUp.setVisibility(View.GONE);
                viewPrice.setVisibility(View.GONE);

                sortType = "2";//1.默认排序;2.销量排序;3.价格排序
                loadGoods(true);
            }
        });

        // Price sort uses whichever arrow icon is visible as its current state and cycles: neutral
        // goes to ascending ("2", up arrow), ascending to descending ("1", down arrow), descending
        // back to ascending. Each branch leaves exactly one of the three icons visible.
        linearPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortType = "3";

                viewSortSynthesize.setVisibility(View.GONE);
                viewSalesPriority.setVisibility(View.GONE);
                viewPrice.setVisibility(View.VISIBLE);

                tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary));
                tvSortSynthesize.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));
                tvSalesPriority.setTextColor(ContextCompat.getColor(mContext, R.color.gl_background));

                if (ivPrice.getVisibility() == View.VISIBLE) {
                    priceSortOrder = "2";
                    ivPriceUp.setVisibility(View.VISIBLE);
                    ivPrice.setVisibility(View.GONE);
                    ivPriceDown.setVisibility(View.GONE);
                } else if (ivPriceUp.getVisibility() == View.VISIBLE) {
                    priceSortOrder = "1";
                    ivPriceUp.setVisibility(View.GONE);
                    ivPrice.setVisibility(View.GONE);
                    ivPriceDown.setVisibility(View.VISIBLE);
                } else if (ivPriceDown.getVisibility() == View.VISIBLE) {
                    priceSortOrder = "2";
                    ivPriceUp.setVisibility(View.VISIBLE);
                    ivPrice.setVisibility(View.GONE);
                    ivPriceDown.setVisibility(View.GONE);
                }
                loadGoods(true);
            }
        });

        //商品
        mRecyclerView.setAdapter(listAdapter);
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setEmptyView(emptyView);
        // Vertical scrolling is blocked while a swipe refresh runs, the time when goodsList may be
        // cleared and refilled.
        GridLayoutManager manager = new WrapContentGridLayoutManager(mContext, 2) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        // Extra rows past the goods take both columns. Goods take one column in grid mode and both
        // in list mode. Example with 5 goods in grid mode: positions 0 to 4 span 1, and position 5
        // spans 2.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int count = goodsList.size();
                return position >= count ? 2 : (viewType == gridViewType ? 1 : 2);
            }
        });
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // space_line is used only in list mode; grid mode uses fixed margins instead.
        mRecyclerView.addItemDecoration(new SpaceDecoration((int) getResources().getDimension(R.dimen.space_line)));
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Refresh and load-more both wait 500 ms before loading. loadGoods reads the swipe
                // flag and the adapter's loading flag at that point and opens no progress dialog
                // while either is still set.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(true);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(false);
                    }
                }, 500);
            }
        });
    }

    /**
     * 获取商品列表
     *
     * @param refresh 是否刷新
     */
    private void loadGoods(final boolean refresh) {
        // A dialog opens only when neither the swipe spinner nor the adapter's loading state is
        // on. Otherwise progressDialog is null, and that null is what later reaches closeDialog.
        final ProgressDialog progressDialog = !swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading() ? SystemUtil.showMtrlProgress(mContext) : null;

        // Refresh asks from offset 0, and load-more from the count already held. For example, 20
        // goods loaded gives offset 20.
        final int requestOffset = refresh ? 0 : goodsList.size();
        // Only refresh starts a new generation. Load-more shares the current one, so its reply is
        // dropped if a refresh began before it arrived.
        if (refresh) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        APISchoolBuyRequest.goodsList(mContext, requestOffset, queryString, sortType, priceSortOrder, "", shopId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object status, Object data) {
                // A reply from an earlier generation only closes its own dialog and leaves the
                // list and spinner alone. Example: default sort runs as generation 3, then price
                // sort as generation 4. When the generation-3 reply arrives late, it is ignored.
                if (generation != loadGeneration) {
                    SystemUtil.closeDialog(activity, progressDialog);
                    return;
                }
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progressDialog);
                // No data for a first page means no goods: the list is emptied and the empty view
                // shown.
                if (data == null && requestOffset == 0) {
                    goodsList.clear();
                    mRecyclerView.showEmptyView(true);
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Refresh replaces the list only after a reply passes the checks above, so the old
                // goods stay visible until then.
                if (refresh) {
                    goodsList.clear();
                }
                // From here, data can be null only on load-more with a non-zero offset, which
                // keeps the goods already loaded.
                if (data == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject json = (JSONObject) data;
                JSONArray array = json.optJSONArray("goods_list");
                // A reply without goods_list leaves the list as it is at this point: empty after a
                // refresh, unchanged after load-more.
                if (array == null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // Gson turns the array into GoodsItem objects, which are appended after any goods
                // kept.
                List<GoodsItem> List = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<GoodsItem>>() {
                }.getType());
                goodsList.addAll(List);

                // optInt gives 0 when total_count is missing or not numeric, which leads to the
                // blank branch below.
                int totalCount = json.optInt("total_count");

                if (totalCount == 0) {
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // Compares the whole held list with the server total. Example: with a total of 45,
                // holding 40 shows load-more; once the next 5 arrive, 45 >= 45 shows no more data.
                if (goodsList.size() >= totalCount) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }

                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object status, Object data) {
                SystemUtil.showFailureDialog(mContext, data);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, progressDialog);
            }
        });
    }

    /**
     * Adds space by position, and rows past the goods get none. In grid mode every good gets 8dp
     * above it. Each good takes one column, so even positions sit on the left and get 4dp on the
     * right, and odd positions sit on the right and get 4dp on the left, giving 8dp between
     * columns. In list mode only the bottom gets the space_line value passed in.
     */
    public class SpaceDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        SpaceDecoration(int space) {
            this.spacing = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildLayoutPosition(view);
            if (itemPosition >= goodsList.size()) return;

            // All four sides are reset first, because only some of them are set below.
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = 0;
            outRect.bottom = 0;
            if (viewType == gridViewType) {
                outRect.top = (int) getResources().getDimension(R.dimen.margin_8dp);
                if (itemPosition % 2 != 0) {
                    outRect.left = (int) getResources().getDimension(R.dimen.margin_4dp);
                }
                if (itemPosition % 2 == 0) {
                    outRect.right = (int) getResources().getDimension(R.dimen.margin_4dp);
                }
            } else {
                outRect.bottom = spacing;
            }
        }
    }

    /**
     * One class serves both modes. A holder's layout is chosen when the holder is created, from
     * the activity's viewType, so holders must not outlive a mode switch; that is why
     * onOptionsItemSelected clears the recycled pool.
     */
    protected class GoodsListAdapter extends ICRecyclerAdapter {
        /**
         * Nothing assigns this field, so it stays 0 and grid mode always makes the picture square.
         */
        private int imageHeightMode;

        /**
         * The three view ids must exist in both item layouts, since either layout is wrapped in
         * this holder.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {

            private SimpleDraweeView picture;
            private TextView title;
            private TextView price;

            GoodsViewHolder(View itemView) {
                super(itemView);
                picture = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsListItemAcross);
                title = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemAcross);
                price = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemAcross);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The adapter position can be NO_POSITION during a layout update, and
                        // goodsList may have shrunk after a refresh, so both cases are checked
                        // before get.
                        int pos = getAdapterPosition();
                        if (pos == RecyclerView.NO_POSITION || pos >= goodsList.size()) {
                            return;
                        }
                        GoodsItem proudItem = goodsList.get(pos);

                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("goods_id", proudItem.getGoods_id());
                        intent.putExtra("mType", 1);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // Reads the activity's viewType explicitly, because the parameter of the same name
            // hides it here and is not used.
            if (SchoolBuyListActivity.this.viewType == listViewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_across, parent, false);
                RecyclerView.ViewHolder viewHolder = new GoodsViewHolder(itemView);
                return viewHolder;
            } else {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_across_grid, parent, false);
                RecyclerView.ViewHolder viewHolder = new GoodsViewHolder(itemView);
                return viewHolder;
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsViewHolder) {
                final GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                GoodsItem proudItem = goodsList.get(position);

                viewHolder.picture.setScaleType(ImageView.ScaleType.FIT_XY);
                viewHolder.title.setText(proudItem.getTitle());
                // An empty price shows a fixed zero string. Otherwise the price is parsed as a
                // float, shortened by StringUtil.getDoubleNum and prefixed with the RMB string.
                viewHolder.price.setText(TextUtils.isEmpty(proudItem.getPrice()) ? "\u00a50" : String.format("%s%s", SchoolBuyListActivity.this.getString(R.string.RMB), StringUtil.getDoubleNum(Float.parseFloat(proudItem.getPrice())))
                );

                // Grid pictures are made square once laid out. Before the next draw the height is
                // set to the measured width, so 504 px wide gives 504 px high. The listener then
                // removes itself, so it runs once per bind.
                if (SchoolBuyListActivity.this.viewType == gridViewType && imageHeightMode == 0) {
                    viewHolder.picture.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams lp = viewHolder.picture.getLayoutParams();
                            lp.height = viewHolder.picture.getWidth();
                            viewHolder.picture.setLayoutParams(lp);
                            viewHolder.picture.getViewTreeObserver().removeOnPreDrawListener(this);
                            return true;
                        }
                    });
                }
                viewHolder.picture.setImageURI(Uri.parse(proudItem.getPic()));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.clear();
        MenuInflater inflater = getMenuInflater();
        if (viewType == listViewType) {
            inflater.inflate(R.menu.goods_list_type_grid, menu);
        } else {
            inflater.inflate(R.menu.goods_list_type_list, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Order of a mode switch: stop scrolling, set viewType, clear recycled holders built for
        // the old layout, remove the current child views, then attach an adapter. Fresh holders
        // are then created with the new layout, and the span lookup and decoration read the new
        // viewType during that layout.
        switch (item.getItemId()) {
            case R.id.action_type_list:
                mRecyclerView.stopScroll();
                viewType = listViewType;
                mRecyclerView.getRecycledViewPool().clear();
                mRecyclerView.removeAllViews();
                mRecyclerView.setAdapter(listAdapter);
                invalidateOptionsMenu();
                break;
            case R.id.action_type_grid:
                mRecyclerView.stopScroll();
                viewType = gridViewType;
                mRecyclerView.getRecycledViewPool().clear();
                mRecyclerView.removeAllViews();
                mRecyclerView.setAdapter(gridAdapter);
                invalidateOptionsMenu();
                break;
            // Search is opened with the current queryString passed as its query extra.
            case R.id.action_search: {
                Intent intent = new Intent();
                intent.putExtra("query", queryString);
                intent.setClass(mContext, SchoolBuySearchActivity.class);
                startActivity(intent);
                break;
            }
            case android.R.id.home: {
                this.finish();
                break;
            }
        }
        // Every item, handled or not, is reported as consumed.
        return true;
    }

}
