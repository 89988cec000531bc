/*
 * Searches second-hand goods by keyword and lists the results page by page. A keyword arrives
 * either through bindParam at launch or through onSearchListener. loadGoods sends keyword, offset
 * and page size to the secondhand API, and handleResult appends the parsed goods to goodsList,
 * which GoodsListAdapter renders. Pull-to-refresh and load-more from ICRecyclerView both call
 * loadGoods after a short delay. Tapping a row opens the detail screen for its info_id.
 */
package com.alneren.youyou.controllers.home.secondhand;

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
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.customview.SearchManage;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.SecondHandGoods;
import com.alneren.youyou.service.APISecondhandRequest;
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
 * @Description ：搜索出来的二手物品的信息
 *
 */

public class SearchSchoolSecondInfoActivity extends YCBaseFragmentActivity implements SearchManage.SearchListener {
  @Bind(R.id.edtSearch)
  EditText etSearch;
  @Bind(R.id.recycler_view)
  ICRecyclerView mRecyclerView;
  @Bind(R.id.lySearchView)
  View mSearchView;
  @Bind(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.tool_bar)
  Toolbar toolbar;
  /**
   * One JSON object is reused for every request; each call overwrites all three keys before
   * sending.
   */
  JSONObject params = new JSONObject();
  private String keyword = "";
  private int pageIndex = 0;
  /**
   * Refers to this activity from inside the request callbacks, so the progress dialog can be
   * closed against it.
   */
  private Activity self = this;
  List<SecondHandGoods> goodsList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_school_buy_search);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    toolbar.setTitle("");
    // 初始化SearchView，设置触发事件
    SearchManage searchManage = new SearchManage();
    searchManage.initSearch(this, mSearchView, null);
    mRecyclerView.setAdapter(new GoodsListAdapter());
    // Vertical scrolling is blocked while a pull refresh runs, so the list cannot be dragged while
    // goodsList is being cleared and refilled.
    mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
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
        // Both actions wait 500 ms before loading; refresh restarts at offset 0, while load more
        // continues after the rows already held.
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
    // When a keyword came in through the mKey parameter, it is shown in the search box with the
    // cursor at its end and the first page is requested; with the list still empty,
    // loadGoods(false) starts at offset 0.
    if (keyword.length() > 0) {
      etSearch.setText(keyword);
      etSearch.setSelection(keyword.length());
      loadGoods(false);
    }
  }

  @Override
  protected void bindParam(@android.support.annotation.Nullable Bundle params) {
    if (params != null && params.containsKey("mKey")) {
      keyword = params.getString("mKey");
    }
  }


  /**
   * 加载搜索到的二手物品数据
   *
   * @param isRefresh 判断是否是刷新
   */
  private void loadGoods(boolean isRefresh) {
    ProgressDialog progress = null;
    // A blocking progress circle appears only when neither the pull-refresh spinner nor the
    // load-more footer is already showing progress; otherwise progress stays null and is passed as
    // null to closeDialog.
    if (!swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading()) {
      progress = SystemUtil.showCircleProgress(mContext);
    }
    try {
      // page_index is an offset: 0 for a refresh or a new search, else the rows already shown
      pageIndex = isRefresh ? 0 : goodsList.size();
      params.put("page_index", pageIndex);
      params.put("keyword", keyword);
      params.put("page_size", Constants.PageSize);
      final ProgressDialog finalProgress = progress;
      final boolean finalIsRefresh = isRefresh;
      APISecondhandRequest.secondhand(mContext, params, new ICHttpManager.HttpServiceRequestCallBack() {
        @Override
        public void onSuccess(Object object, Object data) {
          SystemUtil.closeDialog(self, finalProgress);
          // A success without data only stops the refresh spinner and leaves the list as it is.
          if (data != null) {
            handleResult(data, finalIsRefresh);
          } else {
            swipeRefreshLayout.setRefreshing(false);
          }
        }

        @Override
        public void onFailure(Object errCode, Object errMsg) {
          SystemUtil.closeDialog(self, finalProgress);
          swipeRefreshLayout.setRefreshing(false);
          // On failure the spinner stops and the error message is shown, while goodsList keeps its
          // previous rows.
          SystemUtil.showFailureDialog(mContext, errMsg);
        }
      });
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  private void handleResult(Object data, Boolean isRefresh) {
    swipeRefreshLayout.setRefreshing(false);
    int total_count = 0;
    // A refresh drops the old rows before the new page is appended, so afterwards the list holds
    // only the first page.
    if (isRefresh) {
      goodsList.clear();
    }
    if (data == null) {
      mRecyclerView.getAdapter().notifyDataSetChanged();
      return;
    }
    JSONObject result = (JSONObject) data;
    total_count = result.optInt("total_count");
    JSONArray secondhands = result.optJSONArray("secondhands");
    Type type = new TypeToken<List<SecondHandGoods>>() {
    }.getType();
    // The secondhands array is converted to SecondHandGoods objects with Gson, using the TypeToken
    // list type.
    List<SecondHandGoods> newsList = ICGson.getInstance().fromJson(secondhands.toString(), type);
    goodsList.addAll(newsList);
    // The rows held are compared with total_count. For example, total 8 with 8 held shows no
    // more data. Total 30 with 20 held offers load more.
    if (goodsList.size() >= total_count) {
      mRecyclerView.showNoMoreData();
    } else {
      mRecyclerView.showLoadMore();
    }
    mRecyclerView.getAdapter().notifyDataSetChanged();
  }

  @Override
  public void onSearchListener(String keyword) {
    // An empty or null keyword is ignored, and the current results stay.
    if (keyword == null || keyword.equals("")) {
      return;
    }
    this.keyword = keyword;
    pageIndex = 0;
    goodsList.clear();
    // The adapter is told at once, so the old results disappear before the request returns.
    mRecyclerView.getAdapter().notifyDataSetChanged();
    // With the list cleared, loadGoods(false) computes offset 0, so the new search starts from its
    // first page.
    loadGoods(false);
  }

  private class GoodsListAdapter extends ICRecyclerAdapter {

    @Override
    public int getBasicItemCount() {
      return goodsList.size();
    }

    @Override
    public int getBasicItemViewType(int position) {
      // All rows share one view type.
      return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_goods_search, parent, false);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 条目位置在绑定时记录在itemView的tag中
          if (!(v.getTag() instanceof Integer)) {
            // A view that has no position tag yet ignores the click.
            return;
          }
          int position = (Integer) v.getTag();
          String info_id = goodsList.get(position).getInfo_id();
          // info_id is a string in the model and is parsed to an int for the detail screen.
          SecondHandInfoActivity.startInstance(mContext, Integer.parseInt(info_id));
        }
      });
      return new GoodsViewHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      // Positions beyond goodsList are left unbound; rows in range record their position in the
      // tag for the click handler.
      if (position < goodsList.size()) {
        GoodsViewHolder viewHolder = (GoodsViewHolder) holder;
        viewHolder.itemView.setTag(position);
        // 获取该位置的商品信息
        SecondHandGoods goodsInfo = goodsList.get(position);
        ImageLoader.getInstance().displayImage(goodsInfo.getPic(), viewHolder.picView, PictureUtil.getOptions(-1));
        viewHolder.titleView.setText(goodsInfo.getTitle());
        // The price string is parsed as a float, formatted by StringUtil.getDoubleNum and prefixed
        // with the currency string.
        viewHolder.priceView.setText(String.format("%s%s", getString(R.string.RMB),
            StringUtil.getDoubleNum(Float.parseFloat(goodsInfo.getPrice()))));
      }
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {
      private ImageView picView;
      private TextView titleView;
      private TextView priceView;

      public GoodsViewHolder(View itemView) {
        super(itemView);
        picView = (ImageView) itemView.findViewById(R.id.ivGoodsListItemSearch);
        titleView = (TextView) itemView.findViewById(R.id.tvTitleGoodsListItemSearch);
        priceView = (TextView) itemView.findViewById(R.id.tvPriceGoodsListItemSearch);
      }
    }
  }
}
