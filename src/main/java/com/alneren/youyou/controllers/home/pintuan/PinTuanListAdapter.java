/*
 * Renders the fragment's PinTuan list as rows: title, member count, price, struck-through original
 * price, picture, and either a remaining-time text or a start button. The list is held by
 * reference and only read here, so the fragment's changes appear after it calls
 * notifyDataSetChanged. Each view holder registers a receiver for the "time.change" local
 * broadcast and adds it to the shared receivers list. On each broadcast the row rereads its item's
 * countdown and updates the time text and button. Clicking a row or its button opens
 * PinTuanDetailActivity with that item's goods id and name.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.models.home.PinTuan;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.StringUtil;

import java.text.MessageFormat;
import java.util.List;

public class PinTuanListAdapter extends ICRecyclerAdapter {
    private Context context;
    List<PinTuan> pinTuans;
    int totalCount = 0;
    /**
     * Row picture height in pixels, 0 until the first picture is measured. It is then half the
     * picture's width and reused for every later row; a width of 720 gives 360.
     */
    private int imageHeight;
    /**
     * Owned by the fragment, which unregisters every receiver added here in onDestroyView.
     */
    private final List<BroadcastReceiver> receivers;

    public PinTuanListAdapter(Context context, List<PinTuan> pinTuans, int totalCount, List<BroadcastReceiver> receivers) {
        this.context = context;
        this.pinTuans = pinTuans;
        this.totalCount = totalCount;
        this.receivers = receivers;
    }

    @Override
    public int getBasicItemCount() {
        return pinTuans.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pin_tuan_main, parent, false);
        return new PinListViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Positions at or beyond the list size are left unbound.
        if (position >= pinTuans.size()) {
            return;
        }
        if (holder instanceof PinListViewHolder) {
            final PinListViewHolder vh = (PinListViewHolder) holder;
            PinTuan pinTuan = pinTuans.get(position);
            vh.tvTitle.setText(pinTuan.getName());
            vh.tvNum.setText(MessageFormat.format("{0}人团", pinTuan.getMin_count()));
            vh.tvPrice.setText(String.format("¥%s", StringUtil.getDoubleNum(pinTuan.getPrice())));
            vh.tvOriginalPrice.setText(String.format("¥%s", StringUtil.getDoubleNum(pinTuan.getOriginal_price())));
            // The strike-through flag is OR-ed in, so the paint keeps its other flags.
            vh.tvOriginalPrice.getPaint().setFlags(vh.tvOriginalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            vh.ivPic.setImageURI(Uri.parse(pinTuan.getPic()));
            // A countdown of 1 or less counts as finished: the button shows instead of the time
            // text. This is the same threshold the receiver uses, so binding and ticks agree.
            if (pinTuan.getCountdown() <= 1) {
                vh.tvOpenTime.setVisibility(View.GONE);
                vh.btnStartPinTuan.setVisibility(View.VISIBLE);
            } else {
                vh.tvOpenTime.setVisibility(View.VISIBLE);
                vh.btnStartPinTuan.setVisibility(View.GONE);
            }

            // An item that is over hides the button and shows ivPinFinish and bg. Otherwise the
            // button is shown again when the countdown is done, which matters because a recycled
            // row may have hidden it.
            if (pinTuan.is_over()) {
                vh.ivPinFinish.setVisibility(View.VISIBLE);
                vh.btnStartPinTuan.setVisibility(View.GONE);
                vh.bg.setVisibility(View.VISIBLE);
            } else {
                if(pinTuan.getCountdown() <= 1){
                    vh.btnStartPinTuan.setVisibility(View.VISIBLE);
                }
                vh.ivPinFinish.setVisibility(View.GONE);
                vh.bg.setVisibility(View.GONE);
            }
            // Once imageHeight is known it is applied directly. The first row instead waits for
            // its first pre-draw, when the picture has a measured width.
            if (imageHeight != 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                vh.ivPic.setLayoutParams(layoutParams);
            } else {
                vh.ivPic.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int width = vh.ivPic.getWidth();
                        imageHeight = width / 2;
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight);
                        vh.ivPic.setLayoutParams(layoutParams);
                        vh.ivPic.getViewTreeObserver().removeOnPreDrawListener(this);
                        // Returning false cancels this one draw so the new height takes effect
                        // first. The listener removes itself before returning, so it runs only
                        // once.
                        return false;
                    }
                });
            }
        }
    }

    @Override
    public int getBasicItemViewType(int position) {
        // All items share one row type.
        return 0;
    }

    protected class PinListViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tvTitle)
        TextView tvTitle;             //标题
        @Bind(R.id.tvNum)
        TextView tvNum;               //几人团
        @Bind(R.id.tvPrice)
        TextView tvPrice;             //拼团价格
        @Bind(R.id.tvOriginalPrice)
        TextView tvOriginalPrice;     //划线价
        @Bind(R.id.btnStartPinTuan)
        TextView btnStartPinTuan;     //开始拼单按钮
        @Bind(R.id.tvOpenTime)
        TextView tvOpenTime;          //剩余时间
        @Bind(R.id.ivPic)
        SimpleDraweeView ivPic;       //网络图片
        @Bind(R.id.ivPinFinish)
        ImageView ivPinFinish; //拼团结束标记
        @Bind(R.id.bg)
        View bg;

        public PinListViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            //拼团按钮点击事件
            btnStartPinTuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is negative (NO_POSITION) while the row is being removed
                    // or has not been laid out yet, so such clicks are ignored.
                    int positon = getAdapterPosition();
                    if (positon < 0) return;
                    PinTuan pinTuan = pinTuans.get(positon);
                    PinTuanDetailActivity.startInstance(context, pinTuan.getGoods_id(), pinTuan.getName(), null);
                }
            });
            //列表项点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int positon = getAdapterPosition();
                    if (positon < 0) return;
                    PinTuan pinTuan = pinTuans.get(positon);
                    PinTuanDetailActivity.startInstance(context, pinTuan.getGoods_id(), pinTuan.getName(), null);
                }
            });

            //接收广播，对进行中的拼团，刷新剩余时间数据
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // The receiver stays registered when the holder is recycled, so it reads
                    // whichever item the holder currently shows. A negative position is skipped.
                    if (getAdapterPosition() < 0) return;
                    int remainingTime = pinTuans.get(getAdapterPosition()).getCountdown();
                    // Zero or less shows a fixed 00:00:00 text; otherwise DateUtil.secToTime
                    // formats the remaining seconds.
                    tvOpenTime.setText(remainingTime <= 0 ? "剩 00:00:00 开售" : String.format("剩\b%s\b开售", DateUtil.secToTime(remainingTime)));
                    // At 1 second or less the time text hides, and the button reappears unless the
                    // item is over, matching onBindItemViewHolder.
                    if (remainingTime <= 1) {
                        tvOpenTime.setVisibility(View.GONE);
                        btnStartPinTuan.setVisibility(pinTuans.get(getAdapterPosition()).is_over() ? View.GONE : View.VISIBLE);
                    }
                }
            };
            // Registration happens once per holder, not once per bind, so the receiver count grows
            // with the number of holders created.
            LocalBroadcastManager.getInstance(itemView.getContext()).registerReceiver(receiver, new IntentFilter("time.change"));
            receivers.add(receiver);
        }
    }
}
