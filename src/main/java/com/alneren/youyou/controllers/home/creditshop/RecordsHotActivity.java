/*
 * Lists hot credit-shop goods in a paged, pull-to-refresh list. `loadRecords` fetches a page
 * starting at an offset taken from the current list size, or 0 on refresh. On success it replaces
 * or extends the shared `goodsList` and tells the list whether more pages exist.
 * `CreditHotAdapter` draws rows straight from `goodsList`, and a row tap or its redeem button
 * opens the goods detail screen by goods id. The refresh and load-more handlers set `isRefresh`
 * first, then call `loadRecords` after a 500 ms delay.
 */
package com.alneren.youyou.controllers.home.creditshop;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.CreditGoods;
import com.alneren.youyou.service.APICreditRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordsHotActivity extends YCBaseFragmentActivity {
  @Bind(R.id.tool_bar)
  Toolbar toolbar;
  @Bind(R.id.swipe_refresh_layout)
  SwipeRefreshLayout swipeRefreshLayout;
  @Bind(R.id.recycler_view)
  ICRecyclerView recyclerView;
  @Bind(R.id.empty_view)
  TextView emptyView;

  /**
   * Shared by the loader, the adapter and the row click handlers, all of which index it by adapter
   * position.
   */
  private List<CreditGoods> goodsList = new ArrayList<>();
  /**
   * Set only when the list is empty at request time, so later page loads run without a dialog.
   */
  private ProgressDialog progressDialog;

  /**
   * Read by `loadRecords` to pick offset 0 or the current list size; the action handlers set it
   * just before each call.
   */
  private boolean isRefresh;
  /**
   * Offset of the latest request. Each success callback reads its own copy of the value taken
   * when its request was sent.
   */
  int offset;
  /**
   * Server-reported total used to decide whether to show the load-more footer or the no-more
   * footer.
   */
  private int totalCount;

  @Override
  protected void bindParam(Bundle bundle) {}

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_records);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    initRecyclerView();
    loadRecords();
  }

  private void loadRecords() {
    progressDialog = goodsList.size() == 0 ? SystemUtil.showCircleProgress(mContext) : null;
    // Example: with 20 goods loaded, a load-more requests offset 20, while a refresh requests
    // offset 0.
    offset = isRefresh ? 0 : goodsList.size();
    final int requestOffset = offset;
    APICreditRequest.fetchHotRecordsList(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
      @Override
      public void onSuccess(Object o, Object obj) {
        swipeRefreshLayout.setRefreshing(false);
        SystemUtil.closeDialog(RecordsHotActivity.this, progressDialog);

        // A null reply to a first-page request clears the list and shows the empty view.
        if (obj == null && requestOffset == 0) {
          goodsList.clear();
          recyclerView.showEmptyView(true);
          recyclerView.getAdapter().notifyDataSetChanged();
          return;
        }

        // A null reply to a later page keeps the loaded goods and only redraws.
        if (obj == null) {
          recyclerView.getAdapter().notifyDataSetChanged();
          return;
        }
        JSONObject jsonObject = (JSONObject) obj;
        totalCount = jsonObject.optInt("total_count");
        JSONArray jsonArray = jsonObject.optJSONArray("goodsList");
        // The array is mapped to CreditGoods with Gson; the key "goodsList" must match the server
        // reply.
        List<CreditGoods> records = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<CreditGoods>>() {}.getType());
        // The list is cleared only now, after the data has arrived, so a refresh keeps the old
        // rows visible until it succeeds.
        if (requestOffset == 0) {
          goodsList.clear();
        }
        goodsList.addAll(records);
        // Example: with a total of 45, holding 40 goods shows load-more, and reaching 45 shows the
        // no-more footer.
        if (goodsList.size() >= totalCount) {
          recyclerView.showNoMoreData();
        } else {
          recyclerView.showLoadMore();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
      }

      @Override
      public void onFailure(Object o, Object obj) {
        swipeRefreshLayout.setRefreshing(false);
        SystemUtil.closeDialog(RecordsHotActivity.this, progressDialog);
      }
    });
  }


  private void initRecyclerView() {
    recyclerView.setAdapter(new CreditHotAdapter());
    // Vertical scrolling is disabled while a refresh is running.
    recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
      @Override
      public boolean canScrollVertically() {
        return !swipeRefreshLayout.isRefreshing();
      }
    });
    recyclerView.setEmptyView(emptyView);
    recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
    recyclerView.setEnableLoadMore(true);
    // Each row gets 8dp-based spacing below it through HotItemDecoration.
    recyclerView.addItemDecoration(new HotItemDecoration((int) getResources().getDimension(R.dimen.margin_8dp)));
    recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
      @Override
      public void onRefresh() {
        super.onRefresh();
        // The 500 ms post lets the refresh indicator show before the request starts.
        recyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            // This must be set before `loadRecords`, which reads it to choose offset 0.
            isRefresh = true;
            loadRecords();
          }
        }, 500);
      }

      @Override
      public void onLoadMore() {
        super.onLoadMore();
        recyclerView.postDelayed(new Runnable() {
          @Override
          public void run() {
            // False makes `loadRecords` use the current list size as the offset.
            isRefresh = false;
            loadRecords();
          }
        }, 500);
      }
    });
  }

  /**
   * Adds `spacing` pixels below every item and no other margin.
   */
  public class HotItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public HotItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      super.getItemOffsets(outRect, view, parent, state);
      outRect.top = 0;
      outRect.left = 0;
      outRect.right = 0;
      outRect.bottom = spacing;
    }
  }


  /**
   * Reports `goodsList.size()` as its item count; ICRecyclerAdapter is relied on for any footer
   * rows.
   */
  public class CreditHotAdapter extends ICRecyclerAdapter {

    @Override
    public int getBasicItemCount() {
      return goodsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
      View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_credit_goods, parent, false);
      return new RecordsHolder(itemView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder instanceof RecordsHolder) {
        RecordsHolder recordsHolder = (RecordsHolder) holder;
        CreditGoods goods = goodsList.get(position);
        recordsHolder.imageView.setImageURI(Uri.parse(goods.getPic()));
        recordsHolder.tvTitle.setText(goods.getName());
        recordsHolder.tvCreditCount.setText(String.valueOf(goods.getCredit()));

        recordsHolder.tvLimit.setVisibility(goods.is_purchase() ? View.VISIBLE : View.GONE);
        // Status "0" disables tvSwap and sets one label, while "1" enables it with another; any
        // other status leaves tvSwap's enabled state and text unchanged.
        if (!TextUtils.isEmpty(goods.getStatus()) && goods.getStatus().equals("0")) {
          recordsHolder.tvSwap.setEnabled(false);
          recordsHolder.tvSwap.setText("已兑完");
        } else if (!TextUtils.isEmpty(goods.getStatus()) && goods.getStatus().equals("1")) {
          recordsHolder.tvSwap.setEnabled(true);
          recordsHolder.tvSwap.setText("立即兑换");
        }
      }
    }

    @Override
    public int getBasicItemViewType(int position) {
      // Every data row uses the single view type 0.
      return 0;
    }


    public class RecordsHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.image)
      SimpleDraweeView imageView;
      @Bind(R.id.tvTitle)
      TextView tvTitle;
      @Bind(R.id.tvCreditCount)
      TextView tvCreditCount;
      @Bind(R.id.tvSwap)
      TextView tvSwap;
      @Bind(R.id.tvLimit)
      TextView tvLimit;

      public RecordsHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // NO_POSITION means the row is no longer bound, for example mid-removal, so the tap is
            // dropped.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              return;
            }
            CreditGoods goods = goodsList.get(position);
            // Goods with status "0" ignore row taps.
            if (!TextUtils.isEmpty(goods.getStatus()) && goods.getStatus().equals("0")) {
              return;
            }
            RecordsGoodsInfoActivity.startInstance(mContext, goods.getGoods_id(), null);
          }
        });
        tvSwap.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // The button is disabled during the call and re-enabled on both exits; unlike a row
            // tap, it skips the status check.
            v.setEnabled(false);
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
              v.setEnabled(true);
              return;
            }
            CreditGoods goods = goodsList.get(position);
            RecordsGoodsInfoActivity.startInstance(mContext, goods.getGoods_id(), null);
            v.setEnabled(true);
          }
        });
      }
    }
  }

}
