/*
 * Shows a paged, sortable list of goods fetched from the server inside whichever activity hosts
 * it. Arguments or a deep-link URI supply the category, keyword and search source. onCreateView
 * binds the views, sets up the list and the sort row, and may start loading at once; hosts can
 * also call firstGoodsList or searchGoodsList. Every load, refresh, sort change or broadcast goes
 * through loadGoods, which picks the page offset from needReload and the size of goodsList, then
 * replaces or extends that list. UUAdapter renders goodsList, and its holders open the detail,
 * share or buy flow for the tapped item.
 */
package com.alneren.youyou.controllers.tao;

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
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.MainTabActivity;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.SearchActivity;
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

public class TaoGoodsListFragment extends YCBaseFragment {

    /**
     * Argument keys read in setArguments; the category key is also the query parameter read from a
     * deep-link URI in onActivityCreated.
     */
    public static String PARAMS_KEY_CAT_ID = "cat_id";
    public static String PARAMS_KEY_KEYWORD = "keyword";
    public static String PARAMS_SEARCH_SOURCE_TYPE = "search_source_type";
    public static String CAT_ID_TOP_100 = "1";
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.empty_view)
    TextView emptyView;
    @Bind(R.id.empty_view_search)
    TextView empty_view_search;
    @Bind(R.id.lyFgmSort)
    View lyFgmSort;
    /**
     * When set before onCreateView, the first page loads as soon as the views exist; otherwise
     * loading starts from firstGoodsList, searchGoodsList, the deep link or the sort row.
     */
    public boolean isFirstAutoLoad;
    /**
     * Created once in firstGoodsList; a non-null value marks the refresh receiver as already
     * registered.
     */
    IntentFilter refreshFilter;
    private BroadcastReceiver refreshReceiver;
    /**
     * Offset of the last request: 0 for a first page or a reload, otherwise the number of goods
     * already shown.
     */
    int offset;
    private List<TaoGoods> goodsList = new ArrayList<>();
    private String title;
    /**
     * The "1" default lasts only until initSortFragment runs in onCreateView and sets "4" or null;
     * sortField and sortOrder stay null until the sort row is clicked.
     */
    private String catId, keyword, sortType = "1";
    /**
     * totalCount is refreshed by each successful response and decides whether more pages exist;
     * searchSourceType stays 0 unless given in the arguments, and it selects the empty-search
     * message.
     */
    private int totalCount, searchSourceType;
    /**
     * True when the next load must restart at offset 0 and replace the list; it is cleared only
     * after a load returns goods, so a failed or empty reload keeps the next load at 0.
     */
    private boolean needReload;
    private String sortField, sortOrder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_list, container, false);
        // Binding must come before the two init calls below, which read the bound fields.
        ButterKnife.bind(this, view);
        // The toolbar starts hidden; onActivityCreated shows it again only inside
        // TaoGoodsActivity.
        toolbar.setVisibility(View.GONE);
        initRecyclerView();
        initSortFragment();
        if (isFirstAutoLoad) {
            // Forces offset 0, so the first page replaces whatever goodsList holds.
            needReload = true;
            loadGoods();
        }
        return view;
    }

    private void initSortFragment() {
        TaoSortFragment sortFragment = (TaoSortFragment) getChildFragmentManager().findFragmentById(R.id.fgmSort);

        // Only these two goods activities show the sort row and start with sort type "4"; in any
        // other host the type is null and the row is hidden.
        if (getActivity() instanceof TaoGoodsActivity || getActivity() instanceof TaoSearchActivity) {
            sortType = "4";
            lyFgmSort.setVisibility(View.VISIBLE);
        } else {
            sortType = null;
            lyFgmSort.setVisibility(View.GONE);
        }
        // A sort click stores the chosen sort, field and order, scrolls to the top and reloads
        // from offset 0. The swipe spinner marks the reload, because loadGoods opens its progress
        // dialog only for an empty list.
        sortFragment.setOnSortClickListener(new TaoSortFragment.OnSortClickListener() {
            @Override
            public void onSortClick(String sort, String field, String order) {
                swipeRefreshLayout.setRefreshing(true);
                sortType = sort;
                sortField = field;
                sortOrder = order;
                recyclerView.scrollToPosition(0);
                needReload = true;
                loadGoods();
            }
        });
    }

    // 初始化商品列表
    public void firstGoodsList() {
        // Loads only when nothing is shown yet, so repeated calls do not refetch a filled list;
        // mContext must already be set.
        if (goodsList.size() == 0 && mContext != null) {
            // 第一次加载
            loadGoods();
        }
        // 动态注册广播通知页面刷新
        if (refreshFilter == null) {
            // refreshFilter doubles as the registered flag, so repeated calls register the
            // receiver only once.
            refreshFilter = new IntentFilter();
            refreshFilter.addAction("YOU_TAO_REFRESH");
            refreshReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast always reloads from the first page.
                    needReload = true;
                    loadGoods();// 刷新列表
                }
            };
            LocalBroadcastManager.getInstance(mContext).registerReceiver(refreshReceiver, refreshFilter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver exists only if firstGoodsList ran, so in other hosts there is nothing to
        // unregister.
        if (refreshReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(refreshReceiver);
        }
    }

    // 搜索时重置列表
    public void searchGoodsList() {
        // recyclerView is still null before onCreateView binds it; otherwise the list is scrolled
        // up so the new results start at the top.
        if (recyclerView != null) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
        needReload = true;
        // The spinner is shown only over existing items, because with an empty list loadGoods
        // opens a progress dialog instead.
        if (goodsList.size() > 0) {
            swipeRefreshLayout.setRefreshing(true);
        }
        loadGoods();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // When the host activity was opened by a URI with host taoGoodsList, its cat_id
                // and title query parameters replace the category and title, and a load starts at
                // once.
                if (data.getHost().equals("taoGoodsList")) {
                    // Schema跳转
                    catId = data.getQueryParameter(PARAMS_KEY_CAT_ID);
                    title = data.getQueryParameter("title");
                    loadGoods();
                }
            }
        }
        // Toolbar handling depends on the host: hidden in MainTabActivity and SearchActivity,
        // installed as the action bar in TaoGoodsActivity, and left hidden as onCreateView set it
        // anywhere else.
        if (activity instanceof MainTabActivity || (activity instanceof SearchActivity)) {
            toolbar.setVisibility(View.GONE);
        } else if (activity instanceof TaoGoodsActivity) {
            toolbar.setVisibility(View.VISIBLE);
            activity.setSupportActionBar(toolbar);
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // Title precedence is the keyword, then the deep-link title, then the default
                // text.
                if (!StringUtil.isEmpty(keyword))
                    actionBar.setTitle(keyword);
                else if (!StringUtil.isEmpty(title))
                    actionBar.setTitle(title);
                else
                    actionBar.setTitle("商品列表");
            }
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args == null) {
            return;
        }
        if (args.containsKey(PARAMS_KEY_CAT_ID)) {
            catId = args.getString(PARAMS_KEY_CAT_ID);
        }
        if (args.containsKey(PARAMS_KEY_KEYWORD)) {
            keyword = args.getString(PARAMS_KEY_KEYWORD);
        }
        if (args.containsKey(PARAMS_SEARCH_SOURCE_TYPE)) {
            searchSourceType = args.getInt(PARAMS_SEARCH_SOURCE_TYPE);
        }
    }

    /**
     * load goods list
     */
    private void loadGoods() {
        // A blocking progress dialog appears only while the list is empty; for refresh and
        // load-more the dialog is null, and closeDialog is handed that null.
        ProgressDialog dialog = goodsList.size() == 0 ? SystemUtil.showMtrlProgress(mContext) : null;
        // The next page starts after the goods already shown, so a failed load-more is asked
        // again. A reload, or an empty list, always goes back to 0.
        offset = (needReload || goodsList.size() == 0) ? 0 : goodsList.size();
        // Copied into a final local so the callback checks the offset of this request even if
        // another load overwrites the field before the response arrives; for example, with 20
        // goods shown and no reload, this request asks from 20.
        final int requestOffset = offset;
        APITaoRequest.fetchGoodsList(mContext, offset, catId, keyword, searchSourceType, sortType, sortField,
                sortOrder, new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object result) {
                        // The keyboard is hidden only for reloads such as a new search or sort.
                        if (needReload) SystemUtil.hideKeyboard(mContext);
                        SystemUtil.closeDialog(mContext, dialog);
                        swipeRefreshLayout.setRefreshing(false);
                        // A null result means no data. At offset 0 the list is emptied and the
                        // empty view is shown, with a message that depends on searchSourceType
                        // being 2. At a later offset the shown goods stay and the footer reports
                        // no more data.
                        if (result == null && requestOffset == 0) {
                            goodsList.clear();
                            // 空数据
                            recyclerView.showEmptyView(true);
                            empty_view_search.setText(searchSourceType == 2 ? "啊哦，没有搜索结果\n试试全网搜吧~~" :
                                    "啊哦，没有搜索结果\n换个关键词搜吧~~");
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        }
                        if (result == null) {
                            recyclerView.showNoMoreData();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            return;
                        }
                        JSONObject resultObject = (JSONObject) result;
                        // optInt yields 0 when total_count is missing, which makes the size check
                        // below end paging after this page.
                        totalCount = resultObject.optInt("total_count");
                        JSONArray goodsArray = resultObject.optJSONArray("goods_list");
                        // An empty or missing goods_list is handled like a null result: empty view
                        // on the first page, no-more footer on later pages, with needReload left
                        // as it was.
                        if (goodsArray == null || goodsArray.length() == 0) {
                            if (requestOffset == 0) {
                                goodsList.clear();
                                recyclerView.showEmptyView(true);
                            } else {
                                recyclerView.showNoMoreData();
                            }
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            // Gson needs the anonymous TypeToken subclass to keep the element type
                            // List<TaoGoods> at runtime.
                            List<TaoGoods> list = ICGson.getInstance().fromJson(goodsArray.toString(), new
                                    TypeToken
                                            <List<TaoGoods>>() {
                            }.getType());
                            // A first-page response replaces the list; any other page is appended
                            // after the goods already shown.
                            if (requestOffset == 0) {
                                goodsList.clear();
                            }
                            goodsList.addAll(list);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // Cleared only here, after goods arrived, so the next load-more
                            // continues from the new list size.
                            needReload = false;
                            // Paging ends once the shown count reaches the server total: with a
                            // total of 37, 40 shown gives the no-more footer, while 20 shown keeps
                            // load-more enabled.
                            if (goodsList.size() >= totalCount) {
                                recyclerView.showNoMoreData();
                            } else {
                                recyclerView.showLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object tag, Object error) {
                        swipeRefreshLayout.setRefreshing(false);
                        SystemUtil.closeDialog(mContext, dialog);
                        SystemUtil.showFailureDialog(mContext, error);
                    }
                });
    }

    private void initRecyclerView() {
        recyclerView.setAdapter(new UUAdapter());
        // The list can scroll only when it has items and no refresh is running.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return goodsList.size() > 0 && !swipeRefreshLayout.isRefreshing();
            }
        });
        // The empty view is chosen once here from keyword, so a search list gets the search empty
        // view only if its keyword argument was set before the view was created.
        recyclerView.setEmptyView(TextUtils.isEmpty(keyword) ? emptyView : empty_view_search);
        recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();

                // Both actions delay the load by 500 ms through the view's message queue; refresh
                // reloads from offset 0, and load-more continues after the goods already shown.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        needReload = true;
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
                        needReload = false;
                        loadGoods();
                    }
                }, 500);
            }
        });
    }

    /**
     * Renders goodsList with a single row type; it reads the fragment's list directly, so the
     * notifyDataSetChanged calls in loadGoods are what bring it up to date.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        /**
         * Measured image width, reused as the image height of later rows so each image is square;
         * 0 until a row's image has been measured.
         */
        private int imageHeight;

        @Override
        public int getBasicItemViewType(int i) {
            return 0;
        }

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            View view = inflater.inflate(R.layout.list_item_tao_goods, viewGroup, false);
            return new TaoItemHolder(view);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder vh, final int position) {
            if (vh instanceof TaoItemHolder) {
                final TaoItemHolder itemHolder = (TaoItemHolder) vh;
                TaoGoods goods = goodsList.get(position);
                if (imageHeight == 0) {
                    // While no size is known, the height is set to the measured width just before
                    // the first draw. Returning false cancels that frame so it is redrawn with the
                    // new height, and the listener removes itself so it runs only once.
                    itemHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver
                            .OnPreDrawListener() {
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
                // Fresco decodes the picture resized toward 400x400, and the old controller is
                // passed so the recycled view can reuse it.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(goods.getPict_url()))
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(itemHolder
                        .imageView
                        .getController()).setImageRequest(request).build();
                itemHolder.imageView.setController(controller);
                itemHolder.tvTitle.setText("\t\t\t" + goods.getTitle());//默认tao、tmall
                // The span shrinks the text after the decimal point: for "12.5" it covers index 3
                // to 4, the "5". With no point, indexOf returns -1, so the span starts at 0 and
                // shrinks the whole text.
                SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.getSingleNum(goods
                        .getCoupon_price()));
                if (!StringUtil.isEmpty(goods.getCoupon_price())) {
                    AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) getResources()
                            .getDimension(R.dimen.text_size_12sp));
                    builder.setSpan(span, builder.toString().indexOf(".") + 1, builder.toString().length(),
                            Spanned
                                    .SPAN_EXCLUSIVE_INCLUSIVE);
                }
                itemHolder.tvCouponPrice.setText(builder);

                // The commission line and, further down, the share icon are shown only to agency
                // members; other members see the buy button instead.
                itemHolder.tvSharePrice.setText(String.format("赚%s元", StringUtil.getDoubleNum(goods
                        .getCommission())));
                itemHolder.tvSharePrice.setVisibility(Member.getInstance(mContext).isAgency ? View.VISIBLE :
                        View.GONE);
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods
                        .getZk_final_price())));
                // setFlags replaces all paint flags with strike-through alone, which is why
                // anti-aliasing is switched back on right after.
                itemHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
                itemHolder.tvFinalPrice.getPaint().setAntiAlias(true);//抗锯齿
                itemHolder.tvVolume.setText(String.format("月销%s", goods
                        .getVolume()));
                // The single "0" in the template is replaced by the coupon info value.
                itemHolder.tvCouponInfo.setText("领券立减0元"
                        .replace("0", String.valueOf(goods.getCoupon_info())));
                // user_type "1" selects one tag drawable; any other value, null included, selects
                // the other.
                itemHolder.ivTag.setImageDrawable("1".equals(goods.getUser_type()) ?
                        ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao) :
                        ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));
                // A positive coupon price keeps the coupon texts. An empty, zero or negative price
                // hides them, shows the reserve price struck through and shows the final price as
                // the large price, overwriting the texts set above. A non-numeric price makes
                // Double.valueOf throw NumberFormatException. Both branches set visibility because
                // recycled holders keep the previous row's state.
                String couponPrice = goods.getCoupon_price();
                if (!StringUtil.isEmpty(couponPrice) && Double.valueOf(couponPrice) > 0) {
                    itemHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                    itemHolder.tvTextCoupon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvCouponInfo.setVisibility(View.GONE);
                    itemHolder.tvTextCoupon.setVisibility(View.GONE);
                    itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods
                            .getReserve_price())));

                    SpannableStringBuilder priceText = new SpannableStringBuilder(StringUtil.getSingleNum(goods
                            .getZk_final_price()));
                    if (!StringUtil.isEmpty(goods.getZk_final_price())) {
                        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) getResources()
                                .getDimension(R.dimen.text_size_12sp));
                        priceText.setSpan(span, priceText.toString().indexOf(".") + 1, priceText.toString().length(),
                                Spanned
                                        .SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    itemHolder.tvCouponPrice.setText(priceText);
                }
                // 处理代理类型
                if (Member.getInstance(mContext).isAgency) {
                    itemHolder.ivShare.setVisibility(View.VISIBLE);
                    itemHolder.tvGoBuy.setVisibility(View.GONE);
                } else {
                    itemHolder.ivShare.setVisibility(View.GONE);
                    itemHolder.tvGoBuy.setVisibility(View.VISIBLE);
                }
            }
        }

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
            @Bind(R.id.tvSharePrice)
            TextView tvSharePrice;
            @Bind(R.id.ivShare)
            View ivShare;
            @Bind(R.id.tvGoBuy)
            TextView tvGoBuy;
            @Bind(R.id.tvTextCoupon)
            TextView tvTextCoupon;

            /**
             * Listeners are attached once per holder and find their item through
             * getAdapterPosition at click time, so a recycled holder acts on the row it currently
             * shows; NO_POSITION during a pending layout change ignores the tap.
             */
            TaoItemHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods goods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoGoodsDetailActivity.class);
                        intent.putExtra("goodsId", goods.getGoods_id());
                        startActivity(intent);
                    }
                });
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sharing needs a login; the login screen is started with this fragment
                        // and request code 1015.
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, TaoGoodsListFragment.this, 1015, null);
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods goods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoShareActivity.class);
                        intent.putExtra("goodsId", goods.getGoods_id());
                        intent.putExtra("title", goods.getTitle());
                        startActivity(intent);
                    }
                });
                View.OnClickListener buyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                            return;
                        }

                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        String goods_id = goodsList.get(position).getGoods_id();
                        // A progress dialog covers the link request and is closed on both
                        // outcomes; a response without click_url shows a toast, otherwise the
                        // returned URL is opened.
                        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                        APITaoRequest.fetchTaoURL(mContext, goods_id, new ICHttpManager.HttpServiceRequestCallBack
                                () {
                            @Override
                            public void onSuccess(Object tag, Object result) {
                                SystemUtil.closeDialog(mContext, dialog);
                                if (result == null) return;
                                JSONObject resultObject = (JSONObject) result;
                                String url = resultObject.optString("click_url");
                                if (StringUtil.isEmpty(url)) {
                                    SystemUtil.showToast(mContext, "请求失败...");
                                    return;
                                }
                                SystemUtil.openUrl(mContext, url);
                            }

                            @Override
                            public void onFailure(Object tag, Object error) {
                                SystemUtil.showFailureDialog(mContext, error);
                                SystemUtil.closeDialog(mContext, dialog);
                            }
                        });
                    }
                };
                tvGoBuy.setOnClickListener(buyListener);
            }
        }
    }
}
