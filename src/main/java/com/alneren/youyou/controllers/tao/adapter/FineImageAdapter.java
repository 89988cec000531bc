/*
 * Feeds a RecyclerView with square images for either a list of goods or a bare list of picture
 * URLs. Goods lists with more than one entry show each goods' main picture, its price and its
 * commission, and a click on an item opens the goods detail screen. A single goods, or a
 * pictures-only list, shows pictures with the price row hidden. The first bound item measures its
 * width and stores it in itemHeight, which later binds reuse until setPhotos resets it.
 */
package com.alneren.youyou.controllers.tao.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.tao.TaoGoodsDetailActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.TaoGoods;
import com.alneren.youyou.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 精选Tao/Note Adapter
 */
public class FineImageAdapter extends ICRecyclerAdapter {

    /**
     * goodsList is null when the pictures-only constructor is used, and only setPhotos with a
     * goods list fills it.
     */
    List<TaoGoods> goodsList;
    List<String> pics;
    Context context;
    /**
     * itemHeight is 0 until a pre-draw pass has measured an image, and it holds that image's width
     * afterwards.
     */
    private int itemHeight;
    private String goodsId;

    /**
     * 1/图片是否仅展示;2/仅一个商品时, 取商品的图片来展示;3/部分商品
     */
    private boolean picsOnly;

    public FineImageAdapter(Context context, List<TaoGoods> goodsList, boolean picsOnly) {
        this.context = context;
        this.goodsList = goodsList;
        // A single goods is shown through its own picture list. With several goods, pics stays
        // null and each goods' main picture is used instead.
        this.pics = (goodsList.size() == 1 ? goodsList.get(0).getPics() : null);
        this.picsOnly = picsOnly;
    }

    public FineImageAdapter(Context context, ArrayList<String> pics, boolean picsOnly) {
        this.context = context;
        this.pics = pics;
        this.picsOnly = picsOnly;
    }

    @Override
    public int getBasicItemCount() {
        // The count comes from the first rule that applies. With picsOnly and 5 pics the count is
        // 5. Otherwise, 3 goods give 3. One goods whose pics hold 4 URLs gives 4. One goods with
        // null pics gives 0.
        return picsOnly && pics != null ? pics.size() : goodsList.size() > 1 ? goodsList.size() : pics != null ? pics.size() : 0;
    }

    @Override
    public int getBasicItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_tao_fine_goods_img, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;

        //加载图片
        String imgUrl = "";
        // This branch uses the same test as the count, so every position maps to a goods entry
        // here.
        if (!picsOnly && goodsList.size() > 1) {
            TaoGoods goods = goodsList.get(position);
            imgUrl = goods.getMain_pic();

            //设置商品价格(优惠价格)
            String price = goods.getCoupon_price();                //优惠价格
            String reservePrice = goods.getReserve_price();        //原价
            // The coupon price is used when present and the reserve price when it is empty, so the
            // text is "¥" followed by the formatted number.
            String priceChar = String.format("¥%s", StringUtil.getSingleNum(StringUtil.isEmpty(price) ? reservePrice : price));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(priceChar);
            float textSize = context.getResources().getDimension(R.dimen.text_size_10sp);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) (textSize));
            // The span covers only index 0, the "¥" sign, and draws it at the 10sp dimension while
            // the digits keep the view's own size.
            spannableStringBuilder.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            viewHolder.tvPrice.setText(spannableStringBuilder);

            //赚多少钱
            String commChar = "赚0元".replace("0", StringUtil.getDoubleNum(goods.getCommission()));
            viewHolder.tvCommission.setText(commChar);

            viewHolder.tvPrice.setVisibility(View.VISIBLE);
            // The commission label shows only for members whose isAgency flag is set, and the
            // price row is made visible again because a recycled holder may have hidden it.
            viewHolder.tvCommission.setVisibility(Member.getInstance(context).isAgency ? View.VISIBLE : View.GONE);
            viewHolder.lyPrice.setVisibility(View.VISIBLE);
        } else {
            if (pics != null) {
                // The single goods' id is kept for the click handler, and pics positions index
                // straight into the picture list.
                if (!picsOnly) goodsId = goodsList.get(0).getGoods_id();
                imgUrl = pics.get(position);
                viewHolder.lyPrice.setVisibility(View.GONE);
            }
        }

        //设置宽高
        if (itemHeight == 0) {
            // Until a width is known, each bind waits for the layout pass and then sets the image
            // height to its measured width, which makes it square.
            viewHolder.imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();
                    lp.height = viewHolder.imageView.getWidth();
                    viewHolder.imageView.setLayoutParams(lp);
                    itemHeight = viewHolder.imageView.getWidth();
                    viewHolder.imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Returning false cancels this one draw, so the frame is redrawn with the new
                    // height instead of showing the old one first.
                    return false;
                }
            });
        } else {
            ViewGroup.LayoutParams lp = viewHolder.imageView.getLayoutParams();
            lp.height = itemHeight;
            viewHolder.imageView.setLayoutParams(lp);
        }

        //Fresco加载图片
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setResizeOptions(new ResizeOptions(400, 400))
                .build();

        // Passing the holder's current controller lets Fresco reuse it when a recycled item gets a
        // new image request, which is decoded at 400x400.
        PipelineDraweeControllerBuilder Draweebuilder = Fresco.newDraweeControllerBuilder().setOldController(viewHolder.imageView.getController());
        AbstractDraweeController controller = Draweebuilder.setImageRequest(request).build();
        viewHolder.imageView.setController(controller);
    }

    /**
     * Replaces the data the same way the goods constructor does. The caller still has to notify
     * the adapter for the list to redraw.
     */
    public void setPhotos(List<TaoGoods> goodsList, boolean picsOnly) {
        itemHeight = 0; // another row: its grid may have another column count
        this.picsOnly = picsOnly;
        this.goodsList = goodsList;
        this.pics = (goodsList.size() == 1 ? goodsList.get(0).getPics() : null);
    }

    /**
     * goodsList is left as it was, so the click handler still reads the earlier goods list.
     */
    public void setPhotos(ArrayList<String> pics, boolean picsOnly) {
        itemHeight = 0;
        this.picsOnly = picsOnly;
        this.pics = pics;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.imageView)
        SimpleDraweeView imageView;
        @Bind(R.id.tvPrice)
        TextView tvPrice;
        @Bind(R.id.tvCommission)
        TextView tvCommission;
        @Bind(R.id.lyPrice)
        View lyPrice;

        /**
         * The click listener is attached once per holder, and the position is read at click time
         * so it stays correct after recycling.
         */
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pictures-only items do nothing on click, and a detail screen opens only when
                    // goodsList has more than one entry and that goods has a non-empty id.
                    if (picsOnly) return;
                    int position = getAdapterPosition();
                    String id = (goodsList.size() > 1 ? goodsList.get(position).getGoods_id() : goodsId);
                    if (StringUtil.isEmpty(id)) return;
                    if (goodsList.size() == 1) return;
                    Intent intent = new Intent(context, TaoGoodsDetailActivity.class);
                    intent.putExtra("goodsId", id);
                    context.startActivity(intent);
                }
            });
        }

    }
}
