/*
 * Shows one shop goods item: a square image carousel, then a list whose first row holds the item's
 * prices and coupon and whose later rows are related goods, plus share and buy actions. onCreate
 * binds the views, sizes the picture area, wires the list and the listeners, and then requests the
 * item by goodsId. The response fills goods, moreGoodsArray and goodsList, which the adapter reads
 * on every bind. Buy actions fetch a click_url for a goods id and open it, share actions start
 * TaoShareActivity, and both send a logged-out member to login first.
 */
package com.alneren.youyou.controllers.tao;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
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
import com.alneren.youyou.controllers.listener.AppBarStateChangeListener;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;
import com.alneren.youyou.utils.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaoGoodsDetailActivity extends YCBaseFragmentActivity {

    @Bind(R.id.hotViewPager)
    AutoScrollViewPager adViewPager;
    @Bind(R.id.indicatorListView)
    CircleIndicator indicatorListView;
    @Bind(R.id.lyPicShow)
    RelativeLayout relPic;
    @Bind(R.id.tvShare)
    TextView tvShare;
    @Bind(R.id.tvGoBuy)
    TextView tvGoBuy;
    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout app_bar;
    @Bind(R.id.tool_bar)
    Toolbar toolbar;

    /**
     * Id of the item to show. It is sent with the detail request and with the main buy request,
     * and bindParam fills it.
     */
    private String goodsId;
    /**
     * Main item parsed from the detail response. The share button and the first list row read it.
     */
    private TaoGoods goods;
    /**
     * Once loaded, index 0 holds the main item and the related goods follow. The adapter's row
     * count and card data come from this list.
     */
    private List<TaoGoods> goodsList = new ArrayList<>();
    /**
     * Raw related-goods array. The first row shows its more section only when this array is
     * non-empty.
     */
    private JSONArray moreGoodsArray;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tao_goods_detail);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        // Sets the picture area's height to the value from SystemUtil.getWidth, so the area is as
        // tall as that width.
        if (relPic != null) {
            ViewGroup.LayoutParams layoutParams = relPic.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = SystemUtil.getWidth(this);
            }
            relPic.setLayoutParams(layoutParams);
        }
        // The adapter must be attached before the request starts, because onSuccess calls
        // recyclerView.getAdapter() on it.
        initRecyclerView();
        setClickListeners();

        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
        // Sends the detail request for whatever goodsId holds at this point. onSuccess fills the
        // shared state and refreshes the list. onFailure shows the error and finishes the screen
        // when its dialog button is pressed.
        APITaoRequest.fetchGoodsDetail(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object result) {
                // The progress dialog is closed before the null check, so it goes away even when
                // no result arrives.
                SystemUtil.closeDialog(mContext, dialog);
                if (result == null) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) result;
                JSONObject obGoods = jsonObject.optJSONObject("goods");
                moreGoodsArray = jsonObject.optJSONArray("more_goods_list");
                // The goods object is parsed from obGoods's JSON text with ICGson, so the response
                // must contain a goods object.
                goods = ICGson.getInstance().fromJson(obGoods.toString(), TaoGoods.class);
                // Agency members see an earn label built from the commission through
                // StringUtil.getDoubleNum. Other members see a plain share label.
                tvShare.setText(Member.getInstance(mContext).isAgency ? String.format("赚%s元", StringUtil.getDoubleNum(goods.getCommission())) : "分享商品");
                title = goods.getTitle();
                setAdImages(goods);
                // The main item is added first so that it sits at index 0, the row the adapter
                // renders with the title holder.
                goodsList.add(goods);
                // A missing or empty more_goods_list leaves goodsList with only the main item,
                // which gives a one-row list.
                if (moreGoodsArray != null && moreGoodsArray.length() != 0) {
                    List<TaoGoods> moreList = ICGson.getInstance().fromJson(moreGoodsArray.toString(), new TypeToken<List<TaoGoods>>() {
                    }.getType());
                    goodsList.addAll(moreList);
                }
                // Redraws all rows, because the list goes from empty to its full size in one step.
                recyclerView.getAdapter().notifyDataSetChanged();
                recyclerView.showNoMoreData();
            }

            @Override
            public void onFailure(Object tag, Object errors) {
                SystemUtil.closeDialog(mContext, dialog);
                SystemUtil.showFailureDialog(mContext, errors, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Finishing closes the screen, since there is no item to show without a
                        // successful response.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Gives the list a linear layout manager and a UUAdapter. It also switches the toolbar title
     * and back icon as the app bar moves between the expanded, collapsed and in-between states.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new UUAdapter());

        app_bar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The expanded and in-between states look the same: a blank title and the circled
                // back icon over the picture.
                if (state == State.EXPANDED) {
                    //展开状态
                    toolbarLayout.setTitle(" ");
                    toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.img_back_circle));
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    toolbarLayout.setTitle("商品详情");
                    // The collapsed state shows the title text and the plain back icon tinted with
                    // toolbar_color. The null check skips the tint when no icon is set.
                    toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.back));
                    if (toolbar.getNavigationIcon() != null) {
                        toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(mContext, R.color.toolbar_color), PorterDuff.Mode.SRC_ATOP);
                    }
                } else {
                    //中间状态
                    toolbarLayout.setTitle(" ");
                    toolbar.setNavigationIcon(ContextCompat.getDrawable(mContext, R.drawable.img_back_circle));
                }
            }
        });
    }

    private void setClickListeners() {
        // Share takes the goods id and title from the loaded main goods and passes them to
        // TaoShareActivity as extras.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A logged-out member is sent to LoginActivity, and nothing else happens for this
                // tap.
                if (!Member.getInstance(mContext).isLogin()) {
                    LoginActivity.startInstance(mContext, null, 1015, null);
                    return;
                }
                Intent intent = new Intent(mContext, TaoShareActivity.class);
                intent.putExtra("goodsId", goods.getGoods_id());
                intent.putExtra("title", goods.getTitle());
                startActivity(intent);
            }
        });
        tvGoBuy.setOnClickListener(buyClickListener);
    }

    /**
     * Kept as a field so the same listener serves both the bottom buy button and the first row's
     * title. Field initializers run when the activity is constructed, before onCreate.
     */
    View.OnClickListener buyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!Member.getInstance(mContext).isLogin()) {
                LoginActivity.startInstance(mContext, null, 1015, null);
                return;
            }
            final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
            // Requests the buy link for the main goodsId. A null response ends quietly, an empty
            // click_url shows a failure toast, and any other value is opened with
            // SystemUtil.openUrl.
            APITaoRequest.fetchTaoURL(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object tag, Object response) {
                    SystemUtil.closeDialog(mContext, dialog);
                    if (response == null) {
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) response;
                    String clickUrl = jsonObject.optString("click_url");
                    if (StringUtil.isEmpty(clickUrl)) {
                        SystemUtil.showToast(mContext, "请求失败...");
                        return;
                    }
                    SystemUtil.openUrl(mContext, clickUrl);
                }

                @Override
                public void onFailure(Object tag, Object errors) {
                    // Unlike a failed detail request, a failure here only shows the error and
                    // leaves the screen open.
                    SystemUtil.showFailureDialog(mContext, errors);
                    SystemUtil.closeDialog(mContext, dialog);
                }
            });
        }
    };

    private void setAdImages(final TaoGoods goods) {
        // Fills the carousel with the item's small images through ViewPagerAdapter.
        adViewPager.setAdapter(new ViewPagerAdapter(mContext, goods.getSmall_images(), adViewPager));
        //单张图片不显示指示器
        if (1 < goods.getSmall_images().size()) {
            indicatorListView.setViewPager(adViewPager);
        }
    }

    /**
     * Reads goodsId from a deep link whose host is taoGoodsDetail, using its goods_id query
     * parameter. A non-null savedInstanceState then replaces that value with its goodsId string,
     * which is null when the key is absent.
     */
    @Override
    protected void bindParam(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && uri.getHost().equals("taoGoodsDetail")) {
                goodsId = uri.getQueryParameter("goods_id");
            }
        }
        if (savedInstanceState != null) {
            goodsId = savedInstanceState.getString("goodsId");
        }
    }

    /**
     * Adapter over goodsList. Position 0 renders the main item in the price and coupon row, and
     * every later position renders a related goods card.
     */
    public class UUAdapter extends ICRecyclerAdapter {
        @Override
        public int getBasicItemCount() {
            // The count follows goodsList, so the list stays empty until the detail response adds
            // the main item.
            return goodsList.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int position) {
            // Only the value 0 selects the title-row layout, and any other value inflates the
            // goods-card layout. Because getBasicItemViewType returns the position, the first row
            // is the only one whose type is 0.
            if (position == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_good_info, parent, false);
                return new TaoGoodsItemTitleHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_tao_goods, parent, false);
                return new TaoItemHolder(view);
            }
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            // Title rows read the goods field, not goodsList, so they show the main item from the
            // detail response.
            if (viewHolder instanceof TaoGoodsItemTitleHolder) {
                TaoGoodsItemTitleHolder itemTitleHolder = (TaoGoodsItemTitleHolder) viewHolder;
                // Three tab characters are placed before the title text.
                itemTitleHolder.tvTitle.setText("\t\t\t" + goods.getTitle());
                // The coupon price is formatted by StringUtil.getSingleNum. When the raw value is
                // non-empty, the digits after the first dot are shrunk to 12sp. For the text 12.5,
                // indexOf gives 2, so the span runs from 3 to 4 and covers only the 5. Text with
                // no dot gives -1, so the whole string is shrunk.
                SpannableStringBuilder builder = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getCoupon_price()));
                if (!StringUtil.isEmpty(goods.getCoupon_price())) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                    builder.setSpan(sizeSpan, builder.toString().indexOf(".") + 1, builder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                itemTitleHolder.tvCouponPrice.setText(builder);
                itemTitleHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getZk_final_price())));
                // Applies strike-through to the final price. setFlags replaces all paint flags,
                // which is why anti-aliasing is set again on the next line.
                itemTitleHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                itemTitleHolder.tvFinalPrice.getPaint().setAntiAlias(true);
                itemTitleHolder.tvVolume.setText(String.format("月销%s", goods.getVolume()));
                itemTitleHolder.tvCouponInfo.setText(String.format("¥%s", goods.getCoupon_info()));

                // A user type of 1 picks the first tag image. Any other value, or null, picks the
                // second.
                itemTitleHolder.ivTag.setImageDrawable("1".equals(goods.getUser_type()) ? ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao) : ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));

                String couponPrice = goods.getCoupon_price();
                // The more section shows only when related goods came back with the response.
                itemTitleHolder.lyMore.setVisibility(moreGoodsArray != null && moreGoodsArray.length() > 0 ? View.VISIBLE : View.GONE);

                // A non-empty coupon price must parse as a number here. If it is above 0, the
                // coupon block shows. Otherwise the coupon parts are hidden, and the struck price
                // switches to the reserve price and is hidden when that price is 0. The large
                // price then shows the final price, with the same decimal shrink.
                if (!StringUtil.isEmpty(couponPrice) && Double.valueOf(couponPrice) > 0) {
                    itemTitleHolder.lyCouponInfo.setVisibility(View.VISIBLE);
                    itemTitleHolder.tvTextCoupon.setVisibility(View.VISIBLE);
                } else {
                    itemTitleHolder.lyCouponInfo.setVisibility(View.GONE);
                    itemTitleHolder.tvTextCoupon.setVisibility(View.GONE);
                    itemTitleHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getReserve_price())));
                    itemTitleHolder.tvFinalPrice.setVisibility(Double.valueOf(goods.getReserve_price()) != 0 ? View.VISIBLE : View.GONE);
                    SpannableStringBuilder couponBuilder = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getZk_final_price()));
                    if (!StringUtil.isEmpty(goods.getZk_final_price())) {
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                        couponBuilder.setSpan(sizeSpan, couponBuilder.toString().indexOf(".") + 1, couponBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    itemTitleHolder.tvCouponPrice.setText(couponBuilder);
                }
            } else if (viewHolder instanceof TaoItemHolder) {
                final TaoItemHolder itemHolder = (TaoItemHolder) viewHolder;
                TaoGoods item = goodsList.get(position);
                // itemImageHeight is 0 until the first card image has been laid out. That card
                // waits for its pre-draw pass, sets its height to its width to make a square, and
                // caches the width. It then removes the listener and returns false to skip that
                // frame, so the card redraws at the new size. Later cards reuse the cached height
                // directly.
                if (itemImageHeight == 0) {
                    itemHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            ViewGroup.LayoutParams layoutParams = itemHolder.imageView.getLayoutParams();
                            layoutParams.height = itemHolder.imageView.getWidth();
                            itemHolder.imageView.setLayoutParams(layoutParams);
                            itemImageHeight = itemHolder.imageView.getWidth();
                            itemHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
                } else {
                    ViewGroup.LayoutParams layoutParams = itemHolder.imageView.getLayoutParams();
                    layoutParams.height = itemImageHeight;
                    itemHolder.imageView.setLayoutParams(layoutParams);
                }
                // Images are requested with a 400 by 400 resize to limit decode size. The old
                // controller is passed in so Fresco can reuse it when the holder is rebound.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(item.getPict_url())).setResizeOptions(new ResizeOptions(400, 400)).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setOldController(itemHolder.imageView.getController()).setImageRequest(request).build();
                itemHolder.imageView.setController(controller);

                itemHolder.tvTitle.setText("\t\t\t" + item.getTitle());
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getReserve_price())));
                // Here the span bounds come from couponPrice itself, the same text put into the
                // builder. For 8.9 the span covers index 2 to 3.
                String couponPrice = StringUtil.getSingleNum(item.getCoupon_price());
                SpannableStringBuilder builder = new SpannableStringBuilder(couponPrice);
                if (!StringUtil.isEmpty(couponPrice)) {
                    AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                    builder.setSpan(sizeSpan, couponPrice.indexOf(".") + 1, couponPrice.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                itemHolder.tvCouponPrice.setText(builder);
                // The commission label is shown only to agency members.
                itemHolder.tvSharePrice.setText(String.format("赚%s元", StringUtil.getDoubleNum(item.getCommission())));
                itemHolder.tvSharePrice.setVisibility(Member.getInstance(mContext).isAgency ? View.VISIBLE : View.GONE);
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(item.getZk_final_price())));
                itemHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                itemHolder.tvFinalPrice.getPaint().setAntiAlias(true);
                itemHolder.tvVolume.setText(String.format("月销%s", item.getVolume()));
                itemHolder.tvCouponInfo.setText(String.format("领券立减%s元", item.getCoupon_info()));

                itemHolder.ivTag.setImageDrawable("1".equals(item.getUser_type()) ? ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tian_mao) : ContextCompat.getDrawable(mContext, R.drawable.img_tag_tao_goods_tao_bao));

                // Without a positive coupon, the coupon texts are hidden and the struck price
                // becomes this item's reserve price. The large price then shows the final price
                // with its decimals shrunk.
                if (!StringUtil.isEmpty(couponPrice) && Double.valueOf(couponPrice) > 0) {
                    itemHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                    itemHolder.tvTextCoupon.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvCouponInfo.setVisibility(View.GONE);
                    itemHolder.tvTextCoupon.setVisibility(View.GONE);
                    itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(item.getReserve_price())));
                    SpannableStringBuilder couponBuilder = new SpannableStringBuilder(StringUtil.getSingleNum(item.getZk_final_price()));
                    if (!StringUtil.isEmpty(item.getZk_final_price())) {
                        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.text_size_12sp));
                        couponBuilder.setSpan(sizeSpan, couponBuilder.toString().indexOf(".") + 1, couponBuilder.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    itemHolder.tvCouponPrice.setText(couponBuilder);
                }
                // Agency members get the share icon in place of the buy button, and other members
                // get only the buy button.
                if (Member.getInstance(mContext).isAgency) {
                    itemHolder.ivShare.setVisibility(View.VISIBLE);
                    itemHolder.tvGoBuy.setVisibility(View.GONE);
                } else {
                    itemHolder.ivShare.setVisibility(View.GONE);
                    itemHolder.tvGoBuy.setVisibility(View.VISIBLE);
                }
            }

        }

        /**
         * Shared by every card in this adapter. A value of 0 means no card image has been measured
         * yet.
         */
        private int itemImageHeight;

        @Override
        public int getBasicItemViewType(int position) {
            // Returning the position itself means no two rows share a type value.
            return position;
        }

        class TaoGoodsItemTitleHolder extends RecyclerView.ViewHolder {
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
            @Bind(R.id.lyCouponInfo)
            View lyCouponInfo;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.lyMore)
            View lyMore;
            @Bind(R.id.tvTextCoupon)
            TextView tvTextCoupon;

            TaoGoodsItemTitleHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Tapping the title starts the same buy flow as the bottom button, for the main
                // item.
                tvTitle.setOnClickListener(buyClickListener);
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

            TaoItemHolder(View view) {
                super(view);
                ButterKnife.bind(this, view);
                // Each action looks up its item with getAdapterPosition at click time. A tap is
                // ignored when that returns NO_POSITION, which happens while the holder is not
                // tied to a current row. Tapping the card itself opens another detail screen for
                // that item.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TaoGoods taoGoods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoGoodsDetailActivity.class);
                        intent.putExtra("goodsId", taoGoods.getGoods_id());
                        startActivity(intent);
                    }
                });
                // Sharing requires login first, then passes the tapped item's id and title to
                // TaoShareActivity.
                ivShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        TaoGoods taoGoods = goodsList.get(position);
                        Intent intent = new Intent(mContext, TaoShareActivity.class);
                        intent.putExtra("goodsId", taoGoods.getGoods_id());
                        intent.putExtra("title", taoGoods.getTitle());
                        startActivity(intent);
                    }
                });
                // Buy flow for the tapped card, with the same null, empty-link and failure
                // handling as the main buy listener.
                View.OnClickListener buyListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!Member.getInstance(mContext).isLogin()) {
                            LoginActivity.startInstance(mContext, null, 1015, null);
                            return;
                        }
                        int position = getAdapterPosition();
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // This local goodsId is the tapped item's id and shadows the activity's
                        // goodsId field inside this listener.
                        String goodsId = goodsList.get(position).getGoods_id();
                        final ProgressDialog dialog = SystemUtil.showMtrlProgress(mContext);
                        APITaoRequest.fetchTaoURL(mContext, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                            @Override
                            public void onSuccess(Object tag, Object response) {
                                SystemUtil.closeDialog(mContext, dialog);
                                if (response == null) {
                                    return;
                                }
                                JSONObject jsonObject = (JSONObject) response;
                                String clickUrl = jsonObject.optString("click_url");
                                if (StringUtil.isEmpty(clickUrl)) {
                                    SystemUtil.showToast(mContext, "请求失败...");
                                    return;
                                }
                                SystemUtil.openUrl(mContext, clickUrl);
                            }

                            @Override
                            public void onFailure(Object tag, Object errors) {
                                SystemUtil.showFailureDialog(mContext, errors);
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
