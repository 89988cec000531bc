/*
 * Searches goods by keyword and shows them in a paged list that supports pull-to-refresh and
 * load-more. A keyword arrives either through bindParam from the launching bundle or through
 * onSearchListener when the user searches. loadGoods sends the shared requestParams with the
 * current list size as the offset. handleResult appends the parsed items and compares the list
 * size with total_count to decide whether more pages remain. GoodsAdapter renders goodsList, and a
 * tapped row opens the product detail screen with that item's goods_id.
 */
package com.alneren.youyou.controllers.home.teacher;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.customview.SearchManage;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.UTeacherGoods;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * U师商品搜索
 */

public class SearchUTeacherInfoActivity extends YCBaseFragmentActivity implements SearchManage.SearchListener {

    /**
     * Reused for every request; each loadGoods call overwrites keyword, page_index and page_size
     * before sending.
     */
    JSONObject requestParams = new JSONObject();
    private String keyword = "";
    /**
     * Holds an item offset, not a page number: 0 on refresh, otherwise the count of goods already
     * loaded.
     */
    private int pageIndex = 0;
    private Activity activity = this;
    /**
     * Backing data for GoodsAdapter; it is cleared by a refresh result or a new search and
     * appended to by handleResult.
     */
    private List<UTeacherGoods> goodsList = new ArrayList<>();
    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.lySearchView) View mSearchView;
    @Bind(R.id.recycler_view) ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.edtSearch) EditText etSearch;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_buy_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setTitle("");
        // Passes this activity, which implements SearchListener, so submitted keywords can reach
        // onSearchListener.
        new SearchManage().initSearch(this, mSearchView, null);
        mRecyclerView.setAdapter(new GoodsAdapter());
        // Blocks vertical scrolling while the refresh spinner shows, so the list cannot scroll
        // during a reload.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        // Both actions wait 500 ms before loading. A refresh restarts from offset 0, while load
        // more appends from the current list size.
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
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
        // If a keyword is already set, it is shown in the box with the cursor at its end and
        // searched at once. With an empty keyword the list stays empty until the user searches.
        if (keyword.length() > 0) {
            etSearch.setText(keyword);
            etSearch.setSelection(keyword.length());
            loadGoods(false);
        }


    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("mKey")) {
                keyword = bundle.getString("mKey");
            }
        }

    }

    private void loadGoods(final boolean refresh) {
        // Shows a blocking progress dialog only when neither the pull spinner nor the adapter's
        // load-more is already showing progress. Otherwise dialog is null and closeDialog receives
        // null.
        final ProgressDialog dialog = (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading()) ? SystemUtil.showMtrlProgress(mContext) : null;
        try {
            requestParams.put("keyword", keyword);
            // Example: with 20 goods loaded, load more asks from offset 20. A refresh asks from 0,
            // and handleResult clears the old items before adding the new ones.
            pageIndex = refresh ? 0 : goodsList.size();
            requestParams.put("page_index", pageIndex);
            requestParams.put("page_size", Constants.PageSize);
            APITeacherRequest.goods(mContext, requestParams, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object object, Object responseObject) {
                    SystemUtil.closeDialog(activity, dialog);
                    // A null response closes the dialog, stops the refresh spinner and leaves the list as it is.
                    swipeRefreshLayout.setRefreshing(false);
                    if (responseObject != null) {
                        handleResult(responseObject, refresh);
                    }
                }

                @Override
                public void onFailure(Object object, Object errorObject) {
                    // On failure the list is left unchanged and the error object is passed to
                    // showFailureDialog.
                    SystemUtil.closeDialog(activity, dialog);
                    swipeRefreshLayout.setRefreshing(false);
                    SystemUtil.showFailureDialog(mContext, errorObject);
                }
            });
        } catch (JSONException e) {
            // A JSONException from put is only printed, and no request is sent for that call.
            e.printStackTrace();
        }

    }

    /**
     * Expects a JSONObject holding total_count and an items array.
     */
    private void handleResult(Object responseObject, Boolean refresh) {
        swipeRefreshLayout.setRefreshing(false);
        // Clearing only once the response has arrived keeps the old items on screen while a
        // refresh is in flight.
        if (refresh) {
            goodsList.clear();
        }
        // After a refresh this still redraws, so the now empty list is shown.
        if (responseObject == null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
            return;
        }
        JSONObject result = (JSONObject) responseObject;
        int totalCount = result.optInt("total_count");
        JSONArray productArray = result.optJSONArray("items");
        Gson gson = ICGson.getInstance();
        Type type = new TypeToken<List<UTeacherGoods>>() {
        }.getType();
        // The TypeToken keeps the generic element type, so Gson builds a List of UTeacherGoods.
        List<UTeacherGoods> goods = gson.fromJson(productArray.toString(), type);
        /*设置商品列表*/
        goodsList.addAll(goods);
        // Example: if total_count is 45 and each page returns 20, the list holds 20 and then 40
        // and keeps offering load more. At 45 the footer switches to no more data.
        if (goodsList.size() >= totalCount) {
            mRecyclerView.showNoMoreData();
        } else {
            mRecyclerView.showLoadMore();
        }
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onSearchListener(String key) {
        // Null or empty keys are ignored. A new key empties the list on screen, and because the
        // list is empty, loadGoods(false) computes offset 0 and starts from the first item.
        if (key != null && !key.equals("")) {
            keyword = key;
            pageIndex = 0;
            goodsList.clear();
            mRecyclerView.getAdapter().notifyDataSetChanged();
            loadGoods(false);
        }
    }

    private class GoodsAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            // Row count comes straight from goodsList.
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, final int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_goods_search, viewGroup, false);
            // A single listener per created view reads the position from the tag, so a recycled
            // row opens the item it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 列表位置在绑定时存入 tag
                    int position = (Integer) v.getTag();
                    String UGoodsId = goodsList.get(position).getGoods_id();
                    Intent intent = new Intent(mContext, ProductDetailActivity.class);
                    intent.putExtra("goods_id", UGoodsId);
                    intent.putExtra("mType",2);
                    startActivity(intent);
                }
            });
            return new GoodsViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // Positions past the end of goodsList are left unbound.
            if (position < goodsList.size()) {
                GoodsViewHolder itemViewHolder = (GoodsViewHolder) viewHolder;
                UTeacherGoods uteachergoods = goodsList.get(position);
                // Stores the position that the click listener reads back.
                itemViewHolder.itemView.setTag(position);

                ImageLoader.getInstance().displayImage(uteachergoods.getPic(), itemViewHolder.goodsImage, PictureUtil.getOptions(-1));
                itemViewHolder.goodsTitle.setText(uteachergoods.getTitle());
                // Parses the price string as a float, formats it with getDoubleNum and prefixes
                // the RMB string resource.
                itemViewHolder.goodsPrice.setText(String.format("%s%s", getString(R.string.RMB), StringUtil.getDoubleNum(Float.parseFloat(uteachergoods.getPrice()))));
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every goods row shares the same view type.
            return 0;
        }

        class GoodsViewHolder extends RecyclerView.ViewHolder {

            private ImageView goodsImage;
            private TextView goodsTitle;

            private TextView goodsPrice;

            /**
             * Looks up the image, title and price views once, so binding only sets their content.
             */
            public GoodsViewHolder(View itemView) {
                super(itemView);
                goodsImage = (ImageView) itemView.findViewById(R.id.ivGoodsListItemSearch);
                goodsTitle = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemSearch);
                goodsPrice = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemSearch);
            }
        }
    }
}
