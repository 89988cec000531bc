/*
 * Searches goods by keyword and lists the matches in a paged RecyclerView. The keyword comes
 * either from the saved state at start or from the search bar through onSearchListener. In both
 * cases loadGoods sends the keyword, an item offset and a page size, and passes a non-null JSON
 * reply to renderGoods. renderGoods parses goods_list into goodsList, the list the adapter reads,
 * and uses total_count to decide whether load-more stays on. Pull-to-refresh restarts at offset 0
 * and replaces the list, load-more appends to it, and tapping a row opens ProductDetailActivity.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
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
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商城 搜索
 */
public class SearchGoodsCommodityInfoActivity extends YCBaseFragmentActivity implements SearchManage.SearchListener {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.edtSearch)
    EditText etSearch;      // 搜索输入框
    @Bind(R.id.lySearchView)
    View mSearchView;

    /**
     * One object is reused for every request, and each call overwrites page_index, keyword and
     * page_size in it.
     */
    JSONObject requestParams = new JSONObject();    // 请求参数
    private String keyword = "";    // 搜索关键词
    /**
     * Holds the last total_count from the server, which is compared with goodsList.size() to end
     * paging.
     */
    private int totalCount;
    /**
     * Holds the item offset of the most recent request and is rewritten by loadGoods before each
     * call.
     */
    private int pageIndex = 0;
    private Activity activity = this;

    private List<GoodsItem> goodsList = new ArrayList<>();  // 搜索到的商品集合

    /**
     * keyword comes from "mKey" when that key is present.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("mKey")) {
            keyword = savedInstanceState.getString("mKey");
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

        mRecyclerView.setAdapter(new GoodsListAdapter());
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            // Scrolling is disabled while the refresh spinner runs, so the list cannot move while
            // its contents are about to be replaced.
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers load half a second later; refresh passes true so the old items are
                // dropped when the reply arrives, while load-more passes false and requests from
                // the current list size.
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadGoods(false);
                    }
                }, 500L);
            }
        });


        // Puts the keyword into the search box with the cursor after its last character, then
        // fetches from offset 0, since goodsList is still empty.
        if (keyword.length() > 0) {
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.length());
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
        // The blocking progress dialog opens only when neither the refresh spinner nor the
        // load-more footer is already showing progress.
        if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading()) {
            progress = SystemUtil.showCircleProgress(mContext);
        }
        try {
            // page_index is an item offset: 0 for a refresh or a new search (which empties the
            // list), else the count already shown. keyword is sent even when empty.
            pageIndex = isRefresh ? 0 : goodsList.size();
            requestParams.put("page_index", pageIndex);
            requestParams.put("keyword", keyword);
            requestParams.put("page_size", Constants.PageSize);
            // An effectively final copy lets the callback capture it; it is null when no dialog
            // was opened.
            final ProgressDialog finalProgress = progress;
            APISchoolBuyRequest.goodsList(mContext, requestParams, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object object, Object message) {
                    SystemUtil.closeDialog(activity, finalProgress);
                    // A null reply only stops the refresh spinner; the list and footer stay as
                    // they were.
                    if (message != null) {   // 数据正常
                        renderGoods(message, isRefresh);
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(Object object, Object message) {
                    SystemUtil.closeDialog(activity, finalProgress);
                    // Stopping the spinner re-enables scrolling before the failure message is
                    // shown in a dialog.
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
        // The spinner is stopped first, so the early return on a null message also leaves the list
        // scrollable.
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
        // optInt gives 0 when total_count is missing.
        totalCount = json.optInt("total_count");
        JSONArray dataArr = json.optJSONArray("goods_list");
        // A missing goods_list counts as an empty page, so Gson still parses a valid array.
        if (dataArr == null) {
            dataArr = new JSONArray();
        }
        List<GoodsItem> goodsArr = ICGson.getInstance().fromJson(dataArr.toString(), new TypeToken<List<GoodsItem>>() {
        }.getType());

        goodsList.addAll(goodsArr);
        // With total_count 30 and 20 items held, a reply of 10 makes 30 and shows no more data;
        // any count that does not match exactly leaves load-more available.
        if (goodsList.size() == totalCount) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.showLoadMore();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearchListener(String keyword) {
        // Null or empty search text is ignored, and the current results stay.
        if (keyword != null && !keyword.equals("")) {
            this.keyword = keyword;
            // Resetting and clearing the list makes loadGoods(false) compute offset 0, and the
            // notify shows the emptied list at once.
            this.pageIndex = 0;
            goodsList.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            loadGoods(false);
        }
    }

    private class GoodsListAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_search, parent, false);
            // The click listener is attached once per created view and captures the holder, not a
            // position.
            final ViewHolder viewHolder = new ViewHolder(v);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击时取当前位置，视图会被复用
                    int position = viewHolder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String id = goodsList.get(position).getGoods_id();
                    Intent mIntent = new Intent(mContext, ProductDetailActivity.class);
                    mIntent.putExtra("goods_id", id);
                    mIntent.putExtra("mType", 1);
                    // Opens the detail screen with the goods id and mType 1, and expects no result
                    // back.
                    startActivity(mIntent);
                }
            });
            return viewHolder;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Positions at or beyond the list size are skipped and leave the holder unbound.
            if (position < goodsList.size()) {
                ViewHolder viewHolder = (ViewHolder) holder;
                GoodsItem goods = goodsList.get(position);

                // Universal Image Loader loads the picture URL into the ImageView using the
                // options from PictureUtil.getOptions(-1).
                ImageLoader.getInstance().displayImage(goods.getPic(), viewHolder.picture, PictureUtil.getOptions(-1));
                viewHolder.title.setText(goods.getTitle());
                // The price string is parsed as a float before formatting, so it must hold a
                // number; the currency string resource goes in front.
                viewHolder.price.setText(String.format("%s%s", getString(R.string.RMB),
                        StringUtil.getDoubleNum(Float.parseFloat(goods.getPrice()))));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        /**
         * Looks up the three row views once per holder, so binding does not repeat the lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView picture;
            private TextView title;
            private TextView price;

            public ViewHolder(View itemView) {
                super(itemView);
                picture = (ImageView) itemView.findViewById(R.id.ivGoodsListItemSearch);
                title = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemSearch);
                price = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemSearch);
            }
        }
    }
}
