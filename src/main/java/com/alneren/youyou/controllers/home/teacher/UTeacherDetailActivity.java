/*
 * Shows one recommend as a header row, with its picture, title, text and like count, followed by a
 * paged list of goods that can be liked, opened or shared. onCreate binds the views, sizes
 * pictures from the screen width and calls loadRecommend. loadRecommend sends the recommend id and
 * an offset, rebuilds or extends listItems and goods from the reply, and sets the list footer to
 * blank, load more or no more data. Pull to refresh and load more both go back through
 * loadRecommend after a 500 ms delay. The adapter reads the shared listItems and recommend fields,
 * and sharing reads recommendData from the latest reply.
 */
package com.alneren.youyou.controllers.home.teacher;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Recommend;
import com.alneren.youyou.models.home.UTeacherGoods;
import com.alneren.youyou.service.APITeacherRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.CreditUtil;
import com.alneren.youyou.utils.DensityUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as both share popup callbacks: item selections arrive in onSelectedShareItem and tools
 * button clicks in onClickToolsButton.
 */
public class UTeacherDetailActivity extends YCBaseFragmentActivity implements SharePopupWindow.ShareCallback, SharePopupWindow.ShareToolsCallback {

    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView mRecyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * imageHeight is half the screen width, set in initViews; it is the header picture height and
     * the base of the like-count margin.
     */
    private int recommendId, imageHeight;
    /**
     * Raw "recommend" object from the latest successful load, replaced on every page;
     * buildShareParams reads the link, title, content and pic from it.
     */
    private JSONObject recommendData;
    /**
     * Progress dialog of the current share; it is closed by the share callbacks or, failing those,
     * by onStart.
     */
    private ProgressDialog progressDialog;
    private Recommend recommend;
    /**
     * Rows shown by the adapter: after a refresh that parsed a recommend, index 0 is the header
     * row, and every later row wraps one UTeacherGoods.
     */
    private List<ListItemModel> listItems = new ArrayList<>();
    /**
     * All goods loaded so far; its size is the offset sent when the next page is requested.
     */
    private List<UTeacherGoods> goods = new ArrayList<>();

    /**
     * Size in pixels of each goods picture, computed once in initViews from the screen width.
     */
    private int goodsPicWidth = 0, goodsPicHeight = 0;

    /**
     * Starts this screen with the recommend id stored under the extra key "recommendId".
     */
    public static void startInstance(Context context, int recommendId) {
        Intent intent = new Intent(context, UTeacherDetailActivity.class);
        intent.putExtra("recommendId", recommendId);
        context.startActivity(intent);
    }

    @Override
    public void onSelectedShareItem(SharePopupWindow popupWindow, int shareTo) {
        // Only share targets 1 to 5 start a share; any other value from the popup is ignored.
        switch (shareTo) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                share(popupWindow, shareTo);
                break;
        }
    }

    @Override
    public void onClickToolsButton(SharePopupWindow popupWindow, ImageButton title) {

    }

    /**
     * A deep link whose host is "recommend" takes priority over saved state. With neither source,
     * or with a missing or non-numeric recommend_id query parameter, recommendId is left as it was.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {
        Uri uri = getIntent().getData();
        if (uri != null && uri.getHost().equals("recommend")) {
            try {
                this.recommendId = Integer.parseInt(uri.getQueryParameter("recommend_id"));
            } catch (NumberFormatException e) {
                // keep the recommendId as it was
            }
        } else if (savedInstanceState != null && savedInstanceState.containsKey("recommendId")) {
            // The default of 0 is never used here, because containsKey has already confirmed that
            // the key exists.
            this.recommendId = savedInstanceState.getInt("recommendId", 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_uteacher_detail);
        // Must come after setContentView, since binding looks up the views in the content that was
        // just set.
        ButterKnife.bind(this);

        // Runs after binding, so toolbar is already set and not null.
        setSupportActionBar(toolbar);

        // initViews installs the adapter that loadRecommend checks through
        // getAdapter().isLoading(), so it has to run first.
        initViews();

        // The first load is a refresh at offset 0, so it also adds the header row and sets the
        // title.
        loadRecommend(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the share menu, whose action_share item opens the share popup in
        // onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.share, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        if (id == R.id.action_share) {
            // The popup lists the targets from R.array.store_share_items; a choice comes back
            // through onSelectedShareItem.
            SharePopupWindow popupWindow = new SharePopupWindow(mContext, getString(R.string.share_window_title),
                    getResources().getIntArray(R.array.store_share_items), false, this, this);
            popupWindow.show(getWindow().getDecorView());
        }
        // The result of the superclass is returned even when the share item was handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs when the screen becomes visible again, for example after leaving for a share target, so
     * a progress dialog still open from share is closed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    //获取屏幕的宽度 得到图片的关系距离
    private void initViews() {
        // Example: a width of 1080 px gives imageHeight 540; if dip2px turns 20 dp into 60 px,
        // goodsPicWidth is 1020 and goodsPicHeight is 1020 / 4 * 3 = 765.
        int screenWidth = SystemUtil.getWidth(this);
        imageHeight = screenWidth / 2;
        goodsPicWidth = screenWidth - DensityUtil.dip2px(mContext, 20f);
        // Integer division happens before the multiply, so a width of 1021 also gives 255 * 3 =
        // 765 and the remainder is dropped.
        goodsPicHeight = goodsPicWidth / 4 * 3;
        RecommendsListAdapter mAdapter = new RecommendsListAdapter();
        // This hint text is what the list footer shows in the blank state that loadRecommend sets
        // when there are no goods.
        mAdapter.setHintForState(R.string.blank_uteacher_goods_list, ICRecyclerAdapter.FooterState.FOOTER_STATE_BLANK);
        // Links the swipe-refresh layout to the list, whose action handler then receives onRefresh
        // below.
        mRecyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is blocked while a pull refresh is running, which is also
                // while loadRecommend is rebuilding the list.
                return !swipeRefreshLayout.isRefreshing();
            }

        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both actions wait 500 ms before loading. Refresh reloads from offset 0, and load more
        // continues from the current goods count.
        mRecyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommend(true);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommend(false);
                    }
                }, 500L);
            }
        });
    }

    private void share(final SharePopupWindow popupWindow, final int shareTo) {
        // The dialog is stored in the field so that onStart can close it if no callback comes
        // back, for example after a share app returns.
        progressDialog = SystemUtil.showMtrlProgress(mContext);
        ShareParams params = buildShareParams(shareTo);
        ShareManager.getInstance().share(mContext, params, new ShareManager.ShareManagerCallback() {
            @Override
            public void onShareComplete(int status, Integer errCode, String errMsg) {
                // Status 0 is success, 1 is failure and 2 is cancel. Each shows its own toast and
                // then closes the dialog and the popup, while any other status leaves both open.
                switch (status) {
                    case 0:
                        SystemUtil.showToast(mContext, R.string.share_success);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        popupWindow.dismiss();
                        break;
                    case 1:
                        SystemUtil.showToast(mContext, R.string.share_failed);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        popupWindow.dismiss();
                        break;
                    case 2:
                        SystemUtil.showToast(mContext, R.string.share_canceled);
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        popupWindow.dismiss();
                        break;
                }
            }

            @Override
            public void onLoadingComplete() {
                // Closes the dialog and the popup once loading is complete, whatever the share
                // status.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                popupWindow.dismiss();
            }
        });
    }

    private ShareParams buildShareParams(int shareTo) {
        ShareParams params = new ShareParams();
        // optString gives an empty string for a missing key, so absent fields are shared as empty
        // text rather than null.
        params.shareURL = recommendData.optString("link");
        params.title = recommendData.optString("title");
        params.content = recommendData.optString("content");
        params.imageURL = recommendData.optString("pic");
        // The share type is always 4 for this screen, and only shareTo changes between targets.
        params.shareType = 4;
        params.shareTo = shareTo;
        return params;
    }

    private void loadRecommend(final boolean isRefresh) {
        // The blocking dialog appears only when no pull refresh and no load more is in progress,
        // because those already show their own indicator.
        final ProgressDialog progress = swipeRefreshLayout.isRefreshing()
                || mRecyclerView.getAdapter().isLoading() ? null : SystemUtil.showMtrlProgress(mContext);
        int startIndex = isRefresh ? 0 : goods.size();
        APITeacherRequest.recommend(mContext, recommendId, startIndex, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object statusCode, Object responseObject) {
                if (progress != null) {
                    progress.dismiss();
                }
                // Both callbacks end the refresh animation, so the list can scroll again through
                // canScrollVertically.
                swipeRefreshLayout.setRefreshing(false);
                if (responseObject == null) {
                    // A reply with no body closes the screen, even when it was only a load-more
                    // page.
                    showErrorAndFinish();
                    return;
                }

                JSONObject json = (JSONObject) responseObject;

                // Replaced on every reply, including load-more pages, so sharing always uses the
                // latest recommend data.
                recommendData = json.optJSONObject("recommend");
                if (recommendData == null) {
                    showErrorAndFinish();
                    return;
                }
                // 初始化
                if (isRefresh) {
                    // Old rows are cleared only after the reply has passed both null checks, so an
                    // invalid reply never empties the list before the screen closes.
                    goods.clear();
                    listItems.clear();
                }

                recommend = ICGson.getInstance().fromJson(recommendData.toString(), new TypeToken<Recommend>() {
                }.getType());

                if (recommend != null) {
                    // The header is only inserted on a refresh, so it stays at index 0 while
                    // load-more pages append goods after it.
                    if (isRefresh) {
                        setTitle(recommend.getTitle());
                        listItems.add(0, new ListItemModel(ViewType.VIEW_TYPE_HEAD.ordinal(), null));
                    }
                }

                JSONArray goodsArray = json.optJSONArray("items");
                // A page without items shows the blank footer, even during load more, and returns
                // before total_count is read.
                if (goodsArray == null || goodsArray.length() == 0) {
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                List<UTeacherGoods> goodsList = ICGson.getInstance().fromJson(goodsArray.toString(),
                        new TypeToken<List<UTeacherGoods>>() {
                        }.getType());

                // Goods are appended in reply order to both goods and listItems, so the offset and
                // the rows stay in step.
                goods.addAll(goodsList);
                for (int i = 0; i < goodsList.size(); i++) {
                    UTeacherGoods e = goodsList.get(i);
                    listItems.add(new ListItemModel(ViewType.VIEW_TYPE_GOODS.ordinal(), e));
                }

                // optInt gives 0 when total_count is missing, which is treated the same as an
                // empty result.
                int totalCount = json.optInt("total_count");
                if (totalCount == 0) {
                    mRecyclerView.showBlank();
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }
                // Example: with total_count 25 and 10 goods per page, the footer shows load more
                // at 10 and 20 goods and no more data at 25.
                if (goods.size() >= totalCount) {
                    mRecyclerView.showNoMoreData();
                } else {
                    mRecyclerView.showLoadMore();
                }
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onFailure(Object statusCode, Object responseObject) {
                if (progress != null) {
                    progress.dismiss();
                }
                swipeRefreshLayout.setRefreshing(false);
                // Any request failure, including a load-more page, shows the error toast and
                // closes the screen.
                showErrorAndFinish();
            }
        });
    }

    private void showErrorAndFinish() {
        SystemUtil.showToast(mContext, R.string.error_fetch_info);
        // finish is called straight after the toast, so the message appears as the screen closes.
        finish();
    }

    /**
     * The ordinals are the adapter view types: HEAD is 0 and GOODS is 1. ListItemModel stores
     * them, and onCreateItemViewHolder compares against them.
     */
    enum ViewType {
        VIEW_TYPE_HEAD,
        VIEW_TYPE_GOODS,
    }

    /**
     * Reads the activity's listItems, recommend and size fields directly, so the rows always show
     * the latest loaded data.
     */
    protected class RecommendsListAdapter extends ICRecyclerAdapter {

        @Override
        public int getBasicItemViewType(int position) {
            return listItems.get(position).getViewType();
        }

        @Override
        public int getBasicItemCount() {
            return listItems.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            if (viewType == ViewType.VIEW_TYPE_HEAD.ordinal()) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_utearcher_detail_head, parent, false);
                return new HeaderPersonViewHolder(v);
            } else if (viewType == ViewType.VIEW_TYPE_GOODS.ordinal()) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_uteacher_detail_goods_list_item, parent, false);
                return new GoodsPersonViewHolder(v);
            }
            // A view type other than the two ordinals gets no holder here.
            return null;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder vh, final int position) {
            if (vh instanceof HeaderPersonViewHolder) {

                HeaderPersonViewHolder viewHolder = (HeaderPersonViewHolder) vh;
                // 图片显示
                viewHolder.ivPic.setImageURI(Uri.parse(recommend.getPic()));
                viewHolder.ivPic.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, imageHeight));
                // 喜欢列表显示
                RelativeLayout.LayoutParams linearLayoutParamsListCount = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                linearLayoutParamsListCount.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                linearLayoutParamsListCount.addRule(RelativeLayout.ALIGN_TOP, viewHolder.tvTitle.getId());
                // Example: with imageHeight 540 the like-count block gets a top margin of 440 px,
                // aligned to the title's top and pinned to the right edge.
                linearLayoutParamsListCount.setMargins(0, imageHeight - 100, 0, 0);
                viewHolder.linearListCount.setLayoutParams(linearLayoutParamsListCount);
                // 内容文字填充
                viewHolder.tvContext.setText(recommend.getContent());
                // 标题文字填充
                if (recommend.getTitle() == null || recommend.getTitle().length() == 0) {
                    viewHolder.tvTitle.setVisibility(View.GONE);
                } else {
                    viewHolder.tvTitle.setText(recommend.getTitle());
                    viewHolder.tvTitle.setVisibility(View.VISIBLE);
                }
                // 喜欢数量显示
                viewHolder.tvCountLike.setText(recommend.getLike_count());
            } else if (vh instanceof GoodsPersonViewHolder) {
                // This local goods hides the activity's goods list inside this branch.
                final UTeacherGoods goods = (UTeacherGoods) listItems.get(position).getData();
                final GoodsPersonViewHolder goodsViewHolder = (GoodsPersonViewHolder) vh;
                // 内容文字填充
                goodsViewHolder.tvContext.setText(goods.getContent());
                // 商品标题填充
                goodsViewHolder.tvTitle.setText(goods.getTitle());
                // 喜欢数量填充
                goodsViewHolder.tvLike.setText(goods.getLike_count());
                // 商品价格
                goodsViewHolder.tvGoodsPrice.setText(String.format("%s%s", getString(R.string.text_money), goods.getPrice()));
                // 商品图片显示
                ImageLoader.getInstance().displayImage(goods.getPic(), goodsViewHolder.ivGoodsPic);
                goodsViewHolder.ivGoodsPic.setLayoutParams(new LinearLayout.LayoutParams(goodsPicWidth, goodsPicHeight));

                // liked is compared as the string "true". A liked row gets the yellow icon and its
                // listener removed, so a recycled holder does not keep the click action of an
                // earlier row.
                if (goods.getLiked().equals("true")) {
                    goodsViewHolder.ivLikeDo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_commend_favorite_yellow));
                    goodsViewHolder.ivLikeDo.setOnClickListener(null);
                } else {
                    goodsViewHolder.ivLikeDo.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_commend_favorite_gray));
                    // 未登录时先跳转登录，否则点赞
                    goodsViewHolder.ivLikeDo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A userId of -1 sends the user to login with request code 1015
                            // instead of sending a like.
                            if (Member.getInstance(mContext).userId == -1) {
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivityForResult(intent, 1015);
                                return;
                            }
                            // Clicks are turned off while the request runs. onFailure turns them
                            // back on, and after success the rebinding drops the listener.
                            goodsViewHolder.ivLikeDo.setClickable(false);
                            likeGoods(goods.getGoods_id(), goodsViewHolder.ivLikeDo);
                        }
                    });
                }

                goodsViewHolder.linearGoods.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProductDetailActivity.class);
                        intent.putExtra("goods_id", goods.getGoods_id());
                        // The product screen receives the goods id and a fixed mType of 2.
                        intent.putExtra("mType", 2);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * On success the icon turns yellow at once, then every goods row with the same id is
         * marked liked and its count raised by one, and the list is redrawn.
         */
        private void likeGoods(final String goodsId, final ImageView imageView) {
            APITeacherRequest.goodsLike(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object statusCode, Object responseObject) {
                    imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.img_commend_favorite_yellow));
                    for (int i = 0; i < listItems.size(); i++) {
                        // Index 0 is skipped because it holds the header row, whose data is not a
                        // UTeacherGoods.
                        if (i == 0) {
                            continue;
                        }
                        UTeacherGoods tmp = (UTeacherGoods) listItems.get(i).getData();
                        if (tmp.getGoods_id().equals(goodsId)) {
                            tmp.setLiked("true");
                            // The count is stored as a string and parsed to add one, so "12"
                            // becomes "13".
                            int likeCount = Integer.parseInt(tmp.getLike_count()) + 1;
                            tmp.setLike_count(String.valueOf(likeCount));
                        }
                    }
                    mRecyclerView.getAdapter().notifyDataSetChanged();

                    if (responseObject != null) {
                        JSONObject json = (JSONObject) responseObject;
                        // When the reply has a body, its "credit" object is passed to
                        // CreditUtil.showCreditDialog.
                        CreditUtil.showCreditDialog(mContext, json.optJSONObject("credit"));
                    }
                }

                @Override
                public void onFailure(Object statusCode, Object responseObject) {
                    // Clicks are turned back on so the user can try again, with the icon still
                    // grey.
                    imageView.setClickable(true);
                    String message = null;
                    if (responseObject != null) {
                        JSONObject json = (JSONObject) responseObject;
                        // The server's "detail" text becomes the dialog message; with no reply
                        // body the message stays null.
                        message = json.optString("detail");
                    }

                    if (mContext == null) {
                        return;
                    }

                    SystemUtil.showMtrlDialog(mContext, getString(R.string.text_goods_like_error), message, true);
                }
            });
        }

        /**
         * Holder for one goods row; its constructor binds all view fields at once, so they are set
         * before onBindItemViewHolder runs.
         */
        public class GoodsPersonViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.linearGoodsForListItem)
            LinearLayout linearGoods;
            @Bind(R.id.tvGoodsTitleForListItem)
            TextView tvTitle;
            @Bind(R.id.tvContextTitleForListItem)
            TextView tvContext;
            @Bind(R.id.tvGoodsPriceForListItem)
            TextView tvGoodsPrice;
            @Bind(R.id.tvGoodsLikeForListItem)
            TextView tvLike;
            @Bind(R.id.ivGoodsPicForListItem)
            ImageView ivGoodsPic;
            @Bind(R.id.ivGoodsLikeDoForListItem)
            ImageView ivLikeDo;

            public GoodsPersonViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        /**
         * Holder for the single header row; its constructor binds the picture, title, text and
         * like-count views from the header layout.
         */
        protected class HeaderPersonViewHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.linearLikeCountForUTeacherDetail)
            LinearLayout linearListCount;
            @Bind(R.id.ivPicForUTeacherDetail)
            SimpleDraweeView ivPic;
            @Bind(R.id.tvLikeForUTeacherDetail)
            TextView tvCountLike;
            @Bind(R.id.tvTitleForUTeacherDetail)
            TextView tvTitle;
            @Bind(R.id.tvContextForUTeacherDetail)
            TextView tvContext;

            public HeaderPersonViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

        }
    }
}
