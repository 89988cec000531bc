/*
 * Shows a paged, pull-to-refresh list of quality columns, each with a picture, title and view
 * count, and offers sharing from the options menu. onCreateView binds the views, sets up the list
 * and starts the first load. Refresh and load-more gestures set the refreshing flag after a 500 ms
 * delay and call loadColumns again. loadColumns requests a page at an offset derived from that
 * flag. Its callback fills or extends the shared columns list, stores the share data and switches
 * the footer between load-more and no-more-data, while UUAdapter reads the same list to draw and
 * open rows.
 */
package com.alneren.youyou.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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
import com.alneren.youyou.controllers.base.YCBaseFragment;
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

/**
 * @description: 品质栏目列表
 */
public class ListSimpleFragment extends YCBaseFragment implements SharePopupWindow.ShareCallback {
    /**
     * Share payload from the latest successful page. It stays null until such a page arrives, and
     * while it is null the share callback does nothing.
     */
    private JSONObject shareInfo;
    /**
     * Offset of the page being requested: 0 on refresh, otherwise the number of columns already
     * held. Each callback reads its own copy, taken when its request was sent, to decide whether
     * to clear the list.
     */
    int offset;

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    /**
     * Backing list for UUAdapter. It is cleared only when a page requested at offset 0 succeeds;
     * other successful pages are appended to it.
     */
    private List<QualityColumn> columns = new ArrayList<>();
    /**
     * Passed unchanged as the column id of every page request.
     */
    private String columnId;
    /**
     * Total reported by the server, compared with columns.size() to decide whether more pages
     * remain.
     */
    private int totalCount;
    /**
     * Set by the refresh and load-more handlers just before each loadColumns call. true forces the
     * requested offset to 0.
     */
    private boolean refreshing;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_quality_columns, container, false);
        // Views must be bound before setupRecyclerView and loadColumns run, because both use the
        // bound fields at once.
        ButterKnife.bind(this, view);
        // Without this, onCreateOptionsMenu is not called and the share action never appears.
        setHasOptionsMenu(true);
        setupRecyclerView();
        loadColumns();
        return view;
    }

    /**
     * Opens the comment screen for a column, passing its id as the column_id extra. With a request
     * code the context is cast to Activity to start for a result, so it must be one; without a
     * request code a plain startActivity is used.
     */
    public static void startInstanceFromAc(Context context, String id, Integer requestCode) {
        Intent intent = new Intent(context, QualityCommentActivity.class);
        intent.putExtra("column_id", id);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        args.getString("");

        super.setArguments(args);
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow window, int type) {
        // No share data has loaded yet, so the chosen share target is ignored.
        if (shareInfo == null) return;
        ShareUtil.shareToSocial(mContext, window, type, shareInfo.optString("share_url"),
                shareInfo.optString("share_title"), shareInfo.optString("share_content"),
                shareInfo.optString("share_pic"), 4);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.share, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_share) {
            // Opens the share picker over the activity's content view. The fragment receives the
            // picked target through onSelectedShareItem.
            new SharePopupWindow(mContext, getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.store_share_items), false, this, null).show(getActivity().findViewById(android.R.id.content));
        }
        return super.onOptionsItemSelected(item);
    }

    private void loadColumns() {
        // A progress dialog is shown only while the list holds no columns. Later refreshes and
        // page loads rely on the swipe indicator and the footer instead, and progress stays null
        // for them.
        ProgressDialog progress = columns.size() != 0 ? null : SystemUtil.showMtrlProgress(mContext);
        offset = refreshing ? 0 : columns.size();
        final int requestOffset = offset;
        APIQualityRequest.fetchSecondColumnsList(mContext, offset, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object urlPath, Object result) {
                SystemUtil.closeDialog(mContext, progress);
                // Stopping the indicator also lets vertical scrolling resume, because the layout
                // manager's canScrollVertically checks this state.
                swipeRefreshLayout.setRefreshing(false);
                // A null result on the first page means there are no columns, so the empty view is
                // shown. A null result on a later page only redraws the list and leaves the footer
                // as it was.
                if (result == null && requestOffset == 0) {
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else if (result == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    JSONObject jo = (JSONObject) result;
                    totalCount = jo.optInt("total_count");
                    JSONArray ja = jo.optJSONArray("columns");
                    shareInfo = jo.optJSONObject("share");
                    // Turns the columns array into QualityColumn objects through a Gson list type
                    // token.
                    List<QualityColumn> list = ICGson.getInstance().fromJson(ja.toString(),
                            new TypeToken<List<QualityColumn>>() {
                            }.getType());
                    // Clearing here, rather than before the request, keeps the old rows on screen
                    // until the refreshed page arrives.
                    if (requestOffset == 0) columns.clear();
                    columns.addAll(list);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Example: total_count 25 with 20 held shows load-more. After the next page
                    // adds 5, 25 >= 25 shows no-more-data.
                    if (columns.size() >= totalCount) {
                        recyclerView.showNoMoreData();
                    } else {
                        recyclerView.showLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(Object urlPath, Object result) {
                SystemUtil.closeDialog(mContext, progress);
                swipeRefreshLayout.setRefreshing(false);
                // On failure the list is left unchanged and an error dialog is shown.
                SystemUtil.showFailureDialog(mContext, result);
            }
        });
    }

    private void setupRecyclerView() {
        // The list starts in the refreshing state for the first load. The layout manager below
        // blocks vertical scrolling until onSuccess or onFailure clears this state.
        swipeRefreshLayout.setRefreshing(true);
        recyclerView.setAdapter(new UUAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, false, true));
        recyclerView.setEmptyView(emptyView);
        //绑定SwipeRefreshLayout控制
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The flag is set only when the delayed task runs, just before loadColumns reads
                // it to choose offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshing = true;
                        loadColumns();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                //延时加载分页数据
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // false makes loadColumns continue from the number of columns already
                        // held.
                        refreshing = false;
                        loadColumns();
                    }
                }, 500);
            }
        });
    }

    /**
     * Adapter over the fragment's columns list. Item count and binding read that list directly, so
     * it must be notified after each change, as loadColumns does.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return columns.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every column row uses the same view type.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_quality_column, parent, false);
            View imageView = itemView.findViewById(R.id.imageView);
            ViewGroup.LayoutParams p = imageView.getLayoutParams();
            // Image height comes from SystemUtil.getHeightPxByRatio with a 400 by 200 ratio, so
            // every row image has the same proportions.
            p.height = SystemUtil.getHeightPxByRatio(mContext, 400, 200);
            imageView.setLayoutParams(p);
            return new ColumnViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Only column rows are bound here; holders of any other type are left untouched.
            if (holder instanceof ColumnViewHolder) {
                ColumnViewHolder viewHolder = (ColumnViewHolder) holder;

                QualityColumn col = columns.get(position);
                // The picture URL string is parsed into a Uri for the drawee view, and the view
                // count is shown as a plain number.
                viewHolder.imageView.setImageURI(Uri.parse(col.getPic()));
                viewHolder.tvTitle.setText(col.getTitle());
                viewHolder.tvSeeCount.setText(String.valueOf(col.getView_count()));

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
                        // Disables the image while the call that starts the detail screen runs,
                        // and re-enables it straight after.
                        v.setEnabled(false);
                        // The position is read at click time rather than captured at bind time, so
                        // it follows the holder after the list changes.
                        int position = getAdapterPosition();
                        QualityColumn qualityColumn = columns.get(position);
                        QualityDetailActivity.startInstance(mContext,qualityColumn.getColumn_id(),qualityColumn.getTitle(),null);
                        v.setEnabled(true);
                    }
                });

            }
        }
    }

}
