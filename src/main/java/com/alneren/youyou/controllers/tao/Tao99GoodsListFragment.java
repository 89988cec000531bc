/*
 * Shows a paged, sortable list of goods from one fixed category. Each row shows an image, prices,
 * sales and coupon details, and opens detail, share or buy actions. onCreateView binds the views,
 * sets up the recycler view and a local refresh receiver, subscribes to the child sort fragment,
 * and starts the first load. Every reload path (swipe, load-more, sort click, or the refresh
 * broadcast sent after a successful login) sets isRefresh and calls loadGoods. loadGoods derives
 * the request offset from the current list size and merges the returned page into goodsList. The
 * adapter reads goodsList directly, so that list is the state that loading and display share.
 */
package com.alneren.youyou.controllers.tao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Tao99GoodsListFragment extends YCBaseFragment {

    /**
     * Category value passed as-is in every list request that loadGoods makes.
     */
    public static String CAT_ID_99 = "2";
    /**
     * Argument keys read by setArguments; the keyword key is also looked up in the host activity's
     * intent.
     */
    public static String PARAMS_KEY_CAT_ID = "cat_id";
    public static String PARAMS_KEY_KEYWORD = "keyword";

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;

    /**
     * Offset of the next request into the server's results. It is 0 for a fresh load and otherwise
     * the number of goods already held, so with 20 rows loaded the next page is asked for from
     * offset 20.
     */
    int pageOffset;
    /**
     * Taken from total_count in the latest successful response and compared with the list size to
     * decide whether more pages exist.
     */
    private int totalCount;
    /**
     * Used only as a threshold: a list holding fewer than 10 goods is treated as complete even
     * when total_count is larger.
     */
    private final int pageSize = 10;
    /**
     * Backing list for the adapter. loadGoods replaces its contents on offset-0 responses and
     * appends otherwise, and each change is followed by notifyDataSetChanged.
     */
    private List<TaoGoods> goodsList = new ArrayList<>();

    private String keyword;
    /**
     * Forwarded unchanged to every list request. They hold the values from the last sort click;
     * before any click sortType is "4" and the other two are null.
     */
    private String sortType;
    private String sortField;
    private String sortOrder;
    /**
     * When true, the next loadGoods starts again from offset 0. Swipe refresh, sort clicks and the
     * refresh broadcast set it; only load-more clears it.
     */
    private boolean isRefresh;
    private BroadcastReceiver refreshReceiver;
    private String catId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_tao_99goods, container, false);
        ButterKnife.bind(this, view);

        // Views must be bound before these calls because they use the bound fields.
        // initSortFragment sets the default sortType before the first request reads it. A keyword
        // taken from the activity intent is read here so this first load already uses it.
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra(PARAMS_KEY_KEYWORD)) {
            keyword = intent.getStringExtra(PARAMS_KEY_KEYWORD);
        }
        initRecyclerView();
        initSortFragment();
        loadGoods();

        return view;
    }

    /**
     * The cast assumes the child fragment declared under fgmSort is a TaoSortFragment and is
     * already attached when this runs from onCreateView.
     */
    private void initSortFragment() {

        sortType = "4";

        TaoSortFragment fragment = (TaoSortFragment) getChildFragmentManager().findFragmentById(R.id.fgmSort);
        fragment.setOnSortClickListener(new TaoSortFragment.OnSortClickListener() {
            @Override
            public void onSortClick(String sortType, String sortField, String sortOrder) {
                // A sort change shows the spinner, stores the new sort, scrolls to the top and
                // reloads from offset 0, so pages fetched in the old order are discarded.
                swipeRefreshLayout.setRefreshing(true);
                Tao99GoodsListFragment.this.sortType = sortType;
                Tao99GoodsListFragment.this.sortField = sortField;
                Tao99GoodsListFragment.this.sortOrder = sortOrder;
                recyclerView.scrollToPosition(0);
                isRefresh = true;
                loadGoods();
            }
        });
    }

    /**
     * This runs after onCreateView has already started the first load, so a keyword read here only
     * affects later loads.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Intent intent = getActivity().getIntent();
        if (intent == null) return;

        if (intent.hasExtra(Tao99GoodsListFragment.PARAMS_KEY_KEYWORD)) {
            keyword = intent.getStringExtra(Tao99GoodsListFragment.PARAMS_KEY_KEYWORD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1015 is the request code the row's share and buy buttons pass when they open login. On
        // success, a local YOU_TAO_REFRESH broadcast reaches refreshReceiver, which reloads the
        // list from offset 0.
        if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
            LocalBroadcastManager
                    .getInstance(mContext)
                    .sendBroadcast(new Intent("YOU_TAO_REFRESH"));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        // The values are read as soon as arguments are set, before any view exists; a missing key
        // leaves the current field value as it is.
        if (args == null) return;

        if (args.containsKey(PARAMS_KEY_CAT_ID)) {
            catId = args.getString(PARAMS_KEY_CAT_ID);
        }
        if (args.containsKey(PARAMS_KEY_KEYWORD)) {
            keyword = args.getString(PARAMS_KEY_KEYWORD);
        }
    }

    private void loadGoods() {

        // A blocking progress dialog appears only when nothing is listed yet. Later loads rely on
        // the swipe spinner or the load-more footer, and dialog stays null.
        final ProgressDialog dialog = goodsList.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;

        // 无刷新，页码增加
        pageOffset = isRefresh || goodsList.size() == 0 ? 0 : goodsList.size();
        // The offset is copied into a final local because the callback runs later, when pageOffset
        // may already have been overwritten by another loadGoods. The callback needs its own
        // request's offset to choose between replacing and appending.
        final int requestOffset = pageOffset;

        APITaoRequest.fetchGoodsList(mContext, pageOffset, CAT_ID_99, keyword, 0, sortType, sortField, sortOrder, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object object) {

                SystemUtil.closeDialog(mContext, dialog);
                swipeRefreshLayout.setRefreshing(false);

                // A null payload means no data. On the first page the list is cleared and the
                // empty view shown; on later pages only the footer switches to no more data.
                if (object == null && requestOffset == 0) {
                    goodsList.clear();
                    recyclerView.showEmptyView(true);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                if (object == null) {
                    recyclerView.showNoMoreData();
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                JSONObject json = (JSONObject) object;
                // optInt gives 0 when total_count is absent, which makes the paging check below
                // report no more data.
                totalCount = json.optInt("total_count");
                JSONArray array = json.optJSONArray("goods_list");

                // A missing or empty goods_list is handled like a null payload: empty view at
                // offset 0, no-more footer otherwise.
                if (array == null || array.length() == 0) {
                    if (requestOffset == 0) {
                        goodsList.clear();
                        recyclerView.showEmptyView(true);
                    } else {
                        recyclerView.showNoMoreData();
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return;
                }

                List<TaoGoods> list = ICGson.getInstance().fromJson(array.toString(), new TypeToken<List<TaoGoods>>() {}.getType());

                // Offset 0 replaces the list, so a refresh or sort change drops earlier pages; any
                // other offset appends to them.
                if (requestOffset == 0) {
                    goodsList.clear();
                }
                goodsList.addAll(list);
                recyclerView.getAdapter().notifyDataSetChanged();

                // Load-more stays on only while fewer goods are held than total_count and at least
                // one full page of 10 has arrived. With total_count 25: at 10 held it is on, at 20
                // it is still on, at 25 it shows no more data. A first page of 7 goods ends paging
                // at once.
                if (goodsList.size() < totalCount && goodsList.size() >= pageSize) {
                    recyclerView.showLoadMore();
                } else {
                    recyclerView.showNoMoreData();
                }
            }

            @Override
            public void onFailure(Object code, Object object) {

                swipeRefreshLayout.setRefreshing(false);
                SystemUtil.closeDialog(mContext, dialog);

                // On failure goodsList and the footer are left unchanged; only the spinner, the
                // dialog and an error dialog are handled.
                SystemUtil.showFailureDialog(mContext, object);
            }
        });
    }

    private void initRecyclerView() {

        // This receiver is registered here and unregistered in onDestroy. One left from an
        // earlier view is unregistered first.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        }
        // Any YOU_TAO_REFRESH broadcast, such as the one onActivityResult sends, reloads from
        // offset 0.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                isRefresh = true;
                loadGoods();
            }
        };
        LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, new IntentFilter("YOU_TAO_REFRESH"));

        recyclerView.setAdapter(new UUAdapter());
        // Vertical scrolling is blocked while the swipe spinner runs, so the list cannot be
        // scrolled while a reload that will rewrite it is in flight.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return !swipeRefreshLayout.isRefreshing();
            }
        };
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setEmptyView(emptyView);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload is posted to the recycler view to run 500 ms after the gesture, and
                // isRefresh is set inside the runnable so it matches the load that actually
                // starts.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isRefresh = true;
                        loadGoods();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore() {
                super.onLoadMore();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing isRefresh makes loadGoods request from offset goodsList.size(),
                        // so the next page is appended.
                        isRefresh = false;
                        loadGoods();
                    }
                }, 500);
            }
        });
    }

    /**
     * Item count and data come straight from the fragment's goodsList, and every basic row uses
     * view type 0 and the same layout.
     */
    public class UUAdapter extends ICRecyclerAdapter {

        /**
         * Cached side length of the square row image, measured from the first bound image's width;
         * 0 means it has not been measured yet.
         */
        private int imageHeight;

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_goods, parent, false);

            return new TaoItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

            if (!(viewHolder instanceof TaoItemHolder)) return;

            final TaoItemHolder itemHolder = (TaoItemHolder) viewHolder;
            TaoGoods goods = goodsList.get(position);

            // Until the width is known, a one-shot pre-draw listener sets the image height to its
            // own width, caches that width and removes itself. Returning false cancels that frame,
            // so the view is laid out again at the square size. Later binds reuse the cached
            // height without waiting for a draw.
            if (imageHeight == 0) {

                itemHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {

                        ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
                        params.height = itemHolder.imageView.getWidth();
                        itemHolder.imageView.setLayoutParams(params);

                        imageHeight = itemHolder.imageView.getWidth();

                        itemHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);

                        return false;
                    }
                });
            } else {
                ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
                params.height = imageHeight;
                itemHolder.imageView.setLayoutParams(params);
            }

            // The image is decoded at no more than 400 by 400. Passing the old controller lets a
            // recycled row's view reuse it when it is rebound.
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(Uri.parse(goods.getPict_url()))
                    .setResizeOptions(new ResizeOptions(400, 400))
                    .build();
            AbstractDraweeController controller = Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(itemHolder.imageView.getController())
                    .setImageRequest(request)
                    .build();
            itemHolder.imageView.setController(controller);

            itemHolder.tvTitle.setText("\t\t\t" + goods.getTitle());

            // Text from the character after the first "." to the end is drawn at 12sp, so for
            // "19.9" only the final "9" is smaller. If there is no dot, indexOf returns -1 and the
            // span covers the whole string.
            SpannableStringBuilder spanSB = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getCoupon_price()));
            if (!StringUtil.isEmpty(goods.getCoupon_price())) {
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                spanSB.setSpan(span, spanSB.toString().indexOf(".") + 1, spanSB.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            itemHolder.tvCouponPrice.setText(spanSB);

            itemHolder.tvSharePrice.setText(String.format("赚%s元", StringUtil.getDoubleNum(goods.getCommission())));
            // The commission line is shown only to agency members, matching the share button
            // below.
            itemHolder.tvSharePrice.setVisibility(Member.getInstance(mContext).isAgency ? View.VISIBLE : View.GONE);
            itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getZk_final_price())));

            // 设置删除线
            itemHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

            // setFlags above replaces all of the paint's flags, so anti-aliasing has to be
            // switched on again afterwards.
            itemHolder.tvFinalPrice.getPaint().setAntiAlias(true);
            itemHolder.tvVolume.setText(String.format("月销%s", goods.getVolume()));
            itemHolder.tvCouponInfo.setText(String.format("领券立减%s元", goods.getCoupon_info()));

            // A user_type of "1" picks one tag drawable; any other value, null included, picks the
            // other.
            itemHolder.ivTag.setImageDrawable("1".equals(goods.getUser_type()) ? ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao) : ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));

            String couponPrice = goods.getCoupon_price();

            // With no positive coupon price, the struck-through price shows reserve_price and the
            // large price shows zk_final_price, using the same smaller-decimal span. Otherwise the
            // coupon values set above stay.
            if (StringUtil.isEmpty(couponPrice) || Double.valueOf(couponPrice) <= 0) {

                itemHolder.tvCouponInfo.setVisibility(View.GONE);
                itemHolder.tvTextCoupon.setVisibility(View.GONE);

                // 价格 取 不用券的价格
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getReserve_price())));

                SpannableStringBuilder priceText = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getZk_final_price()));
                if (!StringUtil.isEmpty(goods.getZk_final_price())) {
                    final AbsoluteSizeSpan decimalSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                    priceText.setSpan(decimalSpan, priceText.toString().indexOf(".") + 1, priceText.toString().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                }

                itemHolder.tvCouponPrice.setText(priceText);

            } else {

                // Holders are recycled, so both branches set the coupon views' visibility;
                // otherwise a row reused from a coupon-less item would keep them hidden.
                itemHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                itemHolder.tvTextCoupon.setVisibility(View.VISIBLE);
            }

            // 代理商 显示分享
            if (Member.getInstance(mContext).isAgency) {
                // Exactly one of share and buy is visible in each row, and each has its own
                // listener in TaoItemHolder.
                itemHolder.ivShare.setVisibility(View.VISIBLE);
                itemHolder.tvGoBuy.setVisibility(View.GONE);
            } else {
                itemHolder.ivShare.setVisibility(View.GONE);
                itemHolder.tvGoBuy.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getBasicItemViewType(int position) {
            return 0;
        }

        /**
         * Listeners are attached once per holder. Each one looks up the holder's current adapter
         * position when clicked, so it acts on whichever item the holder is bound to at that
         * moment.
         */
        class TaoItemHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.image)
            SimpleDraweeView imageView;
            @Bind(R.id.ivTag)
            ImageView ivTag;
            @Bind(R.id.tvCouponPrice)
            TextView tvCouponPrice;
            @Bind(R.id.tvFinalPrice)
            TextView tvFinalPrice;
            @Bind(R.id.tvVolume)
            TextView tvVolume;
            @Bind(R.id.tvCouponInfo)
            TextView tvCouponInfo;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvGoBuy)
            TextView tvGoBuy;
            @Bind(R.id.tvSharePrice)
            TextView tvSharePrice;
            @Bind(R.id.ivShare)
            View ivShare;
            @Bind(R.id.tvTextCoupon)
            TextView tvTextCoupon;

            TaoItemHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the item is being removed or before layout
                        // has finished, and the click is ignored then.
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods taoGoods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoGoodsDetailActivity.class);
                        intent.putExtra("goodsId", taoGoods.getGoods_id());
                        startActivity(intent);
                    }
                });

                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // A logged-out user is sent to login with request code 1015 and this
                        // fragment as the result target, so a successful login triggers the list
                        // refresh; the share itself is not resumed afterwards.
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, Tao99GoodsListFragment.this, 1015, null);
                            return;
                        }

                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods taoGoods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoShareActivity.class);
                        intent.putExtra("goodsId", taoGoods.getGoods_id());
                        intent.putExtra("title", taoGoods.getTitle());
                        startActivity(intent);
                    }
                });

                // Fetches the item's purchase link and opens click_url. An empty link shows a
                // toast, and a null payload only closes the progress dialog.
                View.OnClickListener goBuyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, Tao99GoodsListFragment.this, 1015, null);
                            return;
                        }

                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        String goodsId = goodsList.get(position).getGoods_id();
                        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                        APITaoRequest.fetchTaoURL(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                            @Override
                            public void onSuccess(Object code, Object object) {

                                SystemUtil.closeDialog(mContext, dialog);

                                // The dialog is already closed at this point, so an empty response
                                // simply ends with nothing opened.
                                if (object == null) return;

                                JSONObject json = (JSONObject) object;
                                String tbURL = json.optString("click_url");
                                if (StringUtil.isEmpty(tbURL)) {
                                    SystemUtil.showToast(mContext, "请求失败...");
                                    return;
                                }
                                SystemUtil.openUrl(mContext, tbURL);
                            }

                            @Override
                            public void onFailure(Object code, Object object) {

                                SystemUtil.showFailureDialog(mContext, object);
                                SystemUtil.closeDialog(mContext, dialog);
                            }
                        });
                    }
                };
                tvGoBuy.setOnClickListener(goBuyListener);
            }
        }
    }
}
