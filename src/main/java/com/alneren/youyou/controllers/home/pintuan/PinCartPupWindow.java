/*
 * Shows a bottom popup where the user picks one spec of a goods item and a quantity, then passes
 * the chosen product id, quantity and goods id to a callback. The constructor inflates the layout
 * and fills name, image, price and stock from the goods JSON and the first spec. It also wires the
 * minus, plus and confirm buttons. SpecAdapter lists the specs; tapping an unselected spec resets
 * the quantity to 1 and moves the stock text, price text and the confirm button's tag to that
 * spec. The confirm handler reads whichever spec the tag holds, and the single-buy flag chooses
 * single price over group price and lifts the max_num limit.
 */
package com.alneren.youyou.controllers.home.pintuan;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class PinCartPupWindow extends PopupWindow{
	private Activity activity;
	public OnCartListenerCallback mListener;
	private TextView stockText,priceText;
	private TextView sureButton;
	private EditText numEdit;
	public String goods_id = "";
	/**
	 * Per-item purchase limit from "max_num"; stays 0 when goods is null or the key is absent, and
	 * 0 means only stock caps the quantity.
	 */
	private int maxNum;
	/**
	 * Same value as singleBuy, kept as a field so SpecAdapter can choose the price field when the
	 * spec changes.
	 */
	public Boolean isSingleBuy;
	/**
	 * The context must be an Activity because it is cast for backgroundAlpha; the popup only gets
	 * a content view when specList has at least one entry.
	 */
	public PinCartPupWindow(final boolean singleBuy, final Context context, JSONObject goods, JSONArray attr, List<Specs> specList, final OnCartListenerCallback listener) {
		if(goods!=null){
			maxNum = goods.optInt("max_num");
		}
		isSingleBuy = singleBuy;
		this.activity = (Activity) context;
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.popup_cart_main, null);
		// The layout's overlay area closes the popup when tapped.
		view.findViewById(R.id.layout_overlay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		ImageView iv = view.findViewById(R.id.ivPicForChooseSN);
		TextView tvGoodsNameForChooseSN = view.findViewById(R.id.tvGoodsNameForChooseSN);
		stockText = view.findViewById(R.id.tvGoodsStockForChooseSN);
		priceText = view.findViewById(R.id.tvGoodsPriceForChooseSN);
		numEdit = view.findViewById(R.id.tvNumSizeForChooseSN);
		ListView listView = view.findViewById(R.id.listViewForChooseSN);
		final TextView tvLessForChooseSN = view.findViewById(R.id.tvLessForChooseSN);
		TextView tvAddForChooseSN = view.findViewById(R.id.tvAddChooseSN);
		sureButton = view.findViewById(R.id.btnSureForChooseSN);
		if(specList!=null && specList.size()>0){
			if(specList.size()>=4){
				ViewGroup.LayoutParams params = listView.getLayoutParams();
				params.width = ViewGroup.LayoutParams.MATCH_PARENT;
				params.height = 620;// 规格较多时固定列表高度
				listView.setLayoutParams(params);
			}
			tvLessForChooseSN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String numStr = numEdit.getText().toString();
					// An empty field counts as 0, so the quantity never drops below 1: from 1 the
					// result is 0 and only the minimum toast appears.
					int num = (TextUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr)) - 1;
					if (num > 0) {
						numEdit.setText(String.valueOf(num));
					} else {
						SystemUtil.showToast(context, R.string.toast_buy_count_min);
					}
				}
			});
			tvAddForChooseSN.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String numStr = numEdit.getText().toString();
					int num = (TextUtils.isEmpty(numStr) ? 0 : Integer.parseInt(numStr)) + 1;
					// The cap comes from the stock text, which holds the store value of the spec
					// selected last (set at construction or on a spec tap).
					String stockNum = stockText.getText().toString();
					int stockNumInt = Integer.parseInt(stockNum);
					// With no max_num (optInt gives 0) or a single buy, the cap is the shown
					// stock. Otherwise both maxNum and the shown stock cap it. For example,
					// maxNum 3 and stock 10 allow at most 3.
					if(maxNum == 0 || singleBuy) {
						if (num <= stockNumInt) {
							numEdit.setText(String.valueOf(num));
						} else {
							SystemUtil.showToast(context, R.string.toast_buy_count_max);
						}
					} else {
						if(num > stockNumInt) {
							SystemUtil.showToast(context, R.string.toast_buy_count_max);
						} else if(num <= maxNum) {
							numEdit.setText(String.valueOf(num));
						} else {
							SystemUtil.showToast(context, "该商品限购"+maxNum+"件");
						}
					}

				}
			});
			if(goods!=null){
				ImageLoader.getInstance().displayImage(goods.optString("small_pic"),iv);
				tvGoodsNameForChooseSN.setText(goods.optString("name"));
				//如果传入单买价格，显示单买价，否则显示拼团价
				if(singleBuy){
					// The first spec's price is shown because the adapter marks the first bound
					// row as selected.
					priceText.setText(String.format("%s%s",context.getString(R.string.text_money),StringUtil.getDoubleNum(specList.get(0).getSingle_price())));
				}else{
					priceText.setText(String.format("%s%s",context.getString(R.string.text_money),StringUtil.getDoubleNum(specList.get(0).getPrice())));
				}
				// Set only when goods is non-null; otherwise the callback receives the initial
				// empty string.
				goods_id = goods.optString("goods_id");
				SpecAdapter specAdapter = new SpecAdapter(context, specList);
				listView.setAdapter(specAdapter);
			}
			if(specList.size()>0){
				stockText.setText(String.valueOf(specList.get(0).getStore()));

			}
			// Seeding the tag with the first spec lets the user confirm without tapping any spec
			// row.
			sureButton.setTag(specList.get(0));
			sureButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Specs s = (Specs) v.getTag();
					String productId = s.getProduct_id() + "";
					// The popup closes before the quantity check, so an empty or "0" quantity
					// closes it and shows a toast without calling the listener.
					dismiss();
					String numStr = numEdit.getText().toString();
					if(!TextUtils.isEmpty(numStr)&&!numStr.equals("0")){
						listener.OnCartListenerCallback(singleBuy, productId, numStr, goods_id);
					}else{
						SystemUtil.showToast(context, "请选择数量");
					}
				}
			});
			setContentView(view);
			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			setFocusable(true);
			// A background drawable combined with outside-touchable lets a touch outside the popup
			// dismiss it.
			setBackgroundDrawable(new BitmapDrawable());
			setOutsideTouchable(true);
			// On dismiss the activity window's alpha is set back to fully opaque.
			setOnDismissListener(new PinCartPupWindow.DismissListener());
			setAnimationStyle(R.style.share_pop_window_animation);
			return;
		}
		// When specList is null or empty, no content view is set and only the toast is shown.
		SystemUtil.showToast(context, R.string.text_data_wrong);
	}
	public interface OnCartListenerCallback {
		public void OnCartListenerCallback(boolean single, String productId, String num, String goods_id);

	}
	/**
	 * Changes the opacity of the whole activity window; in this file it is only called from
	 * onDismiss with 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * Anchors the popup to the bottom of the window that holds the given view, with no offset.
	 */
	public void show(View view) {
		showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	class SpecAdapter extends BaseAdapter {

		private List<Specs> specs;
		private Context mContext;
		/**
		 * True until the first getView call, which marks that row as selected so the initial
		 * highlight matches the first-spec defaults set in the constructor.
		 */
		private Boolean firstLoad = false;
		/**
		 * Selection state keyed by row position as a string: true for the selected row, false for
		 * others, and absent for rows not yet bound.
		 */
		HashMap<String, Boolean> checkedMap = new HashMap<>();

		public SpecAdapter(Context context, List<Specs> specs) {
			this.firstLoad = true;
			this.specs = specs;
			this.mContext = context;
		}

		public int getCount() {
			return specs.size();
		}

		public Object getItem(int i) {
			return specs.get(i);
		}

		public long getItemId(int i) {
			return i;
		}

		public View getView(final int position, View view, ViewGroup viewGroup) {

			String spec = "";
			// The label stays empty unless the spec has both a spec name and a price.
			if(specs.get(position).getSpec()!=null&&specs.get(position).getPrice()!=null){
				spec = specs.get(position).getSpec();
			}

			LayoutInflater inflater = LayoutInflater.from(mContext);
			final ViewHolder holder;
			// Reuses the recycled row's holder; otherwise a new row is inflated and its holder
			// stored in the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.list_item_mode_cart, null);
				holder = new ViewHolder();
				holder.label = view.findViewById(R.id.textRadioButtonForListItemModel);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.label.setText(spec);
			// The listener is set again on every bind because a recycled row may now show a
			// different position.
			holder.label.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Acts only when this row's entry is false; a selected row (true) or a row
					// with no entry ignores the tap. Then every entry is cleared, this row is
					// marked true, and the stock, price and tag switch to its spec.
					if (checkedMap.get(String.valueOf(position)) != null && !checkedMap.get(String.valueOf(position))) {
						numEdit.setText("1");
						Set<String> keySet = checkedMap.keySet();
						for (String key : keySet) {
							checkedMap.put(key, false);
						}
						checkedMap.put(String.valueOf(position), true);
						sureButton.setTag(specs.get(position));
						stockText.setText(String.valueOf(specs.get(position).getStore()));
						if(isSingleBuy){
							priceText.setText(String.format("%s%s",mContext.getString(R.string.text_money),StringUtil.getDoubleNum(specs.get(position).getSingle_price())));
						}else{
							priceText.setText(String.format("%s%s",mContext.getString(R.string.text_money),StringUtil.getDoubleNum(specs.get(position).getPrice())));
						}
						holder.label.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_spec_bg));
						// Redraws all rows so the previously selected row picks up the unchecked
						// background from checkedMap.
						notifyDataSetChanged();
					}
				}
			});
			if (firstLoad) {
				firstLoad = false;
				checkedMap.put(String.valueOf(position), true);
				holder.label.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_spec_bg));
			} else {
				if (checkedMap.get(String.valueOf(position)) != null && checkedMap.get(String.valueOf(position))) {
					holder.label.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_spec_bg));
				} else {
					holder.label.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.selector_spec_not_check_bg));
					checkedMap.put(String.valueOf(position), false);
				}
			}
			return view;
		}

		class ViewHolder {
			TextView label;
		}
	}

	/**
	 * 设置pop弹收起监听
	 */
	class DismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			// Undoes any dimming applied through backgroundAlpha.
			backgroundAlpha(1f);
		}
	}
}
