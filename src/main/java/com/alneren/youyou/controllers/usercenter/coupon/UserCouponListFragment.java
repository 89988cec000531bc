/*
 * Lists the user's coupons page by page in a RecyclerView with pull-to-refresh and load-more.
 * onCreateView binds the views, sets up the list and starts the first load. Refresh and load-more
 * each run loadCoupons after a 500 ms delay, first setting the refreshing flag that makes the
 * request start either at offset 0 or at the number of coupons already held. The shared coupons
 * list feeds the adapter's rows, the item spacing and the tvGet click handler, and every success
 * path notifies the adapter after touching it.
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
import com.alneren.youyou.models.Coupon;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserCouponListFragment extends YCBaseFragment {
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * These are the rows the adapter shows, in response order. A successful load at offset 0
     * replaces them and any other successful load appends to them. The list is created in the
     * constructor, so it is never null.
     */
    private List<Coupon> coupons;
    /**
     * Offset of the latest request. Each load keeps its own copy, which its success callback reads
     * to decide between replacing and appending.
     */
    int offset;
    /**
     * Only the delayed refresh and load-more runnables set this flag. It is still false on the
     * first load, which therefore starts at coupons.size(), that is 0.
     */
    private boolean refreshing;

    public UserCouponListFragment() {
        coupons = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_coupon, container, false);
        // The views must be bound before initRecyclerView and loadCoupons, since both use the
        // bound fields.
        ButterKnife.bind(this, view);
        initRecyclerView();
        loadCoupons();
        return view;
    }

    /**
     * A non-null requestCode casts context to Activity, so it requires an Activity there;
     * otherwise the cast throws ClassCastException. The columnId travels as the "column_id" extra.
     */
    public static void startInstanceFromAc(Context context, String columnId, Integer requestCode) {
        Intent intent = new Intent(context, QualityCommentActivity.class);
        intent.putExtra("column_id", columnId);
        if (requestCode != null) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    private void loadCoupons() {
        // only show a progress dialog when nothing is loaded yet
        final ProgressDialog loadingDialog = coupons.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // For example, with 20 coupons held, a refresh requests offset 0 and a load-more requests
        // offset 20.
        offset = refreshing ? 0 : coupons.size();
        final int requestOffset = offset;

        ApiUserCenterRequest.fetchMyCoupons(mContext, offset, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object msg) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                // The spinner is stopped on both result paths, and that also lets the list scroll
                // again, since the layout manager blocks vertical scrolling while refreshing.
                swipeRefreshLayout.setRefreshing(false);
                // A null message on the first page means the user has no coupons, so the list is
                // emptied and the empty view is shown. On a later page the held list is kept and
                // only redrawn.
                if (msg == null && requestOffset == 0) {
                    coupons.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                } else if (msg == null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject jsonObject = (JSONObject) msg;
                // optInt yields 0 when total_count is absent. In that case coupons.size() >= 0
                // holds below and the list shows no more data.
                int totalCount = jsonObject.optInt("total_count");
                JSONArray jsonArray = jsonObject.optJSONArray("coupons");
                List<Coupon> couponList = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Coupon>>() {
                }.getType());

                if (requestOffset == 0) {
                    coupons.clear();
                }
                coupons.addAll(couponList);
                recyclerView.getAdapter().notifyDataSetChanged();
                // For example, with a total of 25: a first page of 20 shows load-more, and the
                // next load at offset 20 adds 5, giving 25 >= 25, so no more data is shown.
                if (coupons.size() >= totalCount) {
                    recyclerView.showNoMoreData();
                } else {
                    recyclerView.showLoadMore();
                }
            }

            @Override
            public void onFailure(Object tag, Object msg) {
                SystemUtil.closeDialog(mContext, loadingDialog);
                swipeRefreshLayout.setRefreshing(false);
                // A failure leaves coupons and the adapter unchanged, so rows already shown stay
                // on screen.
                SystemUtil.showFailureDialog(mContext, msg);
            }
        });
    }

    private void initRecyclerView() {
        MineCouponAdapter recyclerAdapter = new MineCouponAdapter();
        recyclerView.setAdapter(recyclerAdapter);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is refused while the refresh spinner shows, so the list
                // cannot move during a refresh.
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        // The 16dp dimension is converted to pixels and truncated to an int before being used as
        // the row spacing.
        recyclerView.addItemDecoration(new ItemSpaceDecoration((int) getResources().getDimension(R.dimen.margin_16dp)));
        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set inside the runnable, immediately before loadCoupons
                        // reads it, so each load sees the value chosen by its own action.
                        refreshing = true;
                        loadCoupons();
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
                        loadCoupons();
                    }
                }, 500);
            }
        });
    }

    /**
     * The adapter's rows come straight from the fragment's coupons list, with a single view type,
     * 0.
     */
    public class MineCouponAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemCount() {
            return coupons.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_coupon, parent, false);
            return new CouponViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof CouponViewHolder) {
                CouponViewHolder viewHolder = (CouponViewHolder) holder;
                // The position indexes coupons directly, because getBasicItemCount is
                // coupons.size().
                Coupon coupon = coupons.get(position);
                viewHolder.tvPrice.setText(coupon.getDenomination());
                viewHolder.tvTitle.setText(coupon.getCoupon_name());
                viewHolder.tvCondition.setText(coupon.getCondition());
                // The validity time is shown after a fixed label prefix.
                viewHolder.tvTime.setText(String.format("有效期 %s", coupon.getValid_time()));
                // The check mark is always hidden in this list.
                viewHolder.ivCheck.setVisibility(View.GONE);
                viewHolder.tvGet.setText(coupon.getStatus_desc());
                // Used and occupied coupons get the dark background with white text, and usable
                // ones get the light background with couponText colour. Any other status also gets
                // the dark style. Each branch sets the background and both text colours, so a
                // recycled holder keeps nothing from its previous row.
                if (coupon.getStatus() == Constants.Coupon.STATUS_USED || coupon.getStatus() == Constants.Coupon.STATUS_OCCUPY) {
                    viewHolder.lyCouponItemMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.uu_img_coupon_dark));
                    viewHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                } else if (coupon.getStatus() == Constants.Coupon.STATUS_CAN_USED) {
                    viewHolder.lyCouponItemMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.uu_img_coupon_light));
                    viewHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.couponText));
                    viewHolder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.couponText));
                } else {
                    viewHolder.lyCouponItemMain.setBackground(ContextCompat.getDrawable(mContext, R.drawable.uu_img_coupon_dark));
                    viewHolder.tvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    viewHolder.tvRMB.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        class CouponViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivCheck)
            View ivCheck;
            @Bind(R.id.lyCouponItemMain)
            View lyCouponItemMain;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvRMB)
            TextView tvRMB;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvTime)
            TextView tvTime;
            @Bind(R.id.tvGet)
            TextView tvGet;
            @Bind(R.id.tvCondition)
            TextView tvCondition;

            CouponViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                tvGet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION comes back when the row is no longer bound to an adapter
                        // position, for instance during removal, and the click is then dropped.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        Coupon coupon = coupons.get(position);
                        // Taps act only on usable coupons; every other status ignores the click.
                        if (coupon.getStatus() != Constants.Coupon.STATUS_CAN_USED) {
                            return;
                        }
                        v.setEnabled(false);

                        // The link carries the coupon's shop id and is opened through
                        // SystemUtil.openUrl.
                        String url = "uustar://schoolBuyGoodsList?shop_id=" + coupon.getShop_id();
                        SystemUtil.openUrl(mContext, url);

                        v.setEnabled(true);

                    }
                });
            }
        }
    }

    /**
     * Each row gets spacing on top, left and right, and only the last coupon row also gets it at
     * the bottom. For example, with a spacing of 48 px and 3 coupons, rows 0 and 1 get (48, 48,
     * 48, 0), row 2 gets a bottom of 48, and rows therefore sit 48 px apart.
     */
    protected class ItemSpaceDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        ItemSpaceDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.top = spacing;
            outRect.left = spacing;
            outRect.right = spacing;
            outRect.bottom = 0;

            int position = parent.getChildLayoutPosition(view);
            // Positions past the coupon rows return here with the top, left and right spacing
            // already set and a bottom of 0.
            if (position >= coupons.size()) {
                return;
            }
            // 设置最后一个 item 的底边间距
            if (position == coupons.size() - 1) {
                outRect.bottom = spacing;
            }
        }
    }
}
