/*
 * Shows a paged list of quality columns for one category, with pull-to-refresh, load-more and a
 * share action. bindParam supplies categoryId, and onCreate binds views, wires up the list and
 * starts the first loadColumns. The refresh and load-more handlers set refreshRequested and call
 * loadColumns again after a delay. The response callback replaces or appends to the shared columns
 * list, which the adapter reads directly. It also stores shareInfo, which decides whether the
 * share menu appears.
 */
package com.alneren.youyou.controllers.home.goodProduct;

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
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.QualityColumn;
import com.alneren.youyou.service.APIQualityRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.ShareUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityColumnsActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback{

    /**
     * The single backing list for the adapter. Its size also serves as the offset of the next
     * page.
     */
    private List<QualityColumn> columns = new ArrayList<>();

    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Only assigned in bindParam, and passed unchanged to every page request.
     */
    private String categoryId;
    private JSONObject category;
    /**
     * Stays null until a response carries "share". The share menu is only inflated once it is
     * non-null.
     */
    private JSONObject shareInfo;

    /**
     * Taken from each response's "total_count" and compared with columns.size() to choose the list
     * footer.
     */
    private int totalCount;
    int listOffset;
    /**
     * Set inside the delayed refresh and load-more runnables. It starts as false, so the first
     * load uses offset columns.size(), which is 0.
     */
    private boolean refreshRequested;

    /**
     * A non-null requestCode needs context to be an Activity because of the cast. With null, a
     * plain startActivity is used.
     */
    public static void startInstance(Context context, String categoryId, Integer requestCode) {
        Intent intent = new Intent(context, QualityColumnsActivity.class);
        intent.putExtra("category_id", categoryId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * The deep link is checked after the saved state, so a link with host "qualityColumns"
     * overrides the restored category.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getString("category_id");
        }
        Uri linkData  =  getIntent().getData();
        if (linkData != null && linkData.getHost().equals("qualityColumns")) {
            categoryId = linkData.getQueryParameter("category_id");
        }
    }

    /**
     * Binding must come before initViews, which uses the bound fields. initViews must come before
     * loadColumns, whose callbacks use the adapter and the refresh layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quality_columns);
        ButterKnife.bind(this);
        initViews();
        loadColumns();
    }

    /**
     * Reads the fields with optString, so a missing key is passed on as an empty string.
     */
    @Override
    public void onSelectedShareItem(SharePopupWindow sharePopupWindow, int position) {
        ShareUtil.shareToSocial(mContext, sharePopupWindow, position, shareInfo.optString("share_url"),
                shareInfo.optString("share_title"), shareInfo.optString("share_content"),
                shareInfo.optString("share_pic"), 4);
    }

    /**
     * Returning false shows no menu. loadColumns calls invalidateOptionsMenu after each response,
     * so this runs again once shareInfo is set.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (shareInfo != null) {
            getMenuInflater().inflate(R.menu.share, menu);
            return super.onCreateOptionsMenu(menu);
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            SharePopupWindow sharePopupWindow = new SharePopupWindow(mContext,
                    getString(R.string.share_window_title), getResources().getIntArray(R.array.store_share_items), false, this, null);
            // The popup is anchored on the window's content root.
            sharePopupWindow.show(findViewById(android.R.id.content));
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadColumns() {
        // The blocking dialog appears only while the list is empty. Later refreshes and pages rely
        // on the swipe indicator and the list footer instead.
        final ProgressDialog progressDialog = columns.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // Refresh restarts at offset 0; otherwise the next page starts after what is already
        // loaded, e.g. 20 columns shown gives offset 20. The callbacks read the offset of their
        // own request to decide whether to replace or append.
        final int requestOffset = refreshRequested ? 0 : columns.size();
        listOffset = requestOffset;
        APIQualityRequest.fetchSecondColumnsList(mContext, listOffset, categoryId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object object) {
                SystemUtil.closeDialog(QualityColumnsActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(QualityColumnsActivity.this, progressDialog);
                // With no data, a first-page request clears the list and shows the empty view. A
                // later page just redraws and keeps what is already loaded.
                if (object == null && requestOffset == 0) {
                    columns.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (object == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject response = (JSONObject) object;
                totalCount = response.optInt("total_count");
                JSONArray jsonArray = response.optJSONArray("columns");
                category = response.optJSONObject("category");
                shareInfo = response.optJSONObject("share");
                // Makes onCreateOptionsMenu run again, so the share action follows the latest
                // shareInfo.
                invalidateOptionsMenu();
                if (category != null && getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(category.optString("category_name"));
                }
                // The TypeToken keeps the generic List<QualityColumn> type, so Gson builds
                // QualityColumn items instead of raw maps.
                List<QualityColumn> list = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<QualityColumn>>() {
                }.getType());
                // Offset 0 replaces the list, and any other offset appends. For example, 20 loaded
                // plus a page of 20 at offset 20 gives 40.
                if (requestOffset == 0) {
                    columns.clear();
                }
                columns.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();
                // For example, total_count 40 with 40 loaded shows "no more", while 20 of 40 keeps
                // load-more enabled.
                if (columns.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(QualityColumnsActivity.this, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    private void initViews() {
        setSupportActionBar(toolbar);

        // Starts in the refreshing state, which also blocks vertical scrolling through
        // canScrollVertically until a response turns it off.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setAdapter(new QualityColumnsAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                //如果在下拉刷新状态，禁止上滑加载更多
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        // Each handler waits 500 ms and sets refreshRequested inside the runnable, right before
        // loadColumns. That way the flag always matches the request it starts.
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRequested = true;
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
                        refreshRequested = false;
                        loadColumns();
                    }
                }, 500);
            }
        });
    }

    /**
     * Reads the activity's columns list directly and uses a single view type, 0.
     */
    public class QualityColumnsAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return columns.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.list_item_quality_column, parent, false);
            View imageView = itemView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // The image height is computed with SystemUtil.getHeightPxByRatio(400, 200). This
            // happens once per created row view, not on each bind.
            layoutParams.height = SystemUtil.getHeightPxByRatio(parent.getContext(), 400, 200);
            imageView.setLayoutParams(layoutParams);
            return new ColumnViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            if (viewHolder instanceof ColumnViewHolder) {
                ColumnViewHolder columnViewHolder = (ColumnViewHolder) viewHolder;
                QualityColumn column = columns.get(position);
                // SimpleDraweeView loads the image from the parsed URI.
                columnViewHolder.imageView.setImageURI(Uri.parse(column.getPic()));
                columnViewHolder.tvTitle.setText(column.getTitle());
                // The count is converted to a String because setText with an int would be read as
                // a string resource id.
                columnViewHolder.tvSeeCount.setText(String.valueOf(column.getView_count()));
            }
        }

        /**
         * Its three fields are filled by ButterKnife.bind in the constructor.
         */
        public class ColumnViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.imageView)
            SimpleDraweeView imageView;

            @Bind(R.id.tvTitle)
            TextView tvTitle;

            @Bind(R.id.tvSeeCount)
            TextView tvSeeCount;

            public ColumnViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        // getAdapterPosition gives the row's position at click time, so the tap
                        // follows the current contents of columns.
                        int position = getAdapterPosition();
                        QualityColumn column = columns.get(position);
                        // The image is disabled just for the startInstance call and enabled again
                        // right after it.
                        QualityDetailActivity.startInstance(mContext, column.getColumn_id(), column.getTitle(), null);
                        v.setEnabled(true);
                    }
                });
            }
        }
    }
}
