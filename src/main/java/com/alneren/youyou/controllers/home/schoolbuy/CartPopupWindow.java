/*
 * Builds a bottom popup where the user picks a goods spec and a quantity. The constructor inflates
 * the layout and fills the image, name, price and stock from the goods JSON and the first spec. It
 * attaches SpecAdapter to list the specs, and hands the quantity buttons and the confirm button to
 * listener objects that receive this popup. The first spec rides on the confirm button's tag as
 * the default choice. Closing the popup sets the activity window back to full opacity through
 * backgroundAlpha.
 */
package com.alneren.youyou.controllers.home.schoolbuy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.models.home.Specs;
import com.alneren.youyou.utils.SystemUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CartPopupWindow extends PopupWindow {
    /************
     * forms
     ************/
    TextView stockText;
    TextView priceText;
    EditText numberEdit;
    TextView confirmButton;

    /**
     * Starts empty and is filled from the goods JSON's goods_id only when that object is non-null.
     */
    public String goods_id = "";

    public OnCartListenerCallback mListener;

    private Activity activity;

    /**
     * Copied from the constructor's isUpdate flag, which is also passed on its own to
     * ConfirmClickListener.
     */
    public Boolean isBuy;

    public CartPopupWindow(boolean isUpdate, Context context,
                           JSONObject object, JSONArray pics, List<Specs> specsList, OnCartListenerCallback listenerCallback) {
        isBuy = isUpdate;
        // The context must be an Activity, or this cast throws ClassCastException; backgroundAlpha
        // later reaches the window through this field.
        activity = (Activity) context;
        View view =	LayoutInflater.from(context).inflate(R.layout.popup_cart_main, null);

        view.findViewById(R.id.layout_overlay).setOnClickListener(new OverlayClickListener(this));

        //初始化控件
        ImageView ivPicForChooseSN = (ImageView) view.findViewById(R.id.ivPicForChooseSN);
        TextView tvGoodsNameForChooseSN = (TextView) view.findViewById(R.id.tvGoodsNameForChooseSN);
        stockText = (TextView) view.findViewById(R.id.tvGoodsStockForChooseSN);
        priceText = (TextView) view.findViewById(R.id.tvGoodsPriceForChooseSN);
        numberEdit = (EditText) view.findViewById(R.id.tvNumSizeForChooseSN);
        ListView listViewForChooseSN = (ListView) view.findViewById(R.id.listViewForChooseSN);
        TextView tvLessForChooseSN = (TextView) view.findViewById(R.id.tvLessForChooseSN);
        TextView tvAddChooseSN = (TextView) view.findViewById(R.id.tvAddChooseSN);
        confirmButton = (TextView) view.findViewById(R.id.btnSureForChooseSN);

        // With a null spec list, none of the setup below runs: the content view, size, focus and
        // dismiss listener stay unset and only a toast is shown.
        if (specsList != null) {

            // Four or more specs fix the list at 620 pixels high so it scrolls inside the popup;
            // with fewer specs the list keeps the layout's own height.
            if (specsList.size() >= 4) {
                ViewGroup.LayoutParams params = listViewForChooseSN.getLayoutParams();
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = 620; //强制设置ListView高度
                listViewForChooseSN.setLayoutParams(params);
            }

            //绑定数量加减事件
            tvLessForChooseSN.setOnClickListener(new LessClickListener(this, context)
            );
            tvAddChooseSN.setOnClickListener( new AddClickListener(this, context));

            // Without the goods object, the header fields, goods_id and the spec adapter are all
            // left unset, so no spec rows appear; the image comes from the first URL in pics.
            if (object != null) {
                //更新数据
                ImageLoader.getInstance().displayImage((String) pics.opt(0), ivPicForChooseSN);
                tvGoodsNameForChooseSN.setText(object.optString("name"));
                priceText.setText(context.getString(R.string.text_money) + object.optString("price"));
                goods_id = object.optString("goods_id");
                listViewForChooseSN.setAdapter(new SpecAdapter(context, specsList));
            }

            // Stock shows the first spec's store count, matching the default spec put on the
            // confirm tag below; an empty list leaves the stock text as laid out.
            if (specsList.size() > 0) stockText.setText("" + specsList.get(0).getStore());

            // When there is at least one spec, the first spec is the default selection carried on
            // the confirm button's tag.
            if (specsList.size() > 0) confirmButton.setTag(specsList.get(0));

            confirmButton.setOnClickListener(new ConfirmClickListener(this, listenerCallback, isUpdate));

            // 设置PopupWindow的视图内容
            this.setContentView(view);

            // 设置PopupWindow的弹出和消失效果
            this.setAnimationStyle(R.style.share_pop_window_animation);

            // 设置PopupWindow的宽度和高度
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            // 设置PopupWindow可点击
            this.setFocusable(true);

            // 设置弹窗消失
            this.setBackgroundDrawable(new BitmapDrawable());

            this.setOutsideTouchable(true);

            // 设置监听函数
            this.setOnDismissListener(new DismissListener());

        }
        else {
            SystemUtil.showToast(context, R.string.text_data_wrong);
        }
    }

    /**
     * <br/>功能简述:	设置背景遮盖
     * @param alpha
     */
    public void backgroundAlpha(float alpha)
    {
        // The alpha applies to the whole activity window: values below 1 make it translucent, and
        // 1.0 makes it fully opaque again.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    class DismissListener implements OnDismissListener {

        @Override
        public void onDismiss() {
            // Sets the activity window back to full opacity each time the popup closes.
            backgroundAlpha(1.0f);
        }
    }

    /**
     * <br/>功能简述:	在底部显示PopupWindow
     */
    public void show(View owner)
    {
        // Anchors the popup at the bottom of the owner view's window with no x or y offset.
        showAtLocation(owner, Gravity.BOTTOM, 0, 0);
    }

    /**
     * <br/>功能简述: 规格列表适配器
     */
    class SpecAdapter extends BaseAdapter
    {
        List<Specs> specs;
        Context context;
        /**
         * Selection state per row, keyed by the position as a string; a row has no entry until it
         * is first drawn.
         */
        HashMap<String, Boolean> checkedStates = new HashMap<>();

        /**
         * Set true in the constructor so that only the very first getView call forces its row into
         * the selected state.
         */
        private Boolean firstBind = false;

        public SpecAdapter(Context context, List<Specs> data)
        {
            firstBind = true;
            this.specs = data;
            this.context = context;
        }

        @Override
        public int getCount() {
            return specs.size();
        }

        @Override
        public Object getItem(int position) {
            return specs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final SpecViewHolder holder;

            // A row shows its spec text only when both the spec and the price are non-null;
            // otherwise the label stays blank.
            String specString = "";
            if (specs.get(position).getSpec() != null && specs.get(position).getPrice() != null) {
                specString = specs.get(position).getSpec();
            }

            LayoutInflater layoutInflater = LayoutInflater.from(context);


            if ( convertView == null )
            {
                convertView = layoutInflater.inflate(R.layout.list_item_mode_cart, null);
                holder = new SpecViewHolder();

                holder.specText = (TextView)convertView.findViewById(R.id.textRadioButtonForListItemModel);

                convertView.setTag(holder);
            }
            else
            {
                holder = (SpecViewHolder) convertView.getTag();
            }

            holder.specText.setText(specString);

            // A new listener is attached on every bind because a recycled row view can now stand
            // for a different position.
            holder.specText.setOnClickListener(new SpecClickListener(this,position, holder));

            // Whichever position the list asks for first is stored as checked and drawn with the
            // selected background; later calls fall through to the stored state.
            if (firstBind) {
                firstBind = false;
                //默认选中第一项
                checkedStates.put(String.valueOf(position), true);
                holder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_spec_bg));
            } else
            if (checkedStates.get(String.valueOf(position)) != null && checkedStates.get(String.valueOf(position))) {
                //设置为选中背景
                holder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_spec_bg));
            }
            else {
                //设置为未选中背景
                holder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_spec_not_check_bg));
                // A row without a stored true is written back as false, so every row drawn once
                // has an entry.
                checkedStates.put(String.valueOf(position), false);
            }

            return convertView;
        }

        class SpecViewHolder
        {
            TextView specText;

            public SpecViewHolder() {
            }
        }
    }

    public interface OnCartListenerCallback {
        /**
         * Delivers the chosen goods id, spec id and quantity, with the quantity as a string and
         * isUpdate giving the mode the popup was opened in.
         */
        void OnCartListenerCallback(boolean isUpdate, String goods_id, String spec_id, String nums);
    }
}
