/*
 * Shows the user's red packets in a paged list with pull-to-refresh and load-more. onCreateView
 * binds the views, sets up the recycler view and starts the first load. The refresh and load-more
 * handlers later re-enter loadRedPackets after a 500 ms delay, and the isRefresh flag chooses
 * between offset 0 and the current list size. Each response is parsed with Gson into the shared
 * redPackets list, which both the adapter and the spacing decoration read for counts and
 * positions. Each row's tag image, background and colors are chosen from that item's status
 * constant.
 */
package com.alneren.youyou.controllers.usercenter.coupon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.goodProduct.QualityCommentActivity;
import com.alneren.youyou.models.RedPackets;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户红包列表
 */

public class UserRedPacketsFragment extends YCBaseFragment{

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Offset of the last request. Each load keeps its own copy, which its callback reads to decide
     * between clearing the list and showing the empty view.
     */
    int startIndex;
    private List<RedPackets> redPackets = new ArrayList<>();
    /**
     * Set by the refresh and load-more handlers just before they call loadRedPackets. It is false
     * on the first load, so that load starts at the current list size, which is 0.
     */
    private boolean isRefresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_red_packets, container, false);
        // Views must be bound before initRecyclerView and loadRedPackets run, since both use
        // recyclerView and swipeRefreshLayout.
        ButterKnife.bind(this, view);

        initRecyclerView();
        loadRedPackets();

        return view;
    }

    /**
     * Opens QualityCommentActivity with the column id in the column_id extra. A non-null
     * requestCode uses startActivityForResult, so ac must then be an Activity or the cast throws
     * ClassCastException. With a null requestCode any Context works.
     */
    public static void startInstanceFromAc(Context ac, String columnId, Integer requestCode) {
        Intent i = new Intent(ac, QualityCommentActivity.class);
        i.putExtra("column_id", columnId);
        if (requestCode != null) {
            ((Activity) ac).startActivityForResult(i, requestCode);
        } else {
            ac.startActivity(i);
        }
    }

    /**
     * 获取数据
     */
    private void loadRedPackets() {
        // A progress dialog appears only while the list is still empty, as on the first load or a
        // refresh of an empty list. Paging loads show no dialog, and closeDialog is then handed
        // null.
        final ProgressDialog progressDialog = redPackets.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // Offset example: with 20 packets loaded, load-more requests from 20, while a refresh
        // requests from 0 and the result replaces the whole list.
        startIndex = isRefresh ? 0 : redPackets.size();
        // Held in a final local because the callback runs later, after startIndex may already have
        // been changed by another load.
        final int requestOffset = startIndex;

        ApiUserCenterRequest.fetchRedPackets(mContext, startIndex, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object call, Object response) {
                SystemUtil.closeDialog(mContext, progressDialog);
                swipeRefreshLayout.setRefreshing(false);

                JSONArray redPacketsArray;
                int totalCount;
                // A null body means there are no packets at this offset. At offset 0 the list is
                // emptied and the empty view shown; at any later offset the list is kept and only
                // redrawn.
                if (response == null && requestOffset == 0) {
                    //列表为空
                    redPackets.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (response == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else {
                    JSONObject jsonObject = (JSONObject) response;
                    // optInt yields 0 when total_count is absent, which makes the size check below
                    // report no more data.
                    totalCount = jsonObject.optInt("total_count");
                    redPacketsArray = jsonObject.optJSONArray("red_packets");
                }

                Type redPacketsType = new TypeToken<List<RedPackets>>() {
                }.getType();
                List<RedPackets> list = ICGson.getInstance().fromJson(redPacketsArray.toString(), redPacketsType);

                // Clearing happens only here, after parsing, so a refresh keeps the old rows
                // visible until the new page arrives.
                if (requestOffset == 0) {
                    redPackets.clear();
                }

                redPackets.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();

                // Example: with total_count 25 and 20 packets held, the list shows the load-more
                // state. After the next page adds 5 more, 25 >= 25 switches it to no more data.
                if (redPackets.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                }else{
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object call, Object e) {
                // On failure the list and offsets stay untouched, so the next refresh or load-more
                // requests the same offset again.
                SystemUtil.closeDialog(mContext, progressDialog);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, e);
            }
        });
    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        recyclerView.setAdapter(new MineCouponAdapter());
        // Vertical scrolling is blocked while a refresh runs, so the user cannot scroll through
        // rows that are about to be replaced.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        // Spacing comes from the margin_16dp dimension, and the int cast drops any fractional
        // pixel.
        recyclerView.addItemDecoration(new ItemSpaceDecoration((int) getResources().getDimension(R.dimen.margin_16dp)));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // isRefresh is set inside the delayed task, right before loading, because
                // loadRedPackets reads it to pick offset 0.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        loadRedPackets();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // False makes the request start at the current list size, which appends
                        // the next page.
                        isRefresh = false;
                        loadRedPackets();
                    }
                }, 500);
            }
        });
    }

    public class MineCouponAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            return redPackets.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Every data row uses the same layout, so a single view type 0 is enough.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_red_packets, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holderRaw, int position) {
            // Only CouponViewHolder instances are filled; any other holder passed in is left as it
            // is.
            if (holderRaw instanceof CouponViewHolder) {
                CouponViewHolder holder = (CouponViewHolder) holderRaw;
                RedPackets redpacket = redPackets.get(position);

                holder.tvPrice.setText(redpacket.getDenomination());
                holder.tvTitle.setText(redpacket.getRed_packet_name());
                holder.tvCondition.setText(redpacket.getCondition());
                holder.tvTime.setText(String.format("有效期 %s", redpacket.getValid_time()));
                // Holders are recycled, so the tag is made visible again before the status check.
                // Otherwise a row that once hid the tag would stay hidden.
                holder.ivTag.setVisibility(View.VISIBLE);
                //已过期
                if (redpacket.getStatus() == Constants.RedPackets.STATUS_TIME_OUT) {
                    holder.ivTag.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_uu_tag_time_out));
                }
                //已使用
                else if (redpacket.getStatus() == Constants.RedPackets.STATUS_USED) {
                    holder.ivTag.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_uu_tag_use));
                } else {
                    holder.ivTag.setVisibility(View.GONE);
                }

                //失效红包(已使用、已占用红包)
                if (redpacket.getStatus() == Constants.RedPackets.STATUS_USED
                        || redpacket.getStatus() == Constants.RedPackets.STATUS_OCCUPY) {
                    // Each status branch sets the background and all four text colors, so a
                    // recycled row never keeps the look of its previous item. Used and occupied
                    // packets share the dark style with any other status that is not usable.
                    holder.lyCouponItemMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.img_uu_bg_dark_red_packets));
                    holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));

                } else if (redpacket.getStatus() == Constants.RedPackets.STATUS_CAN_USED) {
                    //可用红包
                    holder.lyCouponItemMain.setBackground( ContextCompat.getDrawable(mContext, R.drawable.img_uu_bg_red_packets));
                    holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary_dark));
                    holder.tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary_dark));
                    holder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.color_red_primary_dark));
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_primary));

                } else {
                    //不可用
                    holder.lyCouponItemMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.img_uu_bg_dark_red_packets));
                    holder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvCondition.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    holder.tvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_secondary));
                }
            }
        }

        class CouponViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvRMB)
            TextView tvRMB;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvCondition)
            TextView tvCondition;
            @Bind(R.id.lyCouponItemMain)
            View lyCouponItemMain;
            @Bind(R.id.ivTag)
            ImageView ivTag;


            CouponViewHolder(View itemView) {
                super(itemView);
                // Fills the fields through the matching ViewBinder; each listed id must exist in
                // the row layout inflated by onCreateItemViewHolder.
                ButterKnife.bind(this, itemView);
            }
        }
    }


    /**
     * Adds spaceSize above, left and right of each row, and below only the last data row, so
     * neighbouring rows are separated by one gap, not two.
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spaceSize;

        ItemSpaceDecoration(int space) {
            this.spaceSize = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spaceSize;
            outRect.left = spaceSize;
            outRect.right = spaceSize;
            outRect.bottom = 0;

            int position = parent.getChildLayoutPosition(view);
            //超出列表范围
            if (position >= redPackets.size()) {
                return;
            }
            //列表最后一个 bottom 设置为同样范围
            if (position == redPackets.size() - 1) {
                // Example: with 3 packets, position 2 gets the bottom gap, while positions 0 and 1
                // keep bottom 0.
                outRect.bottom = spaceSize;
            }

        }
    }

}
