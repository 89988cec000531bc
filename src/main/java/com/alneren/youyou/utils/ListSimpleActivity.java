/*
 * Shows a paged list of quality columns for one category, fetched with
 * APIQualityRequest.fetchSecondColumnsList and drawn by QualityColumnsAdapter inside an
 * ICRecyclerView. onCreate binds the views, sets up the refresh and load-more handlers in
 * initViews, and starts the first load. After that, loads come from pull-to-refresh or from
 * reaching the end of the list, each after a 500 ms delay. The columns list is the one store that
 * the adapter and the click handler read: a first-page load clears it and later pages append to
 * it. When the response has a share object, the share menu item appears; it opens a
 * SharePopupWindow, and this activity handles the chosen item as its ShareCallback.
 */
package com.alneren.youyou.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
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
import com.alneren.youyou.controllers.base.view.decoration.DividerItemDecoration;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.goodProduct.QualityCommentActivity;
import com.alneren.youyou.controllers.home.goodProduct.QualityDetailActivity;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.QualityColumn;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListSimpleActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback{
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    /**
     * Items loaded so far, in server order; its size is the offset of the next page.
     */
    private List<QualityColumn> columns = new ArrayList<>();
    /**
     * The number of columns the server reports for the category; it is compared with
     * columns.size() to choose between the load-more footer and no-more-data.
     */
    private int totalCount;
    int offset;
    private String categoryId;
    /**
     * Set just before loadColumns by the refresh and load-more handlers; true restarts from offset
     * 0.
     */
    private boolean refreshing;
    /**
     * The share object from the last successful response; it is null until then, or when the
     * response has none, and that keeps the options menu empty.
     */
    private JSONObject shareInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_columns);
        ButterKnife.bind(this);
        initViews();
        loadColumns();
    }

    /**
     * When requestCode is non-null, context must be an Activity, because it is cast to one to call
     * startActivityForResult; otherwise any Context works.
     */
    public static void startInstanceFromAc(Context context, String categoryId, Integer requestCode){
        Intent i = new Intent(context, ListSimpleActivity.class);
        i.putExtra("category_id", categoryId);
        if (requestCode != null){
            ((Activity)context).startActivityForResult(i, requestCode);
        }else {
            context.startActivity(i);
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("category_id");
        }
        // Read after the saved state, so a category_id from a qualityColumns link replaces a
        // restored one.
        Uri uri = getIntent().getData();
        if (uri != null && uri.getHost().equals("qualityColumns")) {
            categoryId = uri.getQueryParameter("category_id");
        }
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow pw, int shareItemIndex) {
        // Only reachable through the menu item, which exists only while shareInfo is non-null;
        // optString gives an empty string for any missing key.
        ShareUtil.shareToSocial(mContext, pw, shareItemIndex, shareInfo.optString("share_url"),
                shareInfo.optString("share_title"), shareInfo.optString("share_content"),
                shareInfo.optString("share_pic"), 4);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false leaves the menu unshown; the invalidateOptionsMenu call in loadColumns
        // reruns this once shareInfo has arrived.
        if (shareInfo != null){
            getMenuInflater().inflate(R.menu.share, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share){
            SharePopupWindow pw = new SharePopupWindow(mContext, getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.store_share_items), false, this, null);
            pw.show(findViewById(android.R.id.content));
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadColumns() {
        // The blocking progress dialog appears only when nothing is loaded yet, so progress is
        // null for refreshes and later pages.
        final ProgressDialog progress = columns.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // Example: with 20 columns shown, load-more requests offset 20 and refresh requests offset
        // 0.
        offset = refreshing ? 0 : columns.size();
        // Captured so the callback uses the offset of this request even if another load changes
        // the field first.
        final int requestOffset = offset;
        APIQualityRequest.fetchSecondColumnsList(mContext, offset, categoryId,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object result) {
                        SystemUtil.closeDialog(ListSimpleActivity.this, progress);
                        swipeRefreshLayout.setRefreshing(false);
                        SystemUtil.closeDialog(ListSimpleActivity.this, progress);
                        // A null result for the first page shows the empty view; for a later page
                        // it only refreshes the list and keeps the items already loaded.
                        if (result == null && requestOffset == 0) {
                            recyclerView.showEmptyView(true);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        } else if (result == null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        }
                        JSONObject jsonRes = (JSONObject) result;
                        totalCount = jsonRes.optInt("total_count");
                        JSONArray jaColumns = jsonRes.optJSONArray("columns");
                        shareInfo = jsonRes.optJSONObject("share");
                        invalidateOptionsMenu();
                        List<QualityColumn> columnList = ICGson.getInstance().fromJson(jaColumns.toString(),
                                new TypeToken<List<QualityColumn>>(){}.getType());
                        // A first-page result replaces the list instead of appending to it, so a
                        // refresh does not repeat items.
                        if (requestOffset == 0) columns.clear();
                        columns.addAll(columnList);
                        recyclerView.getAdapter().notifyDataSetChanged();
                        // Example: with total_count 45, reaching 40 items shows the load-more
                        // footer, and reaching 45 shows no more data.
                        if (columns.size() >= totalCount) {
                            recyclerView.showNoMoreData();
                        } else {
                            recyclerView.showLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Object errorMsg) {
                        // A failure keeps the current items; the dialog and the refresh spinner
                        // are dismissed before the error is shown.
                        SystemUtil.closeDialog(ListSimpleActivity.this, progress);
                        swipeRefreshLayout.setRefreshing(false);
                        SystemUtil.showFailureDialog(mContext, errorMsg);
                    }
                });

    }

    private void initViews() {
        setSupportActionBar(toolbar);
        // The spinner is on from the start to cover the first load; onSuccess or onFailure turns
        // it off.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setAdapter(new QualityColumnsAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext){
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while a refresh runs.
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext,
                1, false, true));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler(){
            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Set inside the delayed task, right before loadColumns reads it.
                        refreshing = true;
                        loadColumns();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = false;
                        loadColumns();
                    }
                }, 500);
            }
        });
    }

    public class QualityColumnsAdapter extends ICRecyclerAdapter {
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int basicItemType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quality_column,
                    parent, false);
            View imageView = view.findViewById(R.id.imageView);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // The item image height comes from SystemUtil.getHeightPxByRatio with 400 and 200 and
            // is set once, when the holder is created.
            lp.height = SystemUtil.getHeightPxByRatio(parent.getContext(), 400, 200);
            imageView.setLayoutParams(lp);
            return new ColumnViewHolder(view);
        }

        @Override
        public int getBasicItemCount() {
            return columns.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // All rows share one view type.
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int i) {
            if (holder instanceof ColumnViewHolder) {
                ColumnViewHolder viewHolder = (ColumnViewHolder) holder;
                // i indexes columns directly, which matches getBasicItemCount returning
                // columns.size().
                QualityColumn column = columns.get(i);
                viewHolder.imageView.setImageURI(Uri.parse(column.getPic()));
                viewHolder.tvTitle.setText(column.getTitle());
                viewHolder.tvSeeCount.setText(String.valueOf(column.getView_count()));
            }
        }
        class ColumnViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.imageView)
            SimpleDraweeView imageView;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvSeeCount)
            TextView tvSeeCount;

            ColumnViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The image is disabled while the detail activity is started and is
                        // enabled again right after.
                        v.setEnabled(false);
                        // getAdapterPosition gives the row's index into columns at click time, not
                        // the index it had when it was bound.
                        int position = getAdapterPosition();
                        QualityColumn column = columns.get(position);
                        QualityDetailActivity.startInstance(mContext, column.getColumn_id(),
                                column.getTitle(), null);
                        v.setEnabled(true);
                    }
                });
            }
        }
    }
}
