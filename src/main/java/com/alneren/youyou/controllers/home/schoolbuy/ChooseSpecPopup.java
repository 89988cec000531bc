/*
 * Shows a bottom popup where the user picks one spec of a goods item and a quantity, then hands
 * the choice to a CartListener. The constructor inflates the layout, fills name, picture and price
 * from the goods JSON, and preselects the first spec by setting its stock text and storing that
 * Specs object as the confirm button's tag. SpecAdapter then moves that tag, the stock, the price
 * and the quantity whenever another spec is tapped, and the plus button reads the stock text back
 * to cap the count. Confirming dismisses the popup, which restores the activity window alpha, and
 * calls the listener with the mode flag, product id, count text and goods id.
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

/**
 * Description：商品加入购物车和购买，需要选择产品规格，规格选择的弹窗
 *
 */
class ChooseSpecPopup extends PopupWindow {
  /**
   * Set from the goods JSON field goods_id and passed to the callback; it stays empty when no
   * goods object is given.
   */
  public String goodsId = "";
  private Activity activity;
  /**
   * Handed back unchanged as the first callback argument, so one listener can tell add-to-cart
   * from buy.
   */
  private Boolean cartMode;
  /**
   * Holds the stock of the selected spec as text; the plus button parses it back as the upper
   * limit for the count.
   */
  private TextView stockView;
  private TextView priceView;
  private EditText countEdit;
  /**
   * Its tag carries the selected Specs; a null tag makes a confirm tap do nothing.
   */
  private TextView confirmButton;
  public CartListener cartListener;

  /**
   * @param isCart true:加入购物车回调参数 false:购买回调参数
   */
  ChooseSpecPopup(boolean isCart, Context context, JSONObject goods, JSONArray pics, List<Specs> specs, final CartListener listener) {
    this.cartMode = isCart;
    // The context must be an Activity, since the cast fails otherwise and its window is needed to
    // reset the alpha on dismiss.
    this.activity = (Activity) context;
    final View view = LayoutInflater.from(context).inflate(R.layout.popup_cart_main, null);
    // Tapping the overlay area of the layout closes the popup.
    view.findViewById(R.id.layout_overlay).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    ImageView picView = (ImageView) view.findViewById(R.id.ivPicForChooseSN);
    TextView nameView = (TextView) view.findViewById(R.id.tvGoodsNameForChooseSN);
    stockView = (TextView) view.findViewById(R.id.tvGoodsStockForChooseSN);
    priceView = (TextView) view.findViewById(R.id.tvGoodsPriceForChooseSN);
    countEdit = (EditText) view.findViewById(R.id.tvNumSizeForChooseSN);
    ListView specList = (ListView) view.findViewById(R.id.listViewForChooseSN);
    TextView lessButton = (TextView) view.findViewById(R.id.tvLessForChooseSN);
    TextView addButton = (TextView) view.findViewById(R.id.tvAddChooseSN);
    confirmButton = (TextView) view.findViewById(R.id.btnSureForChooseSN);

    if (specs == null) {
      SystemUtil.showToast(context, R.string.text_data_wrong);
      return;
    }

    // With four or more specs the list gets a fixed height of 620 pixels, so it scrolls inside the
    // popup instead of growing with its rows.
    if (specs.size() >= 4) {
      ViewGroup.LayoutParams lp = specList.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = 620;
      specList.setLayoutParams(lp);
    }

    //减，小于1不可减
    lessButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A count text that does not parse as an integer is ignored. The lowest count is 1: at 1 the result would be
        // 0, so a toast is shown and the text stays unchanged.
        int temp;
        try {
          temp = Integer.parseInt(countEdit.getText().toString()) - 1;
        } catch (NumberFormatException e) {
          return;
        }
        if (temp <= 0) {
          SystemUtil.showToast(context, R.string.toast_buy_count_min);
        } else {
          countEdit.setText(String.valueOf(temp));
        }
      }
    });
    //加，当前数>=库存不可加
    addButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        int temp;
        int store;
        try {
          // Both the count and the stock must parse as integers, otherwise the tap is ignored.
          // With stock 5 and count 5, temp is 6, which exceeds the stock, so a toast is shown and
          // the count stays 5.
          temp = Integer.parseInt(countEdit.getText().toString()) + 1;
          store = Integer.parseInt(stockView.getText().toString());
        } catch (NumberFormatException e) {
          return;
        }
        if (temp > store) {
          SystemUtil.showToast(context, R.string.toast_buy_count_max);
        } else {
          countEdit.setText(String.valueOf(temp));
        }
      }
    });
    // Without goods data the picture, name and price stay empty and no adapter is set, so the spec
    // list shows no rows.
    if (goods != null) {
      ImageLoader.getInstance().displayImage((String) pics.opt(0), picView);
      nameView.setText(goods.optString("name"));
      // The price starts from the goods price and is replaced by the spec price once another spec
      // is tapped.
      priceView.setText(String.format("%s%s", context.getString(R.string.text_money), goods.optString("price")));
      goodsId = goods.optString("goods_id");
      specList.setAdapter(new SpecAdapter(context, specs));
    }
    // With a non-empty list the first spec supplies the starting stock and the confirm tag; an
    // empty list leaves the tag null, so confirm does nothing.
    if (specs.size() > 0) {//设置默认库存
      stockView.setText(String.valueOf(specs.get(0).getStore()));
      confirmButton.setTag(specs.get(0));
    }
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (v.getTag() == null) {
          return;
        }
        // The product id comes from whichever Specs the tag holds at this moment, and the count is
        // passed as the raw, unparsed edit text.
        String productId = "" + ((Specs) v.getTag()).getProduct_id();
        dismiss();
        listener.OnCartListenerCallback(cartMode, productId, countEdit.getText().toString(), goodsId);
      }
    });

    this.setContentView(view);
    this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
    this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
    this.setFocusable(true);
    // A background drawable together with outside touch lets taps outside the popup dismiss it.
    this.setBackgroundDrawable(new BitmapDrawable());
    this.setOutsideTouchable(true);
    // Each dismissal, whether by overlay, outside touch or confirm, sets the window alpha back to
    // 1.
    this.setOnDismissListener(new OnDismissRestoreListener());
    this.setAnimationStyle(R.style.share_pop_window_animation);
  }

  /**
   * 设置界面背景
   *
   * @param alpha
   */
  private void setWindowAlpha(float alpha) {
    // Changes the alpha of the host activity window, which dims or restores everything behind the
    // popup.
    WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
    lp.alpha = alpha;
    activity.getWindow().setAttributes(lp);
  }

  public void showAtBottom(View view) {
    showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }

  class OnDismissRestoreListener implements OnDismissListener {
    @Override
    public void onDismiss() {
      setWindowAlpha(1.0f);
    }
  }

  //属性适配器，用来显示属性(区别于页面上部商品规格)
  private class SpecAdapter extends BaseAdapter {
    private Context context;
    /**
     * Set in the constructor, so the first getView call, whatever its position, marks that row as
     * selected.
     */
    private Boolean firstBind = false;
    // 用于记录每个RadioButton的状态，并保证只可选一个
    HashMap<String, Boolean> checkedStates = new HashMap<>();
    private List<Specs> specs;

    SpecAdapter(Context context, List<Specs> specs) {
      this.firstBind = true;
      this.specs = specs;
      this.context = context;
    }

    @Override
    public int getCount() {
      return specs.size();
    }

    @Override
    public Object getItem(int i) {
      return specs.get(i);
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      String spec = "";
      if (specs.get(position).getSpec() != null && specs.get(position).getPrice() != null) {
        spec = specs.get(position).getSpec();
      }
      SpecViewHolder holder = null;
      LayoutInflater inflater = LayoutInflater.from(context);
      if (convertView == null) {
        convertView = inflater.inflate(R.layout.list_item_mode_cart, null);
        holder = new SpecViewHolder();
        holder.specText = (TextView) convertView.findViewById(R.id.textRadioButtonForListItemModel);
        convertView.setTag(holder);
      } else {
        holder = (SpecViewHolder) convertView.getTag();
      }
      holder.specText.setText(spec);
      final SpecViewHolder finalHolder = holder;
      holder.specText.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A row with no recorded state, or one already selected, ignores the tap; rows gain a
          // false entry when they are bound after the first bind.
          if (checkedStates.get(String.valueOf(position)) == null
              || checkedStates.get(String.valueOf(position)) == true) {
            return;
          }
          // Choosing another spec resets the quantity to 1, since the previous count may exceed
          // the new stock.
          countEdit.setText("1");
          // 重置，确保最多只有一项被选中
          for (String key : checkedStates.keySet()) {
            checkedStates.put(key, false);
          }
          checkedStates.put(String.valueOf(position), true);
          confirmButton.setTag(specs.get(position));
          stockView.setText(String.valueOf(specs.get(position).getStore()));
          priceView.setText(String.format("%s%s", context.getString(R.string.text_money), specs.get(position).getPrice()));
          finalHolder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_spec_bg));
          // Rebinding the rows applies the selected or unselected background from checkedStates to
          // every visible row.
          notifyDataSetChanged();
        }
      });
      //首次绑定的那一项默认选中
      if (firstBind) {
        firstBind = false;
        checkedStates.put(String.valueOf(position), true);
        holder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selector_spec_bg));
      } else {
        //不是第一次显示，将其他不处于选中状态的属性添加到列表中
        int resId = R.drawable.selector_spec_bg;
        // Any row without a true entry gets the unselected background and a false entry, which
        // later makes it clickable.
        if (checkedStates.get(String.valueOf(position)) == null
            || checkedStates.get(String.valueOf(position)) != true) {
          resId = R.drawable.selector_spec_not_check_bg;
          checkedStates.put(String.valueOf(position), false);
        }
        holder.specText.setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
      }
      return convertView;
    }

    //商品属性组件
    class SpecViewHolder {
      TextView specText;
    }
  }

  //购买和加入购物车接口
  interface CartListener {
    /**
     * Receives the choice: isCart echoes the constructor flag, and count is the unparsed text of
     * the quantity field.
     */
    void OnCartListenerCallback(boolean isCart, String productId, String count, String goodsId);
  }
}
