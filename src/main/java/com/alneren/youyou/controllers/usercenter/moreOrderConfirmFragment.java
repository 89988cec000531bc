/*
 * Shows a compact summary of one order: a list of its goods, the item count and the amount paid.
 * onCreateView binds the fields and installs the adapter. setArguments then parses the "order"
 * JSON, replaces goodsList, notifies that adapter and fills the two totals, so it relies on the
 * view already existing. The adapter reads goodsList on every call, and the first row it creates
 * fixes the list's height to two rows.
 */
package com.alneren.youyou.controllers.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.cart.Goods;
import com.alneren.youyou.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class moreOrderConfirmFragment extends YCBaseFragment {

    @Bind(R.id.recycler_view)
    ICRecyclerView recyclerView;
    @Bind(R.id.tvTotal)
    TextView tvTotal;
    @Bind(R.id.tvPrice)
    TextView tvPrice;

    /**
     * Starts empty, so the adapter reports zero rows until setArguments replaces it. The adapter
     * reads this field on each call, so reassigning it and then notifying is enough.
     */
    private List<Goods> goodsList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fgm_window_more_order_confirm, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();


        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        // Reads main_order.order_goods into goodsList, and main_order's item_num and final_amount
        // into the labels. For example, item_num 3 shows "共3件商品".
        String orderJson = bundle.getString("order");
        try {
            JSONObject orderObject = new JSONObject(orderJson);
            goodsList = ICGson.getInstance().fromJson(orderObject.optJSONObject("main_order").optJSONArray("order_goods").toString(),
                    new TypeToken<List<Goods>>() {
                    }.getType());
            // Uses recyclerView, tvTotal and tvPrice, which exist only after onCreateView has
            // bound them. This override therefore has to be called on a fragment whose view is
            // already created.
            recyclerView.getAdapter().notifyDataSetChanged();
            final JSONObject mainOrder = orderObject.optJSONObject("main_order");
            tvTotal.setText("共" + mainOrder.optInt("item_num") + "件商品");
            tvPrice.setText(String.format("实付款：¥%s", StringUtil.getDoubleNum(mainOrder.optDouble("final_amount"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setupRecyclerView() {
        recyclerView.setAdapter(new QualityColumnsAdapter());
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recyclerView.setEnableLoadMore(true);
    }

    public class QualityColumnsAdapter extends ICRecyclerAdapter {

        public QualityColumnsAdapter() {
        }

        @Override
        public int getBasicItemCount() {
            return goodsList.size();
        }

        @Override
        public int getBasicItemViewType(int position) {
            // There is a single view type, so onCreateItemViewHolder always builds a
            // ColumnViewHolder from the same layout.
            return 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_more_order_window, parent, false);
            // The recycler view's tag works as a run-once flag. It is null until the first row has
            // been measured, so only rows created before then add the listener.
            if (recyclerView.getTag() == null) {
                // 按首个条目的高度把列表固定为两行高
                itemView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // For example, a 120px row and a 32px margin_16dp give a list height of 2
                        // × 120 + 32 = 272px.
                        int height = (int) (itemView.getHeight() * 2 + getResources().getDimension(R.dimen.margin_16dp));
                        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                                .MATCH_PARENT, height));
                        // Removed after the first pass so the height is set once. Returning false
                        // cancels this draw, so the next frame uses the new layout params.
                        itemView.getViewTreeObserver().removeOnPreDrawListener(this);
                        recyclerView.setTag(true);
                        return false;
                    }
                });
            }
            return new ColumnViewHolder(itemView);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Holders of any other type are left untouched.
            if (holder instanceof ColumnViewHolder) {
                ColumnViewHolder columnHolder = (ColumnViewHolder) holder;
                final Goods goodsBean = goodsList.get(position);
                // The image loads from the goods' pic URL. The price shows "¥" followed by
                // StringUtil.getDoubleNum of the goods price.
                columnHolder.imageView.setImageURI(Uri.parse(goodsBean.getPic()));
                columnHolder.tvTitle.setText(goodsBean.getName());
                columnHolder.tvSpace.setText(goodsBean.getSpec());
                columnHolder.tvPrice.setText(String.format("¥%s",StringUtil.getDoubleNum(goodsBean.getPrice())));
                columnHolder.tvNum.setText(String.valueOf(goodsBean.getNum()));
            }
        }


        class ColumnViewHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.ivPic)
            SimpleDraweeView imageView;
            @Bind(R.id.tvTitle)
            TextView tvTitle;
            @Bind(R.id.tvSpace)
            TextView tvSpace;
            @Bind(R.id.tvPrice)
            TextView tvPrice;
            @Bind(R.id.tvNum)
            TextView tvNum;

            ColumnViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
