/*
 * Shows a paged list of team members fetched from the server, with pull-to-refresh and load-more.
 * onCreate binds views, wires the RecyclerView and requests the first page; the refresh and
 * load-more handlers set refreshRequested and call loadTeamData after a delay. Its callback
 * replaces or extends the shared users list and totalCount, which the adapter reads to draw rows
 * and the first-row total. The request offset is 0 on refresh and otherwise the number of users
 * already held.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import com.alneren.youyou.models.user.User;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoManageTeamActivity extends YCBaseFragmentActivity {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Backing list for the adapter; cleared only when a page for offset 0 arrives, otherwise
     * extended.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Server-reported total, used both to decide whether more pages exist and to show the count on
     * the first row.
     */
    private int totalCount;
    private boolean refreshRequested;
    int offset;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_manage_team);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();
        loadTeamData();
    }

    private void loadTeamData() {
        // A progress dialog is shown only while the list is empty; for later loads dialog stays
        // null.
        final ProgressDialog dialog = users.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // Example: with 20 users loaded, load-more requests offset 20, while a refresh requests 0
        // whatever the list size.
        offset = refreshRequested ? 0 : users.size();
        // Final copy so the callback knows which offset this request used, even if the offset
        // field changes before the response arrives.
        final int requestOffset = offset;
        APITaoRequest.fetchTaoTeam(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object response) {
                SystemUtil.closeDialog(mContext, dialog);
                swipeRefreshLayout.setRefreshing(false);

                // A null response for the first page means no team members, so the list is emptied
                // and the empty view shown; for later pages the list is left as is.
                if (response == null && requestOffset == 0) {
                    users.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (response == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                JSONObject jsonObject = (JSONObject) response;
                totalCount = jsonObject.optInt("total_count");
                JSONArray array = jsonObject.optJSONArray("user_list");
                List<User> requestList = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<User>>(){}.getType());
                // Clearing only after the new page has parsed keeps the old rows on screen during
                // a refresh until replacement data arrives.
                if (requestOffset == 0) {
                    users.clear();
                }
                users.addAll(requestList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // Example: totalCount 25 with 25 users held ends paging with the no-more-data
                // footer; 20 of 25 keeps load-more active.
                if (users.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object tag, Object errorObject) {
                SystemUtil.closeDialog(mContext, dialog);
                swipeRefreshLayout.setRefreshing(false);
                // On failure the current list is left untouched; only the indicators are reset and
                // the error is shown.
                SystemUtil.showFailureDialog(mContext, errorObject);
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new MineCouponAdapter());
        // Vertical scrolling is blocked while the swipe indicator is active, so the list cannot
        // move during a refresh.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);

        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // Both handlers wait 500 ms and set refreshRequested inside the delayed task, and
                // that flag decides the offset loadTeamData computes.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshRequested = true;
                        loadTeamData();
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
                        loadTeamData();
                    }
                }, 500);
            }
        });
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    public class MineCouponAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return users.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_team, parent, false);
            return new TeamViewHolder(view);
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every data row uses the same single view type.
            return 0;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TeamViewHolder) {
                TeamViewHolder teamViewHolder = (TeamViewHolder) holder;
                User user = users.get(position);
                teamViewHolder.image.setImageURI(Uri.parse(user.getHead()));
                teamViewHolder.tvNickName.setText(user.getNickname());
                teamViewHolder.tvTime.setText(user.getTime());
                //第一行显示总人数
                if (position == 0) {
                    teamViewHolder.lyTotal.setVisibility(View.VISIBLE);
                    teamViewHolder.tvTotal.setText(String.valueOf(totalCount));
                } else {
                    // GONE has to be set explicitly because holders are recycled; a holder that
                    // once showed the total at position 0 would otherwise keep showing it.
                    teamViewHolder.lyTotal.setVisibility(View.GONE);
                }
            }
        }

        class TeamViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.image)
            SimpleDraweeView image;
            @Bind(R.id.tvNickName)
            TextView tvNickName;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.lyTotal)
            View lyTotal;
            @Bind(R.id.tvTotal)
            TextView tvTotal;

            /**
             * Binding here fills the five view fields once per inflated row, so
             * onBindItemViewHolder can use them directly.
             */
            TeamViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Gives every item top, left and right space of the given size; bottom space goes only to the
     * last adapter item when it is a user row, since positions at or past users.size(), such as a
     * footer, return early with bottom 0.
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        private int space;

        ItemSpaceDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = this.space;
            outRect.left = this.space;
            outRect.right = this.space;
            outRect.bottom = 0;
            int position = parent.getChildLayoutPosition(view);
            if (position >= users.size()) {
                return;
            }
            if (position == parent.getAdapter().getItemCount() - 1) {
                outRect.bottom = this.space;
            }
        }
    }
}
