/*
 * Shows a searchable, paged list of goods: a keyword from the search bar triggers a request, and
 * the JSON reply is parsed into GoodsItem objects that a RecyclerView adapter renders.
 * onSearchListener, pull-to-refresh and load-more all lead into loadGoods, which sends the item
 * offset of the next page and passes a non-null reply to renderGoods. renderGoods replaces or
 * extends goodsList, the one list that both the adapter and the paging logic read, then tells the
 * view whether more data remains. Tapping a row opens ProductDetailActivity for that item.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.customview.SearchManage;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.schoolbuy.GoodsItem;
import com.alneren.youyou.service.APISchoolBuyRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校购 搜索
 */
public class SchoolBuySearchActivity extends YCBaseFragmentActivity implements SearchManage.SearchListener {
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.edtSearch)
    EditText etSearch;
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.lySearchView)
    View mSearchView;

    /**
     * The same object is reused by every request, so keys put once (keyword, query) stay in it for
     * later calls, while page_index is overwritten each time.
     */
    JSONObject requestParams = new JSONObject();    // 请求参数
    private String keyword = "";    // 搜索关键词
    private Activity activity = this;
    private List<GoodsItem> goodsList = new ArrayList<>();  // 搜索到的商品集合
    /**
     * This optional filter is copied into each request when non-empty; it is filled only from the
     * saved state in bindParam.
     */
    private String query = "";

    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("query")) {
            query = savedInstanceState.getString("query");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_search);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        toolbar.setTitle("");

        new SearchManage().initSearch(this, mSearchView, null);

        mRecyclerView.setAdapter(new SearchResultAdapter());
        // The empty view appears through showEmptyView when a first-page request returns no data.
        mRecyclerView.setEmptyView(emptyView);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            // Vertical scrolling is blocked while the swipe refresh spinner is active, so the list
            // cannot be scrolled while its contents are about to be replaced.
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, false,
                (int) getResources().getDimension(R.dimen.space_line)));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The load runs half a second later on this thread's looper; refresh passes true,
                // so renderGoods drops the old items before adding the new ones.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(true);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Load-more passes false, so the request offset is the number of items already in
                // goodsList.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(false);
                    }
                }, 500L);
            }
        });

        // Loads at once only if keyword already holds text here; keyword is otherwise set only by
        // onSearchListener.
        if (keyword.length() > 0) {
            etSearch.setText(keyword);
            loadGoods(false);
        }
    }

    /**
     * 加载商品列表
     *
     * @param isRefresh 是否重加载
     */
    private void loadGoods(final boolean isRefresh) {
        ProgressDialog progress = null;
        if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading()) {    // 刷新和加载视图不开启提示框
            progress = SystemUtil.showCircleProgress(mContext);
        }
        // This is an item offset, not a page number: with 20 items shown, load-more sends 20,
        // while a refresh always sends 0.
        final int pageStart = isRefresh ? 0 : goodsList.size();    // 请求开始索引
        try {
            if (keyword.length() > 0)
                requestParams.put("keyword", keyword);
            // The shop list's filter ("query") narrows the search to that shop.
            if (!TextUtils.isEmpty(query))
                requestParams.put("query", query);
            requestParams.put("page_index", pageStart);
            // An effectively final copy lets the anonymous callback capture it; it is null when no
            // dialog was opened above.
            final ProgressDialog finalProgress = progress;
            APISchoolBuyRequest.goodsList(mContext, requestParams, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object object, Object message) {
                    SystemUtil.closeDialog(activity, finalProgress);
                    // A null reply to the first page means no results, so the list is emptied and
                    // the empty view shown; a null reply for a later page leaves the list and
                    // footer as they are.
                    if (message == null && pageStart == 0) {
                        swipeRefreshLayout.setRefreshing(false);
                        goodsList.clear();
                        mRecyclerView.showEmptyView(true);
                        mRecyclerView.getAdapter().notifyDataSetChanged();
                    } else if (message != null) {   // 数据正常
                        // isRefresh decides whether the old items are discarded first; a new
                        // search has already emptied the list in onSearchListener.
                        renderGoods(message, isRefresh);
                    }
                }

                @Override
                public void onFailure(Object object, Object message) {
                    SystemUtil.closeDialog(activity, finalProgress);
                    // Stops the refresh spinner so the list can scroll again, then reports the
                    // failure message in a dialog.
                    swipeRefreshLayout.setRefreshing(false);
                    SystemUtil.showFailureDialog(mContext, message);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示商品
     *
     * @param message 要显示的数据
     * @param isClear 是否清空已有数据
     */
    private void renderGoods(Object message, Boolean isClear) {
        // The spinner is stopped before anything else, so even the early return on a null message
        // leaves the list scrollable.
        swipeRefreshLayout.setRefreshing(false);
        if (isClear) {
            goodsList.clear();
        }
        if (message == null) {    // 数据异常
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        // 获取数据
        JSONObject json = (JSONObject) message;
        // optInt yields 0 when total_count is absent.
        int totalCount = json.optInt("total_count");
        JSONArray dataArr = json.optJSONArray("goods_list");
        // A missing goods_list is treated as an empty page, so the Gson parse still receives a
        // valid array.
        if (dataArr == null) {
            dataArr = new JSONArray();
        }
        List<GoodsItem> goodsArr = ICGson.getInstance().fromJson(dataArr.toString(), new TypeToken<List<GoodsItem>>() {
        }.getType());

        goodsList.addAll(goodsArr);
        // Paging ends only on an exact match: with total_count 45 and 40 items held, a page of 5
        // brings the list to 45 and the footer switches to no more data; any other count keeps
        // load-more enabled.
        if (goodsList.size() == totalCount) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.showLoadMore();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearchListener(String keyword) {
        // Null or empty text is ignored, leaving the current results in place.
        if (keyword != null && !keyword.equals("")) {
            this.keyword = keyword;
            // Clearing first makes loadGoods(false) send offset 0, and the notify shows the
            // emptied list straight away.
            goodsList.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            loadGoods(false);
        }
    }

    /**
     * 搜索结果 适配器
     */
    private class SearchResultAdapter extends ICRecyclerAdapter {
        /**
         * The adapter reads goodsList directly, so every change to that list must be followed by a
         * notify call, as the load and render paths do.
         */
        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_search, parent, false);
            return new GoodsViewHolder(v);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or beyond the list size are skipped and leave the holder unbound.
            if (position < goodsList.size()) {
                GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
                GoodsItem goods = goodsList.get(position);

                // The picture URL string is parsed into a Uri for the drawee view, and the price
                // is prefixed with the currency string resource.
                viewHolder.picture.setImageURI(Uri.parse(goods.getPic()));
                viewHolder.title.setText(goods.getTitle());
                viewHolder.price.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(goods.getPrice())));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        /**
         * Each holder looks up its three row views and attaches its click listener once, when it
         * is created.
         */
        class GoodsViewHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView picture;
            private TextView title;
            private TextView price;

            public GoodsViewHolder(View itemView) {
                super(itemView);

                picture = (SimpleDraweeView) itemView.findViewById(R.id.ivGoodsListItemSearch);
                title = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemSearch);
                price = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemSearch);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time because a recycled holder may now
                        // show a different item; NO_POSITION means the holder is no longer tied to
                        // an item, so the click is dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        String id = goodsList.get(position).getGoods_id();
                        Intent mIntent = new Intent(mContext, ProductDetailActivity.class);
                        mIntent.putExtra("goods_id", id);
                        mIntent.putExtra("mType", 1);
                        // Request code 1014 means the detail screen's result is delivered back to
                        // this activity.
                        startActivityForResult(mIntent, 1014);
                    }
                });
            }
        }
    }
}
