/*
 * Shows the shopping cart as one flat list of shop header rows, each followed by that shop's goods
 * rows, loaded from the cart API and rebuilt on each load. Selection lives in checkedMap keyed by
 * list position. Price lookup, delete and ordering all read those positions back through items to
 * get each Goods cart id, so the map has to be rebuilt whenever items is. The options menu toggles
 * an edit mode that swaps the pay button for a delete button and shows quantity steppers. Quantity
 * changes collect in editedNums by cart id and are uploaded when edit mode is left. Checking goods
 * outside edit mode asks the server for the total price, and paying passes the checked cart ids,
 * grouped by shop, to the order preview screen.
 */
package com.alneren.youyou.controllers.cart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.UUStarApplication;
import com.alneren.youyou.controllers.base.WrapContentLinearLayoutManager;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerAdapter;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.base.ListItemModel;
import com.alneren.youyou.models.cart.Goods;
import com.alneren.youyou.service.APICartRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车逻辑
 */
@SuppressLint("UseSparseArrays")
public class CartMainFragment extends YCBaseFragment implements View.OnClickListener, TabHost.OnTabChangeListener {

	public static String TAG = LogTagFactory.tagName(CartMainFragment.class);

	/**
	 * Created lazily by refreshAdapter on the first successful load and only notified afterwards.
	 */
	private CartAdapter adapter;

	// 编辑选中
	private TextView removeCartButton;

	// 立即下单按钮
	private TextView buyOrderButton;

	// 末编辑状态总价
	private TextView priceView;

	// 商品列表
	private ICRecyclerView recyclerView;
	/**
	 * Its refreshing state also blocks vertical scrolling and stops loadCarts from showing its own
	 * progress dialog.
	 */
	private SwipeRefreshLayout swipeRefreshLayout;

	private CheckBox selectAllCheckBox;

	// 切换到编辑状态的按钮
	private MenuItem editorMenuItem;

	// 标识是否为编辑状态
	private boolean editMode;

	private View noProductView;

	private View cartControlLayout;

	// 编辑购物车条目数量修改记录
	private HashMap<Integer, Integer> editedNums = null;

	// 非编辑状态
	private View tempCartBottomView;

	private View cartMainLayout;

	/**
	 * The ordinals are used directly as RecyclerView view types and ListItemModel types: shop name
	 * is 0 and goods is 1, so reordering the constants changes those ints.
	 */
	enum ItemViewType {
		VIEW_TYPE_SHOP_NAME,
		VIEW_TYPE_GOODS
	}

	/**
	 * Set to the length of the shops array on each load; deleteSelected subtracts it from
	 * items.size() to get the number of goods rows.
	 */
	private int shopCount;
	private int goodsCount;

	/**
	 * 包含了商店和商品(都是每个条目)
	 */
	private List<ListItemModel> items = new ArrayList<>();

	/**
	 * 每个条目是否选中的标识
	 */
	private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

	private int userId;

	private UUStarApplication app = null;

	private FrameLayout commitFrame;

	/**
	 * Views must be bound before refreshCartState, because it writes to the bottom bar and may
	 * start the first load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		userId = Member.getInstance(mContext).userId;
		View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
		initViews(rootView);
		refreshCartState();
		setListeners();
		return rootView;
	}

	/**
	 * 初始化布局控件
	 */
	private void initViews(View rootView) {
		recyclerView = (ICRecyclerView) rootView.findViewById(R.id.recycler_view);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);

		// While a pull-to-refresh is running, the list cannot be scrolled vertically.
		recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext) {
			@Override
			public boolean canScrollVertically() {
				return !swipeRefreshLayout.isRefreshing();
			}
		});
		// Shop headers other than the first get margin_16dp above them, and every other row gets
		// space_line above it.
		recyclerView.addItemDecoration(new CartItemSpaceDecoration((int) getResources().getDimension(R.dimen.margin_16dp), (int) getResources()
				.getDimension(R.dimen.space_line)));
		recyclerView.setSwipeRefreshLayout(swipeRefreshLayout);

		// 设置刷新行为
		recyclerView.setActionHandler(new ICRecyclerView.RecyclerActionHandler() {
			@Override
			public void onRefresh() {
				super.onRefresh();
				// After a 500 ms delay, the bottom bar is put back to its empty state (pay label,
				// unchecked select-all, zero price) before reloading, since a load starts with all
				// goods unchecked.
				recyclerView.postDelayed(new Runnable() {
					@Override
					public void run() {
						buyOrderButton.setText(getString(R.string.pay));
						selectAllCheckBox.setChecked(false);
						priceView.setText(String.format("%s0", getString(R.string.RMB)));
						loadCarts();
					}
				}, 500);
			}
		});

		noProductView = rootView.findViewById(R.id.tvNoProduct);
		selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cbxAll);
		priceView = (TextView) rootView.findViewById(R.id.tvPriceCart);
		buyOrderButton = (TextView) rootView.findViewById(R.id.btnBuyOrder);
		removeCartButton = (TextView) rootView.findViewById(R.id.btnRemoveCart);
		noProductView = rootView.findViewById(R.id.tvNoProduct);
		cartControlLayout = rootView.findViewById(R.id.layoutCartControl);

		tempCartBottomView = rootView.findViewById(R.id.llTempCartBottom);

		cartMainLayout = rootView.findViewById(R.id.layoutCartMain);

		commitFrame = (FrameLayout) rootView.findViewById(R.id.frameCommit);

		// A logged-out user (no userId saved yet, or -1 after logout) sees neither the cart nor the empty view.
		if (!Member.getInstance(mContext).isLogin()) {
			cartMainLayout.setVisibility(View.GONE);
			noProductView.setVisibility(View.GONE);
		}

	}

	/**
	 * 设置监听器
	 */
	private void setListeners() {
		buyOrderButton.setOnClickListener(this);
		removeCartButton.setOnClickListener(this);
		selectAllCheckBox.setOnClickListener(this);
	}

	/**
	 * 获取购物车数据
	 */
	private void loadCarts() {

		// A pull-to-refresh already shows the swipe spinner, so the dialog is only created
		// otherwise; both callbacks allow for it being null.
		final ProgressDialog progressDialog = !swipeRefreshLayout.isRefreshing() ? SystemUtil.showCircleProgress(mContext) : null;

		APICartRequest.carts(mContext, new ICHttpManager.HttpServiceRequestCallBack() {

			@Override
			public void onSuccess(Object tag, Object response) {
				swipeRefreshLayout.setRefreshing(false);

				// A null response counts as an empty cart: the menu is hidden, the list and
				// controls are hidden, and the empty view is shown.
				if (response != null) {
					setHasOptionsMenu(true);
					noProductView.setVisibility(View.GONE);
					cartControlLayout.setVisibility(View.VISIBLE);
					swipeRefreshLayout.setVisibility(View.VISIBLE);
					JSONObject jsonObject = (JSONObject) response;

					JSONArray shops = jsonObject.optJSONArray("shops");
					// Without a shops array, the previous items and check marks are left untouched
					// and only the dialog is closed.
					if (shops == null) {
						SystemUtil.closeDialog(mContext, progressDialog);
						return;
					}

					// items and checkedMap are cleared together because the map's keys are
					// positions into items.
					shopCount = shops.length();
					goodsCount = 0;
					checkedMap.clear();
					items.clear();
					for (int i = 0; i < shops.length(); i++) {
						JSONObject shopObj = shops.optJSONObject(i);
						JSONArray goodsArray = shopObj.optJSONArray("goods");
						List<Goods> goodsList = new Gson().fromJson(goodsArray.toString(), new TypeToken<List<Goods>>() {
						}.getType());
						goodsCount += goodsArray.length();

						// A shop row's data packs the name and the id into one string joined by
						// the literal marker "shopId", e.g. name "Books" and id "7" give
						// "BooksshopId7"; ordering and the shop holder split it back on that
						// marker.
						items.add(new ListItemModel(ItemViewType.VIEW_TYPE_SHOP_NAME.ordinal(), shopObj.optString("shop_name") + "shopId"
								+ shopObj.optString("shop_id")));

						// Each goods row gets a false entry at its own position, so checkedMap
						// holds goods positions only and never a header position.
						for (Goods goods : goodsList) {
							items.add(new ListItemModel(ItemViewType.VIEW_TYPE_GOODS.ordinal(), goods));
							// 初始化每件商品为未被选中状态
							checkedMap.put(items.size() - 1, false);
						}
					}
					refreshAdapter();
				} else {
					setHasOptionsMenu(false);
					if (items != null) {
						items.clear();
					}
					cartControlLayout.setVisibility(View.GONE);
					noProductView.setVisibility(View.VISIBLE);
					swipeRefreshLayout.setVisibility(View.GONE);
				}

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			}

			@Override
			public void onFailure(Object tag, Object response) {
				SystemUtil.closeDialog(mContext, progressDialog);
				swipeRefreshLayout.setRefreshing(false);
				SystemUtil.showFailureToast(mContext, response);
			}
		});
	}

	/**
	 * 更新适配器
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new CartAdapter();
			recyclerView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Delete and pay both require at least one checked goods row; hasSelection shows a hint
		// toast otherwise.
		switch (v.getId()) {
			// 删除
			case R.id.btnRemoveCart:
				if (hasSelection()) {
					deleteSelected();
				}
				break;

			case R.id.btnBuyOrder:
				if (!hasSelection()) {
					return;
				}

				// Walks items in order, building one JSON object per shop. For example, items
				// [shopA, g1, g2, shopB, g4] with g1, g2 and g4 checked gives [{shop_id:A,
				// cart_ids:"c1,c2"}, {shop_id:B, cart_ids:"c4"}].
				JSONArray shopArray = new JSONArray();
				JSONObject shopObj = null;

				List<Integer> cartIds = null;
				String shopId = null;

				for (int position = 0; position < items.size(); position++) {
					ListItemModel model = items.get(position);
					// A header row starts a new group, so the goods that follow are attributed to
					// this shop.
					if (model.getViewType() == ItemViewType.VIEW_TYPE_SHOP_NAME.ordinal()) {
						shopObj = new JSONObject();
						cartIds = new ArrayList<>();
						String shopInfo = (String) model.getData();
						// The text after the "shopId" marker is the shop id.
						shopId = shopInfo.split("shopId")[1];
					}

					// containsKey filters out header rows, which have no entry in checkedMap.
					if (checkedMap.containsKey(position) && checkedMap.get(position)) {
						Goods goods = (Goods) model.getData();

						if (cartIds != null) {
							cartIds.add(goods.getCart_id());
						}
						if (shopObj != null) {
							try {
								// put overwrites both keys, so cart_ids always holds every checked
								// id of the current shop seen so far.
								shopObj.put("shop_id", shopId);
								shopObj.put("cart_ids", TextUtils.join(",", cartIds));

								// Only the first checked goods of a shop appends shopObj; later
								// ones update that same object, which is already in the array.
								if (!containsShop(shopArray, shopObj)) {
									shopArray.put(shopObj);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}
				}
				// 下单付款
				Intent intent = new Intent(mContext, OrderPreviewActivity.class);
				intent.putExtra("shops", shopArray.toString());
				// Request code 1018 is handled in onActivityResult by clearing checks and
				// reloading.
				startActivityForResult(intent, 1018);

				break;

			// 全选按钮
			case R.id.cbxAll:
				int num = 0;
				// 全选
				if (selectAllCheckBox.isChecked() && items != null) {

					// The map's keys are goods rows only, so each cast is to a Goods. Quantities
					// are summed for the label, e.g. quantities 2 and 3 make the button read
					// pay(5).
					for (int i : checkedMap.keySet()) {
						checkedMap.put(i, true);
						Goods goods = (Goods) items.get(i).getData();
						num += goods.getNum();
					}

					buyOrderButton.setText(getString(R.string.pay) + "(" + num + ")");

					// The server total is fetched only outside edit mode, where the price view is
					// shown.
					if (!editMode) {
						loadPrice();
					}
					refreshAdapter();

				} else if (items != null) {// 全不选
					for (int i : checkedMap.keySet()) {
						checkedMap.put(i, false);
					}
					buyOrderButton.setText(getString(R.string.pay));

					priceView.setText(String.format("%s0", getString(R.string.RMB)));
					refreshAdapter();
				}
				break;
		}

	}

	/**
	 * Matching uses equals on the array entries, so the shopObj instance that was already put in
	 * is found again.
	 */
	private boolean containsShop(JSONArray array, JSONObject obj) {
		boolean flag = false;
		for (int j = 0; j < array.length(); j++) {
			JSONObject tempObj = array.optJSONObject(j);
			if (tempObj.equals(obj)) {
				return true;
			}
		}
		return flag;
	}

	/**
	 * 价格
	 */
	private void loadPrice() {
		// Sends the comma-joined ids of the checked goods. On success the view shows total_price
		// after the currency sign; on failure it shows zero.
		final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);

		ICHttpManager.HttpServiceRequestCallBack callback = new ICHttpManager.HttpServiceRequestCallBack() {

			@Override
			public void onSuccess(Object tag, Object response) {
				SystemUtil.closeDialog(mContext, progressDialog);
				if (response != null && !"".equals(response)) {
					JSONObject jsonObject = (JSONObject) response;
					String totalPrice = jsonObject.optString("total_price");

					Intent intent = new Intent();
					intent.putExtra("price", totalPrice);
					priceView.setText(String.format("%s%s", getString(R.string.RMB), totalPrice));
				}
			}

			@Override
			public void onFailure(Object tag, Object response) {
				SystemUtil.closeDialog(mContext, progressDialog);
				priceView.setText(String.format("%s0", getString(R.string.RMB)));
			}
		};

		APICartRequest.cartPrice(mContext, getSelectedCartIds(), callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1018 comes from the order preview started in onClick.
		if (requestCode == 1015 && resultCode == Activity.RESULT_OK) {
			// On either matching result the cart is reloaded.
			cartMainLayout.setVisibility(View.VISIBLE);
			loadCarts();

		} else if (requestCode == 1018 && resultCode == Activity.RESULT_OK) {//立即下单结束回到购物车
			// Checks are dropped before the reload so old positions cannot carry over into the new
			// list.
			checkedMap.clear();
			refreshCartState();
		}
	}

	/**
	 * Deletes every checked cart id in one request. On success it broadcasts the local
	 * "cart.badge.change" action, shows a toast and reloads the list.
	 */
	private void deleteSelected() {
		final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
		APICartRequest.deleteCart(mContext, getSelectedCartIds(), new ICHttpManager.HttpServiceRequestCallBack() {
			@Override
			public void onSuccess(Object tag, Object response) {

				LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cart.badge.change"));

				SystemUtil.closeDialog(mContext, progressDialog);
				SystemUtil.showToast(mContext, R.string.editor_success);
				loadCarts();

				// 全部删除后退出编辑状态
				int deleteCount = 0;
				// Counts the checked rows. When the count reaches the number of goods rows
				// (items.size() minus the shop headers), the whole cart was deleted, so edit mode
				// is left with deleteAll true, which skips the quantity upload and the adapter
				// refresh.
				for (int index : checkedMap.keySet()) {
					if (checkedMap.get(index)) {
						deleteCount++;
						if (deleteCount == (items.size() - shopCount)) {
							exitEditMode(editorMenuItem, true);
							removeCartButton.setVisibility(View.GONE);
							commitFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
						}
					}
				}
			}

			@Override
			public void onFailure(Object tag, Object response) {
				SystemUtil.closeDialog(mContext, progressDialog);
				SystemUtil.showFailureToast(mContext, response);
			}
		});

	}

	/**
	 * Builds the id list in checkedMap key order with commas only between entries, e.g. checked
	 * rows with cart ids 12 and 15 give "12,15".
	 */
	private String getSelectedCartIds() {
		int length = 0;
		StringBuilder builder = new StringBuilder();
		for (int index : checkedMap.keySet()) {
			if (checkedMap.get(index)) {
				Goods model = (Goods) items.get(index).getData();
				if (++length > 1) {
					builder.append(",");
					builder.append(model.getCart_id());
				} else {
					builder.append(String.valueOf(model.getCart_id()));
				}
			}
		}

		return builder.toString();
	}

	/**
	 * 判断是否有选择勾
	 */
	private boolean hasSelection() {
		// Returns on the first checked entry; the toast only appears when nothing is checked or
		// the map is empty.
		for (int index : checkedMap.keySet()) {
			if (checkedMap.get(index)) {
				return true;
			}
		}
		SystemUtil.showToast(mContext, R.string.please_check_product);
		return false;
	}

	@Override
	public void onTabChanged(String tabId) {
		// Each tab switch resets the bottom bar and reloads the cart when the user is logged in.
		if (app == null) {
			app = (UUStarApplication) getActivity().getApplication();
		}
		refreshCartState();
	}

	/**
	 * Called from a goods row's checkbox with the position that row was bound to.
	 */
	private void onItemChecked(int position, CheckBox checkBox) {

		checkedMap.put(position, checkBox.isChecked());
		if (!editMode) {
			loadPrice();
		}

		int num = 0;
		// flag stays true only if no unchecked goods exist. The select-all box then follows it,
		// e.g. one of two rows checked leaves it unchecked.
		boolean flag = true;
		// 全选中时全选按钮一起选中
		for (int i : checkedMap.keySet()) {
			if (checkedMap.get(i)) {
				Goods goods = (Goods) items.get(i).getData();
				num += goods.getNum();
			} else {
				if (flag) {
					flag = false;
				}
			}
		}
		// With nothing checked, the button shows the plain pay label with no count.
		buyOrderButton.setText(num == 0 ? getString(R.string.pay) : getString(R.string.pay) + "(" + num + ")");
		selectAllCheckBox.setChecked(flag);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt from scratch each time, so its title follows editMode, including
		// after invalidation.
		menu.clear();
		getActivity().getMenuInflater().inflate(R.menu.cart, menu);

		if (editMode) {
			menu.getItem(0).setTitle(getString(R.string.action_done));
		}
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.cart_editor) {
			// 是否已切换为编辑状态（false为非编辑状态，true为编辑状态）
			if (!editMode) {
				// The item is kept so that deleteSelected can restore its title when a delete
				// empties the cart.
				editorMenuItem = item;
				// Entering edit mode clears all checks and zeroes the price and pay count.
				resetSelection();
				buyOrderButton.setVisibility(View.GONE);
				tempCartBottomView.setVisibility(View.GONE);
				removeCartButton.setVisibility(View.VISIBLE);

				commitFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_red_primary));

				editMode = true;
				item.setTitle(getString(R.string.action_done));
				refreshAdapter();

			} else {
				// 退出编辑状态
				exitEditMode(item, false);
				removeCartButton.setVisibility(View.GONE);

				commitFrame.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_primary));
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Restores the normal bottom bar and clears the selection. Pending quantity edits are
	 * uploaded, and that upload reloads the list on success. With no edits, the list is only
	 * redrawn so the steppers disappear. When deleteAll is true, neither happens, because
	 * deleteSelected already reloaded.
	 */
	private void exitEditMode(MenuItem item, boolean deleteAll) {
		buyOrderButton.setVisibility(View.VISIBLE);
		tempCartBottomView.setVisibility(View.VISIBLE);
		item.setTitle(getString(R.string.editor));
		editMode = false;
		resetSelection();
		// 编辑购物车保存记录启动任务
		if (editedNums != null && editedNums.size() != 0 && !deleteAll) {
			updateCartNumbers();
		} else if (!deleteAll) {
			refreshAdapter();
		}
	}

	/**
	 * 初始化状态
	 */
	private void resetSelection() {
		// 初始化选择商品状态
		for (int i : checkedMap.keySet()) {
			checkedMap.put(i, false);
		}

		buyOrderButton.setText(getString(R.string.pay));
		selectAllCheckBox.setChecked(false);

		priceView.setText(String.format("%s0", getString(R.string.RMB)));
	}

	/**
	 * Sends every pending edit as {"carts":[{"cart_id":id,"num":n}, ...]}. On success it
	 * broadcasts the badge action, reloads and clears editedNums.
	 */
	private void updateCartNumbers() {
		try {
			Set<Integer> keys = editedNums.keySet();
			Iterator<Integer> iterator = keys.iterator();
			JSONArray jsonArray = new JSONArray();

			// A single iterator is advanced once per key, so each edited cart id appears exactly
			// once.
			for (int i = 0; i < keys.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				int cartId = iterator.next();
				int num = editedNums.get(cartId);
				jsonObject.put("cart_id", cartId);
				jsonObject.put("num", num);
				jsonArray.put(jsonObject);
			}
			final JSONObject obk = new JSONObject().put("carts", jsonArray);
			APICartRequest.updateCart(mContext, obk, new ICHttpManager.HttpServiceRequestCallBack() {

				@Override
				public void onSuccess(Object tag, Object response) {

					LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("cart.badge.change"));

					loadCarts();
					SystemUtil.showToast(mContext, R.string.editor_success);
					// Edits are cleared only on success; after a failure they stay in editedNums
					// and still show in the rows.
					editedNums.clear();
				}

				@Override
				public void onFailure(Object tag, Object response) {
					SystemUtil.showFailureToast(mContext, response);
				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 刷新购物车首次状态或者购物车条目更新状态
	 */
	private void refreshCartState() {
		// A logged-out user sees neither the cart nor the empty view, and no request is made.
		if (Member.getInstance(mContext).isLogin()) {
			buyOrderButton.setText(getString(R.string.pay));
			selectAllCheckBox.setChecked(false);
			priceView.setText(String.format("%s0", getString(R.string.RMB)));
			cartMainLayout.setVisibility(View.VISIBLE);
			loadCarts();
		} else {
			cartMainLayout.setVisibility(View.GONE);
			noProductView.setVisibility(View.GONE);
		}
	}

	/**
	 * Adapts items directly: the row count and each row's view type come from the flat list, so
	 * the adapter only reflects changes after refreshAdapter.
	 */
	public class CartAdapter extends ICRecyclerAdapter {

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
			if (viewType == ItemViewType.VIEW_TYPE_SHOP_NAME.ordinal()) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart_shop_name, parent, false);
				return new ShopNameViewHolder(itemView);
			} else if (viewType == ItemViewType.VIEW_TYPE_GOODS.ordinal()) {
				View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_cart, parent, false);
				return new GoodsViewHolder(itemView);
			}
			// Types other than the two ItemViewType ordinals get no holder.
			return null;
		}

		@Override
		public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
			if (holder instanceof GoodsViewHolder) {
				final GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
				// Edit mode hides the x before the quantity and shows the minus and plus steppers;
				// normal mode does the reverse.
				if (editMode) {
					// 显示数量
					goodsViewHolder.numSymbolView.setText("");
				} else {
					// 显示x符号
					goodsViewHolder.numSymbolView.setText("x");
				}

				goodsViewHolder.lessButton.setVisibility(editMode ? View.VISIBLE : View.GONE);
				goodsViewHolder.addButton.setVisibility(editMode ? View.VISIBLE : View.GONE);

				goodsViewHolder.checkBox.setVisibility(View.VISIBLE);

				// 是否被选中
				goodsViewHolder.checkBox.setChecked(checkedMap.containsKey(position) && checkedMap.get(position));

				// The listener captures the position at bind time, which is also the checkedMap
				// key for this row.
				goodsViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onItemChecked(position, goodsViewHolder.checkBox);
					}
				});

				final Goods data = (Goods) items.get(position).getData();

				ImageLoader.getInstance().displayImage(data.getPic(), goodsViewHolder.picView);
				goodsViewHolder.titleView.setText(data.getTitle());
				goodsViewHolder.specView.setText(data.getSpec());

				goodsViewHolder.priceView.setText(String.format(getString(R.string.money_pattern), data.getPrice()));

				// A pending edit for this cart id takes precedence over the server quantity, so
				// steps survive rebinds until uploaded.
				Integer edited = editedNums == null ? null : editedNums.get(data.getCart_id());
				goodsViewHolder.numText.setText(String.valueOf(edited != null ? edited : data.getNum()));
				// The right padding of 20 is only applied outside edit mode, where no plus button
				// follows the number.
				if (!editMode) {
					goodsViewHolder.numText.setPadding(0, 0, 20, 0);
				} else {
					goodsViewHolder.numText.setPadding(0, 0, 0, 0);
				}

				goodsViewHolder.lessButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// StringUtil steps the number shown in numText. The resulting text is
						// parsed and stored by cart id, so the latest value wins.
						StringUtil.numSizeChange(false, goodsViewHolder.numText);
						if (editedNums == null) {
							editedNums = new HashMap<>();
						}
						editedNums.put(data.getCart_id(), Integer.valueOf(goodsViewHolder.numText.getText().toString()));
					}
				});
				goodsViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						StringUtil.numSizeChange(true, goodsViewHolder.numText);

						if (editedNums == null) {
							editedNums = new HashMap<>();
						}
						editedNums.put(data.getCart_id(), Integer.valueOf(goodsViewHolder.numText.getText().toString()));
					}
				});
			} else if (holder instanceof ShopNameViewHolder) {
				ShopNameViewHolder shopNameViewHolder = (ShopNameViewHolder) holder;
				String shopName = (String) items.get(position).getData();
				// The part before the "shopId" marker is the shop name shown in the header.
				String[] shopInfos = TextUtils.split(shopName, "shopId");
				shopNameViewHolder.shopNameView.setText(String.format("店铺：%s", shopInfos[0]));
			}

		}

		// 店铺名称
		class ShopNameViewHolder extends RecyclerView.ViewHolder {

			private TextView shopNameView;

			ShopNameViewHolder(View itemView) {
				super(itemView);
				shopNameView = (TextView) itemView.findViewById(R.id.tvShopName);
			}
		}

		// 商品
		class GoodsViewHolder extends RecyclerView.ViewHolder {

			private ImageView picView;
			private TextView titleView;
			private TextView specView;
			private TextView priceView;
			private ImageView lessButton;
			private TextView numText;
			private ImageView addButton;

			private CheckBox checkBox;

			// 数量前的x符号
			private TextView numSymbolView;

			GoodsViewHolder(View itemView) {
				super(itemView);
				picView = (ImageView) itemView.findViewById(R.id.ivCartItem);
				titleView = (TextView) itemView.findViewById(R.id.tvTitleCart);
				specView = (TextView) itemView.findViewById(R.id.tvGoodsCart);
				priceView = (TextView) itemView.findViewById(R.id.tvPriceCartitem);
				lessButton = (ImageView) itemView.findViewById(R.id.tvLessCartItem);
				numText = (TextView) itemView.findViewById(R.id.tvNumSizeCartItem);
				addButton = (ImageView) itemView.findViewById(R.id.tvAddCartItem);
				checkBox = (CheckBox) itemView.findViewById(R.id.cbxCarItem);
				numSymbolView = (TextView) itemView.findViewById(R.id.tvNumSymbolCartItem);

				itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A negative position means the row is not currently bound to the adapter,
						// so there is no item to open.
						if (getAdapterPosition() < 0) {
							return;
						}
						Goods goods = (Goods) items.get(getAdapterPosition()).getData();
						String type = goods.getType();
						int goodsId = goods.getGoods_id();

						// Goods of the type_uTeacher cart type open the detail screen with mType
						// 2, and all others with mType 1, both under request code 1014.
						if (type.equals(Constants.Cart.type_uTeacher)) {

							Intent intent = new Intent(mContext, ProductDetailActivity.class);
							intent.putExtra("goods_id", String.valueOf(goodsId));
							intent.putExtra("mType", 2);
							startActivityForResult(intent, 1014);

						} else {
							Intent intent = new Intent(mContext, ProductDetailActivity.class);
							intent.putExtra("goods_id", String.valueOf(goodsId));
							intent.putExtra("mType", 1);
							startActivityForResult(intent, 1014);
						}
					}
				});
			}
		}
	}

	/**
	 * Spaces rows by setting only a top offset, based on each row's type in items.
	 */
	protected class CartItemSpaceDecoration extends RecyclerView.ItemDecoration {

		private int topSpace;
		private int bottomSpace;

		CartItemSpaceDecoration(int topSpace, int bottomSpace) {
			this.topSpace = topSpace;
			this.bottomSpace = bottomSpace;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);

			outRect.top = 0;
			outRect.left = 0;
			outRect.right = 0;
			outRect.bottom = 0;

			int currentPosition = parent.getChildLayoutPosition(view);
			// Rows past the end of items, which the adapter base class may add, get no spacing.
			if (currentPosition >= items.size()) {
				return;
			}
			ListItemModel model = items.get(currentPosition);
			int type = model.getViewType();

			// Shop headers after the first get the larger gap to separate shops; the first header
			// and all goods rows get the thin line gap.
			if (type == ItemViewType.VIEW_TYPE_SHOP_NAME.ordinal() && currentPosition != 0) {
				outRect.top = topSpace;
			} else {
				outRect.top = bottomSpace;
			}

		}

	}
}
