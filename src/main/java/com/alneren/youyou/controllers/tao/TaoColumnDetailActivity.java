/*
 * Shows one promotional column. Its id comes from a deep-link URI or an intent extra, and a single
 * request fetches the column object and its goods list. The reply fills the toolbar title, the
 * header image and a RecyclerView. The list held in items mixes types: index 0 is the column
 * JSONObject, shown by HeadHolder as HTML in a WebView, and every later index is a TaoGoods row
 * shown by TaoItemHolder. Pull-to-refresh repeats the same load, and row clicks open the goods
 * detail page, the share page, or, after a login check, a fetched promotion link.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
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

/**
 * 专场详情
 */

public class TaoColumnDetailActivity extends YCBaseFragmentActivity {
    /**
     * These view fields are filled by ButterKnife.bind in onCreate and are null before that call.
     */
    @Bind(R.id.recycler_view) ICRecyclerView recyclerView;
    @Bind(R.id.empty_view) TextView emptyView;
    @Bind(R.id.app_bar) AppBarLayout app_bar;
    @Bind(R.id.tool_bar) Toolbar toolbar;
    @Bind(R.id.ivHead) SimpleDraweeView ivHead;

    //数据
    private String columnId;
    /**
     * Replaced by a new list on each successful load, with the column object inserted at index 0;
     * adapter positions index straight into it.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Set from the column's title on each successful load and shown in the action bar.
     */
    private String columnTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_column_detail);
        // Must follow setContentView so the IDs resolve, and precede setSupportActionBar, which
        // needs the bound toolbar.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setupRecyclerView();
        // The first load sends the current columnId, which only bindParam assigns.
        loadColumnDetail();
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new UUAdapter());
        // This layout manager reports vertical scrolling as possible regardless of content.
        LinearLayoutManager manager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(manager);
        //配置其它
        recyclerView.setEmptyView(emptyView);
        // Load-more is switched on, yet each successful load calls showNoMoreData, as one reply
        // carries the whole goods list.
        recyclerView.setEnableLoadMore(true);
        recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
            @Override
            public void onRefresh() {
                super.onRefresh();
                // The reload runs 500 ms after the refresh starts and re-fetches the whole column,
                // replacing items.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadColumnDetail();
                    }
                },500);
            }
        });
    }

    //特卖详情
    private void loadColumnDetail() {
        // The progress dialog is closed first on both the success and failure paths.
        final ProgressDialog progressDialog = SystemUtil.showMtrlProgress(mContext);
        APITaoRequest.fetchColumnDetail(mContext, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // A null payload leaves the current list and title untouched.
                if (payload == null) return;
                JSONObject data = (JSONObject) payload;
                JSONObject column = data.optJSONObject("column");
                JSONArray goodsList = data.optJSONArray("goods_list");
                columnTitle = column.optString("title");
                getSupportActionBar().setTitle(columnTitle);
                items.clear();
                // goods_list is parsed into a new list of TaoGoods that replaces items; the
                // adapter reads items on every call, so it sees the new list.
                items = ICGson.getInstance().fromJson(goodsList.toString(), new TypeToken<List<TaoGoods>>() {
                }.getType());
                //数据放第一个
                items.add(0, column);
                // A full rebind is used because both the head and every goods row may have
                // changed.
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.showNoMoreData();
                //图片
                if (StringUtil.isEmpty(column.optString("pic"))) {
                    ivHead.setVisibility(View.GONE);
                } else {
                    ViewGroup.LayoutParams layoutParams = ivHead.getLayoutParams();
                    // The banner height comes from SystemUtil for a 640 by 240 ratio.
                    layoutParams.height = SystemUtil.getHeightPxByRatio(mContext, 640, 240);
                    ivHead.setLayoutParams(layoutParams);
                    ivHead.setImageURI(Uri.parse(column.optString("pic")));
                }
            }
            @Override
            public void onFailure(Object tag, Object error) {
                SystemUtil.closeDialog(mContext, progressDialog);
                // On failure the error is shown and items and the list keep their earlier
                // contents.
                SystemUtil.showFailureDialog(mContext, error);
            }
        });

    }


    @Override
    protected void bindParam(Bundle savedInstanceState) {
        // A deep link whose host is taoColumnDetail supplies column_id as a query parameter. Any
        // other intent falls back to the column_id string extra, which, if absent, leaves columnId
        // null.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.getHost().equals("taoColumnDetail")) {
                columnId = uri.getQueryParameter("column_id");
            } else {
                columnId = intent.getStringExtra("column_id");
            }
        }
    }

    //设置webView
    private void setupWebView(final WebView webView) {
        // Called once per HeadHolder from its constructor; JavaScript is enabled so the script
        // injected in onPageFinished can run.
        WebSettings webSettings = webView.getSettings();
        //js使能
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            //点击的时候重新载入
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded back into the same WebView, and returning true tells
                // the WebView the app handled it, so no external browser is opened.
                webView.loadUrl(url);
                return true;
            }
            //页面加载完毕，注入js
            @Override
            public void onPageFinished(WebView view, String url) {
                //遍历图片，宽度不超过WebView，高度自适应
                webView.loadUrl("javascript:(function(){" +
                        "var objs = document.getElementsByTagName('img');" +
                        " for(var i=0;i<objs.length;i++)  " +
                        "{"
                        + "var img = objs[i];       " +
                        "img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                        "}" +
                        "})()");
                // The image script runs after every finished page, including pages reached through
                // links.
                super.onPageFinished(view, url);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });


    }



    /**
     * Renders items through ICRecyclerAdapter's basic item hooks. imageHeight caches the square
     * image size measured from the first goods row, so later rows skip measuring.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        private int imageHeight;

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // viewType equals position (see getBasicItemViewType), so only position 0 inflates the
            // head layout and every other position a goods row.
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_column_head, parent, false);

                return new HeadHolder(view);
            } else {

                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_goods, parent, false);

                return new TaoItemHolder(itemView);
            }
        }

        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeadHolder) {
                HeadHolder headHolder = (HeadHolder) holder;
                // The head position holds the column JSONObject placed there by loadColumnDetail.
                JSONObject object  = (JSONObject) items.get(position);
                // content is trimmed only for the emptiness test; the untrimmed HTML is what gets
                // loaded.
                if (!StringUtil.isEmpty(object.optString("content").trim())) {
                    ViewGroup.LayoutParams layoutParams = headHolder.headView.getLayoutParams();
                    // Resetting to WRAP_CONTENT lets the head grow to fit the WebView's rendered
                    // content.
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    headHolder.headView.setLayoutParams(layoutParams);
                    headHolder.webView.loadDataWithBaseURL("about:blank", object.optString("content"), "text/html", "utf-8", null);
                } else {
                    ViewGroup.LayoutParams layoutParams = headHolder.headView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    headHolder.headView.setLayoutParams(layoutParams);
                }

            } else if (holder instanceof TaoItemHolder) {
                final TaoItemHolder itemHolder = (TaoItemHolder) holder;
                TaoGoods goods = (TaoGoods) items.get(position);
                //设置图片正方形
                if (imageHeight == 0) {
                    // Until a width is known, the row image waits for its first pre-draw pass. It
                    // then copies its width into its height to make itself square, and stores that
                    // width in imageHeight for later rows.
                    itemHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams layoutParams = itemHolder.imageView.getLayoutParams();
                            layoutParams.height = itemHolder.imageView.getWidth();
                            itemHolder.imageView.setLayoutParams(layoutParams);
                            imageHeight = itemHolder.imageView.getWidth();

                            // The listener removes itself so it runs once, and returning false
                            // cancels this draw pass so the view is laid out again with the new
                            // height.
                            itemHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                } else {
                    // Later rows reuse the cached value, which assumes every row image has the
                    // width of the first one measured.
                    ViewGroup.LayoutParams layoutParams = itemHolder.imageView.getLayoutParams();
                    layoutParams.height = imageHeight;
                    itemHolder.imageView.setLayoutParams(layoutParams);
                }
                //加载图片
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(goods.getPict_url()))
                        .setResizeOptions(new ResizeOptions(400, 400))
                        .build();
                // Passing the old controller lets Fresco reuse it for a recycled row; the request
                // is downsampled to at most 400 by 400 pixels.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setOldController(itemHolder.imageView.getController())
                        .setImageRequest(request)
                        .build();
                itemHolder.imageView.setController(controller);

                //商品名称
                itemHolder.tvTitle.setText("\t\t\t" + goods.getTitle());
                //劵后价
                SpannableStringBuilder spannableStringBuilder;
                // The span shrinks only the digits after the decimal point to 12sp. For the text
                // "12.50", indexOf gives 2, so the span covers indices 3 to 5, the "50". Text with
                // no point gives indexOf -1, so the whole string is shrunk.
                spannableStringBuilder = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getCoupon_price()));
                if (!StringUtil.isEmpty(goods.getCoupon_price())) {
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp)),
                            spannableStringBuilder.toString().indexOf(".") + 1, spannableStringBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                itemHolder.tvCouponPrice.setText(spannableStringBuilder);
                //佣金
                itemHolder.tvSharePrice.setText(String.format("赚%s元", StringUtil.getDoubleNum(goods.getCommission())));
                // Commission is shown only to members whose isAgency flag is set.
                itemHolder.tvSharePrice.setVisibility(Member.getInstance(mContext).isAgency ? View.VISIBLE : View.GONE);
                //原价
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getZk_final_price())));
                // setFlags replaces all paint flags with strike-through, so anti-aliasing is
                // turned back on in the next line.
                itemHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                itemHolder.tvFinalPrice.getPaint().setAntiAlias(true);
                //月销量
                itemHolder.tvVolume.setText(String.format("月销%s", goods.getVolume()));
                //领券减
                itemHolder.tvCouponInfo.setText(String.format("领券立减%s元", goods.getCoupon_info()));
                //标签
                itemHolder.ivTag.setImageDrawable("1".equals(goods.getUser_type())
                        ? ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao)
                        : ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));
                //处理无优惠券的情况
                String theCouponPrice = goods.getCoupon_price();
                // An empty or non-positive coupon price counts as no coupon. The coupon texts are
                // hidden, tvFinalPrice switches to reserve_price, and the main price shows
                // zk_final_price with the same decimal shrink.
                if (StringUtil.isEmpty(theCouponPrice) || Double.valueOf(theCouponPrice) <= 0) {
                    itemHolder.tvCouponInfo.setVisibility(View.GONE);
                    itemHolder.tvTextCoupon.setVisibility(View.GONE);
                    itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getReserve_price())));
                    SpannableStringBuilder spanString = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getZk_final_price()));
                    if (!StringUtil.isEmpty(goods.getZk_final_price())) {
                        spanString.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp)),
                                spanString.toString().indexOf(".") + 1, spanString.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    itemHolder.tvCouponPrice.setText(spanString);//设置劵后价
                } else {
                    // Visibility is set in both branches because a holder can carry the hidden
                    // state from an earlier binding.
                    itemHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                    itemHolder.tvTextCoupon.setVisibility(View.VISIBLE);
                }
                //去购买、分享处理
                if (Member.getInstance(mContext).isAgency) {
                    itemHolder.ivShare.setVisibility(View.VISIBLE);
                    itemHolder.tvGoBuy.setVisibility(View.GONE);
                } else {
                    itemHolder.ivShare.setVisibility(View.GONE);
                    itemHolder.tvGoBuy.setVisibility(View.VISIBLE);
                }


            }
        }


        @Override
        public int getBasicItemCount() {
            // Includes the head object, so a column with n goods gives n + 1 rows.
            return items.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // Each position is its own view type. Position 0 is therefore the head (type 0), and a
            // holder is reused only for the position it was created for.
            return position;
        }

        //头视图
        class HeadHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.webView) WebView webView;
            /**
             * headView is the whole row, whose height onBindItemViewHolder resets.
             */
            View headView;

            public HeadHolder(View itemView) {
                super(itemView);
                this.headView = itemView;
                ButterKnife.bind(this, itemView);
                // WebView setup happens here rather than on bind, so each head holder is
                // configured once.
                setupWebView(webView);
            }
        }

        //Item的holder
        class TaoItemHolder extends RecyclerView.ViewHolder {

            @Bind(R.id.image) SimpleDraweeView imageView;
            @Bind(R.id.ivTag) ImageView ivTag;
            @Bind(R.id.tvCouponPrice) TextView tvCouponPrice;
            @Bind(R.id.tvFinalPrice) TextView tvFinalPrice;
            @Bind(R.id.tvVolume) TextView tvVolume;
            @Bind(R.id.tvCouponInfo) TextView tvCouponInfo;
            @Bind(R.id.tvTitle) TextView tvTitle;
            @Bind(R.id.tvSharePrice) TextView tvSharePrice;
            @Bind(R.id.ivShare) View ivShare;
            @Bind(R.id.tvGoBuy) TextView tvGoBuy;
            @Bind(R.id.tvTextCoupon) TextView tvTextCoupon;


            TaoItemHolder(View itemView) {
                super(itemView);
                // Listeners are attached once per holder and read the adapter position at click
                // time, so they follow whatever row the holder currently shows.
                ButterKnife.bind(this, itemView);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When not logged in, the login screen opens and no link is fetched.
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                            return;
                        }
                        int position = getAdapterPosition();
                        // NO_POSITION means the holder has no current adapter position, and the
                        // click is dropped.
                        if (position == RecyclerView.NO_POSITION) return;
                        // position indexes items directly, and positions above 0 hold TaoGoods.
                        String goodsId = ((TaoGoods) items.get(position)).getGoods_id();
                        // 获取推广链接
                        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                        APITaoRequest.fetchTaoURL(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                            @Override
                            public void onSuccess(Object tag, Object payload) {
                                SystemUtil.closeDialog(mContext, dialog);
                                if (payload == null) return;
                                JSONObject jsonObject = (JSONObject) payload;
                                String url = jsonObject.optString("click_url");
                                //url为空，提示
                                if (StringUtil.isEmpty(url)) {
                                    SystemUtil.showToast(mContext, "请求失败...");
                                    return;
                                }
                                SystemUtil.openUrl(mContext, url);
                            }
                            @Override
                            public void onFailure(Object tag, Object error) {
                                // On failure the error dialog is shown before the progress dialog
                                // is closed.
                                SystemUtil.showFailureDialog(mContext, error);
                                SystemUtil.closeDialog(mContext, dialog);
                            }
                        });
                    }
                };

                tvGoBuy.setOnClickListener(onClickListener);
                // Tapping elsewhere in the row opens the goods detail page with only the goods id,
                // without a login check.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods goods = (TaoGoods) items.get(position);

                        Intent intent = new Intent(mContext, TaoGoodsDetailActivity.class);
                        intent.putExtra("goodsId", goods.getGoods_id());
                        startActivity(intent);
                    }
                });
                // Share requires login like the buy button and passes the goods id and title to
                // the share page.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) return;
                        TaoGoods goods = (TaoGoods) items.get(position);
                        Intent intent = new Intent(mContext, TaoShareActivity.class);
                        intent.putExtra("goodsId", goods.getGoods_id());
                        intent.putExtra("title", goods.getTitle());
                        startActivity(intent);
                    }
                });
            }
        }
    }


}
