/*
 * Shows a paged list of recommendations that can be shared from the toolbar menu. onCreate binds
 * the views and sets up the recycler view with its adapter and refresh and load-more handlers,
 * then starts the first load. loadRecommends fills the shared recommends list and updates the list
 * footer state from each response's total_count. The adapter draws rows from that same list. The
 * share popup calls back into share, which builds its parameters from the first recommendation and
 * the link from the last response.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.Recommend;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UTeacherActivity extends YCBaseFragmentActivity implements  SharePopupWindow.ShareCallback, SharePopupWindow.ShareToolsCallback {

    /**
     * The activity used to close loading dialogs from inside the request callbacks.
     */
    private Activity activity = this;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Half the screen width, set in onCreate. It becomes each row image's height and, divided by
     * 4, the like area's bottom padding.
     */
    private int imageSize ;
    /**
     * Taken from the "link" field of the most recent successful response and used as the shared
     * URL.
     */
    private String shareLink;
    /**
     * Shared by the loader, the adapter and the share code. A refresh clears it only when the
     * reply arrives, so the old rows stay visible until then.
     */
    private List<Recommend> recommends = new ArrayList<>();
    private int recommendType = 1; // 推荐是url的
    /**
     * The progress dialog of the share in flight, kept in a field so onStart can close it when the
     * activity becomes visible again.
     */
    private ProgressDialog dialog;

    @Override
    protected void bindParam(Bundle paramBundle) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uteacher);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // For example, a 1080-pixel-wide screen gives 540 for the image height and 135 for the
        // like padding.
        imageSize = SystemUtil.getWidth(this) / 2;
        initRecyclerView();
        loadRecommends(true);

    }

    private void initRecyclerView() {
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        // The layout manager blocks vertical scrolling while the swipe refresh indicator is
        // spinning.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {

            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(new RecommendsListAdapter());
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {

            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload runs 500 ms after the pull-to-refresh gesture and starts again from
                // offset 0.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommends(true);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                // Loading more runs after the same 500 ms delay and asks for the items after those
                // already held.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommends(false);
                    }
                }, 500L);
            }
        });
    }

    private void loadRecommends(final boolean refresh) {
        // The blocking progress dialog appears only when neither the swipe spinner nor the
        // adapter's load-more indicator is already active, as on the first load from onCreate.
        boolean showDialog = !swipeRefreshLayout.isRefreshing() && !mRecyclerView.getAdapter().isLoading();
        final ProgressDialog loading = showDialog ? SystemUtil.showMtrlProgress(mContext) : null;
        // The start offset is the number of items already held, so with 20 loaded, a load-more
        // requests from 20.
        int start = refresh ? 0 : recommends.size();
        APITeacherRequest.recommends(mContext, start, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object paramObject, Object returnData) {
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(activity, loading);
                if (refresh) {
                    // Clearing happens only after a successful refresh reply; a failed refresh
                    // leaves the old items in place.
                    recommends.clear();
                }

                // 检查Json
                if (returnData == null) {
                    // 处理空数据
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // The reply is cast to JSONObject, so the request layer must hand back that type.
                JSONObject json = (JSONObject)returnData;
                shareLink = json.optString("link");
                JSONArray array = json.optJSONArray("recommends");
                // A missing or empty "recommends" array shows the blank state. The link read above
                // is kept all the same.
                if (array == null || array.length() == 0) {
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                List<Recommend> recommendOne = ICGson.getInstance().fromJson(
                        array.toString(), new TypeToken<List<Recommend>>(){}.getType());
                recommends.addAll(recommendOne);
                // optInt returns 0 when "total_count" is absent, and that is handled like an empty
                // result even though items were just appended.
                int totalCount = json.optInt("total_count");
                if (totalCount == 0) {
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                // 检查是否还有更多内容
                if (recommends.size() >= totalCount) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object paramObject, Object returnData) {
                // A failure leaves recommends and the footer state as they were and shows the
                // error from the reply.
                SystemUtil.closeDialog(activity, loading);
                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.showFailureDialog(mContext, returnData);
            }
        });
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow shareWindow, int position) {
        // Only popup positions 1 to 5 start a share; the chosen position is passed on as the share
        // target. Any other position does nothing.
        switch (position) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                share(shareWindow, position);
                break;
        }
    }

    @Override
    public void onClickToolsButton(SharePopupWindow shareWindow, ImageButton imageButton) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void share(final SharePopupWindow shareWindow, int position) {
        // Returns early with nothing loaded, because buildShareParams reads the first
        // recommendation.
        if (recommends.isEmpty()) {
            return;
        }
        dialog = SystemUtil.showMtrlProgress(mContext);
        ShareParams shareParams = buildShareParams(position);
        ShareManager.getInstance().share(mContext, shareParams, new ShareManager.ShareManagerCallback() {
            @Override
            public void onShareComplete(int status, Integer flag, String platform) {
                // Statuses 0, 1 and 2 each show their toast and close both the dialog and the
                // popup; any other status leaves them open.
                switch (status) {
                    case 0:
                        SystemUtil.showToast(mContext, R.string.share_success);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shareWindow.dismiss();
                        break;

                    case 1:
                        SystemUtil.showToast(mContext, R.string.share_failed);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shareWindow.dismiss();
                        break;

                    case 2:
                        SystemUtil.showToast(mContext, R.string.share_canceled);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        shareWindow.dismiss();
                        break;
                }
            }

            @Override
            public void onLoadingComplete() {
                // The popup is closed even when sharing stops at the loading stage.
                if (dialog != null) {
                    dialog.dismiss();
                }
                shareWindow.dismiss();
            }
        });
    }

    private ShareParams buildShareParams(int position) {
        recommends.get(0).getContent();

        ShareParams shareParams = new ShareParams();
        // The URL comes from the last response, and the text and image come from the first list
        // item.
        shareParams.shareURL = shareLink;
        shareParams.title = getString(R.string.title_activity_uteacher_recommend);
        shareParams.content = recommends.get(0).getTitle();
        shareParams.imageURL = recommends.get(0).getPic();
        shareParams.shareType = 4;
        shareParams.shareTo = position;

        return shareParams;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The share item opens the popup anchored on the window's decor view, with this activity
        // handling both item selection and tools-button clicks.
        if (menuItem.getItemId() == R.id.action_share) {
            // 默认采用 popwindow 方式弹出
            new SharePopupWindow(mContext,
                    getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.store_share_items),
                    false, this, this).show(getWindow().getDecorView());
        }
        return super.onOptionsItemSelected(menuItem);
    }

    protected class RecommendsListAdapter extends ICRecyclerAdapter {

        /**
         * Each item in recommends is one row; whatever else ICRecyclerAdapter adds to the count is
         * handled there.
         */
        @Override
        public int getBasicItemCount() {
            return recommends.size();
        }

        @Override
        public int getBasicItemViewType(int i) {
            // Every row uses the same view type, so each row uses the list_item_recommend layout.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_recommend, viewGroup, false);
            return new PersonViewHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PersonViewHolder holder = (PersonViewHolder) viewHolder;
            final Recommend recommend = recommends.get(position);
            // 加载图片
            holder.ivPic.setImageURI(Uri.parse(recommend.getPic()));
            // The image fills the width and is half the screen width tall, whatever the picture's
            // own size.
            holder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
            holder.tvCountLike.setText(recommend.getLike_count());
            // 点击一个推荐事件
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens the recommendation's link in the web detail screen. Every other
                    // type opens the native detail screen by id.
                    if (recommend.getType() == recommendType) {
                        UTeacherDetailWebActivity.startInstance(mContext, recommend.getLink());
                    } else {
                        // parseInt throws NumberFormatException if recommend_id isn't a decimal
                        // integer.
                        UTeacherDetailActivity.startInstance(mContext, Integer.parseInt(recommend.getRecommend_id()));
                    }
                }
            });

        }

        protected class PersonViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPicForRecommends)
            SimpleDraweeView ivPic;
            @Bind(R.id.layout_like)
            LinearLayout layoutLike;
            @Bind(R.id.tvLikeForRecommends)
            TextView tvCountLike;
            @Bind(R.id.linearForRecommends)
            RelativeLayout linearLayout;

            public PersonViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                // Runs after binding because layoutLike is only set by ButterKnife.bind; the
                // bottom padding is a quarter of imageSize.
                layoutLike.setPadding(0,0,0,imageSize/4);
            }
        }
    }
}
