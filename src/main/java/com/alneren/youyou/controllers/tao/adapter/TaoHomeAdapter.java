/*
 * Feeds a RecyclerView with a mixed list in which each ListItemModel's view type picks the row
 * kind: an auto-scrolling banner, a column image, a goods card, or one of the JSON-driven style
 * rows (a title image, sixteen image-list styles and a grid fallback). onCreateItemViewHolder
 * inflates a layout per type, and onBindItemViewHolder fills the holder only when the holder class
 * and the item's data type agree. Holders look their item up again through getAdapterPosition when
 * clicked, so the shared items list must still match the positions on screen. Banner, column,
 * share and buy actions check login before opening URLs or activities.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.adapter.AdBaseAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle10Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle11Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle12Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle13Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle14Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle15Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle16Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle1Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle2Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle3Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle4Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle5Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle6Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle7Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle8Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyle9Holder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyleSupportHolder;
import com.alneren.youyou.controllers.base.viewholder.GoodsCenterStyleTitleHolder;
import com.alneren.youyou.controllers.tao.TaoGoodsDetailActivity;
import com.alneren.youyou.controllers.tao.TaoHomeFragment;
import com.alneren.youyou.controllers.tao.TaoShareActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.ColumnTao;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.home.Ad;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The position each overridden method receives is used directly as an index into items, with no
 * offset.
 */
public class TaoHomeAdapter extends ICRecyclerAdapter {

    /**
     * View type IDs checked first in onCreateItemViewHolder; a value matching none of them goes to
     * createStyleHolder, so style types must avoid 100, 101 and 103.
     */
    public int VIEW_TYPE_AD = 100;
    public int VIEW_TYPE_COLUMN = 101;
    public int VIEW_TYPE_MORE = 103;

    /**
     * Kept by reference, not copied: the caller's later changes show up in getBasicItemCount and
     * in the click handlers that look items up by position.
     */
    private final List<ListItemModel> items;
    private final Context context;
    private final TaoHomeFragment fragment;
    /**
     * Banner list from the latest ad bind; the pager's anonymous adapter reads this field on every
     * call, so reassigning it and notifying refreshes the banner without a new adapter.
     */
    private List<Ad> ads;
    /**
     * Only read inside onBindItemViewHolder, where it holds the current item's data for the type
     * checks.
     */
    private Object currentData;
    /**
     * Zero until the first goods image has been measured; after that it is the square side used
     * for every later goods image.
     */
    private int imageWidth = 0;

    public TaoHomeAdapter(Context context, TaoHomeFragment fragment, List<ListItemModel> items) {
        this.context = context;
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public int getBasicItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public int getBasicItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_AD) {
            View view = LayoutInflater.from(context).inflate(R.layout.listview_item_adv_middle_indicator, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = SystemUtil.getHeightPxByRatio(parent.getContext(), 640, 240);
            params.height = height;
            view.setLayoutParams(params);
            return new AdViewHolder(view);
        } else if (viewType == VIEW_TYPE_COLUMN) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_column, parent, false);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = SystemUtil.getHeightPxByRatio(parent.getContext(), 640, 240);
            params.height = height;
            view.setLayoutParams(params);
            return new ColumnViewHolder(view);
        } else if (viewType == VIEW_TYPE_MORE) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_tao_goods, parent, false);
            return new TaoItemHolder(view);
        } else {
            // Any type other than the three constants, for example 5 or -2, is mapped to a JSON
            // style holder.
            return createStyleHolder(viewType, parent);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // data stays null unless the item holds a JSONObject, which the style branches below
        // depend on.
        ListItemModel itemModel = items.get(position);
        currentData = itemModel.getData();
        JSONObject data = null;
        if (currentData instanceof JSONObject) {
            data = (JSONObject) currentData;
        }
        // Each branch needs both the holder class and the data type to match; an AdViewHolder
        // whose item data is not a List matches no branch and is left as it was.
        if (holder instanceof AdViewHolder && currentData instanceof List) {
            AdViewHolder adHolder = (AdViewHolder) holder;
            ads = (List<Ad>) currentData;
            // The pager adapter is created once per pager; later binds only notify it, and since
            // it reads the ads field, the list assigned just above is what it shows.
            if (adHolder.mAdViewPager.getAdapter() == null) {
                adHolder.mAdViewPager.setAdapter(new AdBaseAdapter(context, new AdBaseAdapter.AdAdapter() {

                    @Override
                    public int getCount() {
                        return ads.size();
                    }

                    @Override
                    public void loadImage(SimpleDraweeView view, int position) {
                        view.setImageURI(Uri.parse(ads.get(position).getPic()));
                    }

                    @Override
                    public void clickImage(SimpleDraweeView view, int position) {
                        // A user who is not logged in is sent to LoginActivity and the click is
                        // dropped; the URL opens only for logged-in users.
                        if (!Member.getInstance(context).isLogin()) {
                            LoginActivity.startInstance(context, fragment, 1015, null);
                            return;
                        }
                        SystemUtil.openUrl(context, ads.get(position).getUrl_scheme());
                    }

                }));
                // The indicator is linked once, together with the adapter, so it keeps following
                // the same pager across rebinds.
                adHolder.mIndicator.setViewPager(adHolder.mAdViewPager);
            } else {
                adHolder.mAdViewPager.getAdapter().notifyDataSetChanged();
            }
            ((AdViewHolder) holder).mAdViewPager.startAutoScroll();
        } else if (holder instanceof ColumnViewHolder && currentData instanceof ColumnTao) {
            ColumnViewHolder colHolder = (ColumnViewHolder) holder;
            ColumnTao columnTao = (ColumnTao) currentData;
            colHolder.imageView.setImageURI(Uri.parse(columnTao.getPic()));
        } else if (holder instanceof TaoItemHolder && currentData instanceof TaoGoods) {
            final TaoItemHolder itemHolder = (TaoItemHolder) holder;
            TaoGoods goods = (TaoGoods) currentData;
            // make the image square; the measured width is cached after the first layout
            if (0 == imageWidth) {
                // While imageWidth is 0 every bound goods row registers its own listener, so rows
                // bound before the first measurement each size themselves.
                itemHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
                        params.height = itemHolder.imageView.getWidth();
                        itemHolder.imageView.setLayoutParams(params);
                        imageWidth = itemHolder.imageView.getWidth();
                        itemHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this draw pass; setLayoutParams requests a new
                        // layout, so the next pass draws the image square.
                        return false;
                    }
                });
            } else {
                // Later binds reuse the cached side, so recycled holders are squared at once
                // without waiting for a layout pass.
                ViewGroup.LayoutParams params = itemHolder.imageView.getLayoutParams();
                params.height = imageWidth;
                itemHolder.imageView.setLayoutParams(params);
            }
            // Fresco decodes the picture resized toward 400 by 400 pixels rather than at full
            // size, and passing the old controller lets the view reuse it when recycled.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(goods.getPict_url()))
                    .setResizeOptions(new ResizeOptions(400, 400)).build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(itemHolder.imageView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            itemHolder.imageView.setController(controller);
            // The tab characters push only the first line of the title to the right.
            itemHolder.tvTitle.setText("\t\t\t" + goods.getTitle());
            // Shows the coupon price first; the no-coupon branch below replaces this text.
            SpannableStringBuilder couponPriceSpan = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getCoupon_price()));
            if (!StringUtil.isEmpty(goods.getCoupon_price())) {
                int dp12Px = (int) context.getResources().getDimension(R.dimen.text_size_12sp);
                // Shrinks the text after the first decimal point to the 12sp size: for 19.90
                // indexOf gives 2, so the span covers index 3 to the end, the 90. With no point
                // indexOf gives -1, the span starts at 0 and the whole number shrinks.
                couponPriceSpan.setSpan(new AbsoluteSizeSpan(dp12Px), couponPriceSpan.toString().indexOf(".") + 1,
                        couponPriceSpan.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            itemHolder.tvCouponPrice.setText(couponPriceSpan);
            // The commission label is filled for every row but shown only to agency members.
            itemHolder.tvSharePrice.setText(String.format("赚%s元", StringUtil.getDoubleNum(goods.getCommission())));
            itemHolder.tvSharePrice.setVisibility(Member.getInstance(context).isAgency ? View.VISIBLE : View.GONE);
            itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getZk_final_price())));
            // setFlags replaces the paint's whole flag set with strike-through alone, which clears
            // anti-aliasing; the next line turns it back on.
            itemHolder.tvFinalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//删除线
            itemHolder.tvFinalPrice.getPaint().setAntiAlias(true);//抗锯齿
            itemHolder.tvVolume.setText(String.format("月销%s", goods.getVolume()));
            // Every 0 in the template is replaced; the template holds just one, so a coupon_info
            // of 20 puts 20 in that spot.
            itemHolder.tvCouponInfo.setText("领券立减0元".replace("0", String.valueOf(goods.getCoupon_info())));
            // user_type "1" picks img_tag_tao_goods_tian_mao; any other value, null included,
            // picks img_tag_tao_goods_tao_bao.
            itemHolder.ivTag.setImageDrawable("1".equals(goods.getUser_type()) ? ContextCompat.getDrawable(context, R.drawable.img_tag_tao_goods_tian_mao)
                    : ContextCompat.getDrawable(context, R.drawable.img_tag_tao_goods_tao_bao));
            String coupon_price = goods.getCoupon_price();
            // With no positive coupon price the coupon label and text are hidden, the
            // struck-through price switches to reserve_price, and the main price shows
            // zk_final_price, overwriting the coupon price set above. Both branches set visibility
            // because a recycled holder keeps the previous row's state.
            if (StringUtil.isEmpty(coupon_price) || Double.valueOf(coupon_price) <= 0) {
                itemHolder.tvCouponInfo.setVisibility(View.GONE);
                itemHolder.tvTextCoupon.setVisibility(View.GONE);
                itemHolder.tvFinalPrice.setText(String.format("¥%s", StringUtil.getSingleNum(goods.getReserve_price())));
                SpannableStringBuilder couponSpan = new SpannableStringBuilder(StringUtil.getSingleNum(goods.getZk_final_price()));
                if (!StringUtil.isEmpty(goods.getZk_final_price())) {
                    int dp12Px = (int) context.getResources().getDimension(R.dimen.text_size_12sp);
                    couponSpan.setSpan(new AbsoluteSizeSpan(dp12Px), couponSpan.toString().indexOf(".") + 1,
                            couponSpan.toString().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                itemHolder.tvCouponPrice.setText(couponSpan);
            } else {
                itemHolder.tvCouponInfo.setVisibility(View.VISIBLE);
                itemHolder.tvTextCoupon.setVisibility(View.VISIBLE);
            }
            // Agency members get the share button and others the buy button; exactly one of the
            // two is visible per row.
            if (Member.getInstance(context).isAgency) {
                itemHolder.ivShare.setVisibility(View.VISIBLE);
                itemHolder.tvGoBuy.setVisibility(View.GONE);
            } else {
                itemHolder.ivShare.setVisibility(View.GONE);
                itemHolder.tvGoBuy.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof GoodsCenterStyleTitleHolder) {
            GoodsCenterStyleTitleHolder styleTitleHolder = (GoodsCenterStyleTitleHolder) holder;
            if (data != null) {
                styleTitleHolder.ivOne.setImageURI(Uri.parse(data.optString("pic")));
                // A final copy is needed because data is reassigned above and so cannot be
                // captured by the listener.
                final JSONObject titleData = data;
                // With no url_scheme the listener is set to null, so a recycled title view cannot
                // keep opening the previous item's link.
                styleTitleHolder.ivOne.setOnClickListener(!data.has("url_scheme") ? null : new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openTaoUrl(titleData);
                    }
                });
            }
        } else if (holder instanceof GoodsCenterStyle1Holder) {
            // Styles 1 to 16 are all bound the same way here, by bindImageList over the holder's
            // ivList.
            bindImageList(data, ((GoodsCenterStyle1Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle2Holder) {
            bindImageList(data, ((GoodsCenterStyle2Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle3Holder) {
            bindImageList(data, ((GoodsCenterStyle3Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle4Holder) {
            bindImageList(data, ((GoodsCenterStyle4Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle5Holder) {
            bindImageList(data, ((GoodsCenterStyle5Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle6Holder) {
            bindImageList(data, ((GoodsCenterStyle6Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle7Holder) {
            bindImageList(data, ((GoodsCenterStyle7Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle8Holder) {
            bindImageList(data, ((GoodsCenterStyle8Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle9Holder) {
            bindImageList(data, ((GoodsCenterStyle9Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle10Holder) {
            bindImageList(data, ((GoodsCenterStyle10Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle11Holder) {
            bindImageList(data, ((GoodsCenterStyle11Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle12Holder) {
            bindImageList(data, ((GoodsCenterStyle12Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle13Holder) {
            bindImageList(data, ((GoodsCenterStyle13Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle14Holder) {
            bindImageList(data, ((GoodsCenterStyle14Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle15Holder) {
            bindImageList(data, ((GoodsCenterStyle15Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyle16Holder) {
            bindImageList(data, ((GoodsCenterStyle16Holder) holder).ivList);
        } else if (holder instanceof GoodsCenterStyleSupportHolder) {
            GoodsCenterStyleSupportHolder styleSupportHolder = (GoodsCenterStyleSupportHolder) holder;
            // Unlike the image-list branches, this one returns early when the item data is not a
            // JSONObject.
            if (data == null) {
                return;
            }
            final JSONArray content = data.optJSONArray("content");
            // One column per content entry keeps all entries in a single row: four entries give
            // four columns.
            styleSupportHolder.gridView.setNumColumns(content.length());
            // A new grid adapter is set on each bind; this holder is marked non-recyclable in
            // createStyleHolder, so it is not reused for another row.
            styleSupportHolder.gridView.setAdapter(new SupportGridAdapter(content, styleSupportHolder.gridView));
            styleSupportHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click position indexes content directly, since the grid adapter's
                    // getItem returns null.
                    JSONObject object = content.optJSONObject(position);
                    openTaoUrl(object);
                }
            });
        }
    }

    /**
     * Maps style types to layouts: -2 is the title row, 1 to 16 the numbered image styles, and any
     * other value, for example 0 or 17, the support grid.
     */
    private RecyclerView.ViewHolder createStyleHolder(int type, ViewGroup parent) {
        View view;
        switch (type) {
            case -2:
                view = inflateLayout(R.layout.goods_center_style_title, parent);
                return new GoodsCenterStyleTitleHolder(view);
            case 1:
                view = inflateLayout(R.layout.goods_center_style_1, parent);
                return new GoodsCenterStyle1Holder(view);
            case 2:
                view = inflateLayout(R.layout.goods_center_style_2, parent);
                return new GoodsCenterStyle2Holder(view);
            case 3:
                view = inflateLayout(R.layout.goods_center_style_3, parent);
                return new GoodsCenterStyle3Holder(view);
            case 4:
                view = inflateLayout(R.layout.goods_center_style_4, parent);
                return new GoodsCenterStyle4Holder(view);
            case 5:
                view = inflateLayout(R.layout.goods_center_style_5, parent);
                return new GoodsCenterStyle5Holder(view);
            case 6:
                view = inflateLayout(R.layout.goods_center_style_6, parent);
                return new GoodsCenterStyle6Holder(view);
            case 7:
                view = inflateLayout(R.layout.goods_center_style_7, parent);
                return new GoodsCenterStyle7Holder(view);
            case 8:
                view = inflateLayout(R.layout.goods_center_style_8, parent);
                return new GoodsCenterStyle8Holder(view);
            case 9:
                view = inflateLayout(R.layout.goods_center_style_9, parent);
                return new GoodsCenterStyle9Holder(view);
            case 10:
                view = inflateLayout(R.layout.goods_center_style_10, parent);
                return new GoodsCenterStyle10Holder(view);
            case 11:
                view = inflateLayout(R.layout.goods_center_style_11, parent);
                return new GoodsCenterStyle11Holder(view);
            case 12:
                view = inflateLayout(R.layout.goods_center_style_12, parent);
                return new GoodsCenterStyle12Holder(view);
            case 13:
                view = inflateLayout(R.layout.goods_center_style_13, parent);
                return new GoodsCenterStyle13Holder(view);
            case 14:
                view = inflateLayout(R.layout.goods_center_style_14, parent);
                return new GoodsCenterStyle14Holder(view);
            case 15:
                view = inflateLayout(R.layout.goods_center_style_15, parent);
                return new GoodsCenterStyle15Holder(view);
            case 16:
                view = inflateLayout(R.layout.goods_center_style_16, parent);
                return new GoodsCenterStyle16Holder(view);
            default:
                view = inflateLayout(R.layout.goods_center_style_support, parent);
                GoodsCenterStyleSupportHolder styleSupportHolder = new GoodsCenterStyleSupportHolder(view);
                // Marked non-recyclable so RecyclerView does not hand this holder, with its old
                // grid and pre-draw listeners, to another row.
                styleSupportHolder.setIsRecyclable(false);
                return styleSupportHolder;
        }
    }

    /**
     * Fills at most images.size() views: with 5 content entries and 3 images only the first 3
     * entries are shown. Image views past the content count are left untouched.
     */
    private void bindImageList(JSONObject data, ArrayList<SimpleDraweeView> images) {
        final JSONArray content = data.optJSONArray("content");
        for (int i = 0; i < content.length(); i++) {
            if (i >= images.size()) break;
            final JSONObject item = content.optJSONObject(i);
            images.get(i).setImageURI(Uri.parse(item.optString("pic")));
            // Each listener captures its own final item, so a click opens the entry bound to that
            // image.
            images.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTaoUrl(item);
                }
            });
        }
        try {
            // Marks the shared JSON model itself as bound by setting isBindData on it.
            data.put("isBindData", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception from startActivity, such as no activity able to handle the intent, is caught
     * and shown as an upgrade notice toast instead of a crash.
     */
    private void openTaoUrl(JSONObject item) {
        Intent intent = SystemUtil.getUrlIntent(context, item);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            SystemUtil.showToast(context, "当前版本不支持该功能，请升级！");
        }

    }

    /**
     * Passing the parent with attachToRoot false gives the view the parent's layout params while
     * leaving it to RecyclerView to attach.
     */
    private View inflateLayout(int layoutResId, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    /**
     * Fields are package-visible so the ButterKnife binder can assign them; the constructor binds
     * them before any use.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.adViewPagerMainListView)
        AutoScrollViewPager mAdViewPager;
        @Bind(R.id.indicatorListView)
        CircleIndicator mIndicator;

        public AdViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Inner class so its listener can reach the adapter's context, fragment and items.
     */
    class ColumnViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageView)
        SimpleDraweeView imageView;

        ColumnViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // The listener is set once when the holder is made and looks up its item at click
            // time, so it stays correct after the holder is rebound.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Member.getInstance(context).isLogin()) {
                        LoginActivity.startInstance(context, fragment, 1015, null);
                        return;
                    }
                    int position = getAdapterPosition();
                    // NO_POSITION means the holder no longer maps to an item, as after a removal,
                    // so the click is ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItemModel itemModel = items.get(position);
                    ColumnTao columnTao = (ColumnTao) itemModel.getData();
                    SystemUtil.openUrl(context, columnTao.getUrl_scheme());
                }
            });
        }
    }

    /**
     * Goods card holder; the row click opens the detail screen without a login check, while share
     * and buy first require login.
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
        @Bind(R.id.tvSharePrice)
        TextView tvSharePrice;
        @Bind(R.id.ivShare)
        View ivShare;
        @Bind(R.id.tvGoBuy)
        TextView tvGoBuy;
        @Bind(R.id.tvTextCoupon)
        TextView tvTextCoupon;

        TaoItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = TaoItemHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItemModel itemModel = items.get(position);
                    TaoGoods goods = (TaoGoods) itemModel.getData();
                    // The detail activity receives the goods id under the key goodsId.
                    Intent intent = new Intent(context, TaoGoodsDetailActivity.class);
                    intent.putExtra("goodsId", goods.getGoods_id());
                    context.startActivity(intent);
                }
            });
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Member.getInstance(context).isLogin()) {
                        LoginActivity.startInstance(context, fragment, 1015, null);
                        return;
                    }
                    int position = TaoItemHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItemModel itemModel = items.get(position);
                    TaoGoods goods = (TaoGoods) itemModel.getData();
                    // Share passes both goodsId and title to TaoShareActivity.
                    Intent intent = new Intent(context, TaoShareActivity.class);
                    intent.putExtra("goodsId", goods.getGoods_id());
                    intent.putExtra("title", goods.getTitle());
                    context.startActivity(intent);
                }
            });
            // Buying asks the server for a click URL for the goods, showing a progress dialog
            // meanwhile, and then opens that URL.
            View.OnClickListener goBuyListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Member.getInstance(context).isLogin()) {
                        LoginActivity.startInstance(context, fragment, 1015, null);
                        return;
                    }
                    int position = TaoItemHolder.this.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    ListItemModel itemModel = items.get(position);
                    TaoGoods goods = (TaoGoods) itemModel.getData();
                    String goodsId = goods.getGoods_id();
                    final ProgressDialog dialog = SystemUtil.showMtrlProgress(context);
                    APITaoRequest.fetchTaoURL(context, goodsId, new ICHttpManager.HttpServiceRequestCallBack() {
                        @Override
                        public void onSuccess(Object object, Object result) {
                            // The dialog is closed first on every success path; a null result then
                            // ends silently and an empty click_url shows a failure toast.
                            SystemUtil.closeDialog(context, dialog);
                            if (result == null) {
                                return;
                            }
                            JSONObject resultObject = (JSONObject) result;
                            if (StringUtil.isEmpty(resultObject.optString("click_url"))) {
                                SystemUtil.showToast(context, "请求失败...");
                                return;
                            }
                            SystemUtil.openUrl(context, resultObject.optString("click_url"));
                        }

                        @Override
                        public void onFailure(Object object, Object result) {
                            // On failure the error dialog is shown before the progress dialog is
                            // closed.
                            SystemUtil.showFailureDialog(context, result);
                            SystemUtil.closeDialog(context, dialog);
                        }
                    });
                }
            };
            tvGoBuy.setOnClickListener(goBuyListener);
        }
    }

    /**
     * Grid adapter for the support row; getItem and getItemId return null and 0, and the click
     * handler in onBindItemViewHolder reads the JSONArray by position instead.
     */
    private class SupportGridAdapter extends BaseAdapter {
        GridView gridView;
        JSONArray array;

        SupportGridAdapter(JSONArray array, GridView gridView) {
            this.array = array;
            this.gridView = gridView;
        }

        @Override
        public int getCount() {
            return array.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Every call inflates a new cell, ignoring convertView; with a null root the cell's
            // layout params come only from adjustSquare.
            View view = LayoutInflater.from(context).inflate(R.layout.grid_item_goods_center_support, null);
            JSONObject object = array.optJSONObject(position);
            SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.ivSupport);
            imageView.setImageURI(Uri.parse(object.optString("pic")));
            adjustSquare(imageView, gridView);

            return view;
        }

        /**
         * On the cell's first pre-draw, sets the image height to its width and the grid height to
         * that same width, so the single-row grid is one square cell tall: a 180px wide cell makes
         * both 180px. Returning false cancels that draw so the new sizes apply first, and the
         * listener removes itself.
         */
        private void adjustSquare(final ImageView view, final GridView gridView) {
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int width = view.getWidth();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, view.getWidth());
                    view.setLayoutParams(params);
                    LinearLayout.LayoutParams gridParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getWidth());
                    gridView.setLayoutParams(gridParams);
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    return false;
                }
            });
        }
    }
}
