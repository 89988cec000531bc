/*
 * Shows the user's orders as a paged, pull-to-refresh list in a recycler view. loadOrders requests
 * 10 orders at a time from APIOrderRequest.getMobileOrder, starting at the offset in mPageIndex,
 * and merges the result into orderItems, which the nested adapter reads directly. Pull-to-refresh
 * resets the offset to 0, and load-more sets it to the number of items already loaded. Both then
 * post message 0 to handler, which calls refresh and so loadOrders again. The request callback
 * picks the empty view, a replace or an append, and whether more pages remain by comparing
 * total_count with the list size.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;
import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.user.OrderPhoneItem;
import com.alneren.youyou.service.APIOrderRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 话费订单列表
 */
public class PhoneOrderActivity extends YCBaseFragmentActivity {
	@Override
	protected void bindParam(Bundle savedInstanceState) {
	}

	private UltimateRecyclerView recyclerView;
	/**
	 * This is an item offset, not a page number. 0 means the first request, whose result replaces
	 * the list; otherwise it equals the count already loaded, so after 10 items load-more requests
	 * from 10.
	 */
	public int mPageIndex = 0;
	ArrayList<OrderPhoneItem> orderItems = new ArrayList<OrderPhoneItem>();
	PhoneOrderListAdapter listAdapter;
	private Activity activity = this;
	ProgressDialog progressDialog;
	// 刷新被触发的时候调用
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				refresh();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_order);
		ButterKnife.bind(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(getString(R.string.title_activity_telephone_purchase));
		}
		initRecyclerView();
		//获取订单列表
		loadOrders();
	}

	private void initRecyclerView() {
		recyclerView = (UltimateRecyclerView) findViewById(R.id.recycler_view);
		recyclerView.enableLoadmore();
		LinearLayoutManager lm = new LinearLayoutManager(mContext);
		recyclerView.setLayoutManager(lm);
		recyclerView.setVerticalScrollBarEnabled(true);
		recyclerView.setEmptyView(R.layout.empty_view_order_default);
		recyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Refresh waits 500 ms here and the handler adds another 500 ms, so the request
				// starts about one second after the pull. Setting the offset to 0 makes the
				// callback clear the old rows instead of appending.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPageIndex = 0;
						handler.sendEmptyMessageDelayed(0, 500);
					}
				}, 500);
			}
		});

		recyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
			@Override
			public void loadMore(final int itemsCount, final int maxLastVisiblePosition) {
				// 以已加载的条数作为下一页的起始位置
				mPageIndex = orderItems.size();
				// The new offset is set before the delayed message, so the request reads the
				// current list size.
				handler.sendEmptyMessageDelayed(0, 500);
			}
		});
	}
	private void refresh() {
		loadOrders();
	}

	/**
	 * 获取订单,并更新视图
	 */
	private void loadOrders() {
		// The progress dialog appears only on the very first load; a pull-to-refresh over existing
		// rows has a non-empty list and skips it.
		if (mPageIndex == 0 && orderItems.size() == 0) {
			//第一次请求时，显示加载等待框
			progressDialog = SystemUtil.isShowDialog(progressDialog, mContext);
		}
		APIOrderRequest.getMobileOrder(mContext, mPageIndex, 10, new ICHttpManager.HttpServiceRequestCallBack() {
			@Override
			public void onSuccess(Object statusCode, Object object) {
				SystemUtil.closeDialog(activity, progressDialog);
				// A null body on the first request shows the empty view. On a later request it
				// returns without touching the list or the load-more state.
				if (object == null && mPageIndex == 0) {
					//空视图
					recyclerView.showEmptyView();
					return;
				} else if (object == null) {
					return;
				}
				JSONObject orderObject = (JSONObject) object;
				JSONArray ordersJA = orderObject.optJSONArray("orders");
				int total_count = orderObject.optInt("total_count");
				// An empty or missing orders array ends paging. On the first request the list is
				// cleared first, so stale rows from before a refresh disappear.
				if (ordersJA == null || ordersJA.length() == 0) {
					//空视图
					if (mPageIndex == 0) {
						orderItems.clear();
						recyclerView.showEmptyView();
					}
					//订单加载完毕
					updateAdapter();
					recyclerView.disableLoadmore();
				} else {
					Gson gson = new Gson();
					List<OrderPhoneItem> items = gson.fromJson(ordersJA.toString(), new TypeToken<List<OrderPhoneItem>>() {
					}.getType());
					if (mPageIndex == 0) {
						orderItems.clear();
					}
					orderItems.addAll(items);
					updateAdapter();
					// For example, with total_count 25, 20 loaded rows keep load-more on, and 25
					// rows turn it off. If total_count is absent, optInt gives 0, so paging stops
					// after the first response.
					if (total_count > orderItems.size()) {
						SystemUtil.setLoadMoreView(mContext, recyclerView);
					} else {
						recyclerView.disableLoadmore();
					}
				}

			}

			@Override
			public void onFailure(Object statusCode, Object object) {
				SystemUtil.closeDialog(activity, progressDialog);
				// msg stays null when the failure carries no body; a body without "message" yields
				// the empty string from optString.
				String msg = null;
				if (object != null) {
					JSONObject errorJson = (JSONObject) object;
					msg = errorJson.optString("message");
				}
				SystemUtil.showMtrlDialog(mContext, getString(R.string.upload_error), msg, true);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    //recyclerview的适配器
	private class PhoneOrderListAdapter extends UltimateViewAdapter {
		@Override
		public RecyclerView.ViewHolder getViewHolder(View view) {
			return new UltimateRecyclerviewViewHolder(view);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
			// Inflating with a null parent drops the row's layout parameters, so full-width,
			// wrap-height params are set explicitly on the next line.
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order_phone, null);
			v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			PersonViewHolder vhItem = new PersonViewHolder(v);
			return vhItem;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// Positions past the end of orderItems, such as the load-more footer row, are left
			// unbound.
			if (position < orderItems.size()) {
				PersonViewHolder vhItem = (PersonViewHolder) holder;
				OrderPhoneItem order = orderItems.get(position);
				vhItem.orderIdView.setText(order.getOrder_id());
				vhItem.statusView.setText(order.getStatus());
				// A missing create time is shown as "无" instead of being formatted.
				if (order.getCreate_time() != null) {
					vhItem.timeView.setText(DateUtil.time(order.getCreate_time()));
				} else {
					vhItem.timeView.setText("无");
				}
				vhItem.operatorView.setText(order.getSp_name());
				vhItem.moneyView.setText(order.getMoney());
				vhItem.phoneView.setText(order.getMobile());
				vhItem.payMoneyView.setText(order.getFinal_amount());
			}
		}

		@Override
		public int getAdapterItemCount() {
			return orderItems.size();
		}

		/**
		 * There are no section headers: every position returns header id 0 and no header view
		 * holder is created.
		 */
		@Override
		public long generateHeaderId(int position) {
			return 0;
		}

		@Override
		public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
			return null;
		}

		@Override
		public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
		}

		public class PersonViewHolder extends RecyclerView.ViewHolder {
			private TextView orderIdView;
			private TextView statusView;
			private TextView timeView;
			private TextView operatorView;
			private TextView phoneView;
			private TextView moneyView;
			private TextView payMoneyView;
			private TextView payButtonView;


			public PersonViewHolder(View itemView) {
				super(itemView);
				orderIdView = (TextView) itemView.findViewById(R.id.tvOrderIdForOrderPhone);
				statusView = (TextView) itemView.findViewById(R.id.tvOrderStatusForOrderPhone);
				timeView = (TextView) itemView.findViewById(R.id.tvOrderTimeForOrderPhone);
				operatorView = (TextView) itemView.findViewById(R.id.tvOrderOperatorForOrderPhone);
				phoneView = (TextView) itemView.findViewById(R.id.tvOrderPhoneForOrderPhone);
				moneyView = (TextView) itemView.findViewById(R.id.tvOrderMoneyForOrderPhone);
				payMoneyView = (TextView) itemView.findViewById(R.id.tvOrderPayMoneyForOrderPhone);
				payButtonView = (TextView) itemView.findViewById(R.id.btnPayForOrderPhone);
			}
		}
	}

	/**
	 * The first call creates the adapter and attaches it; later calls only notify it, because the
	 * adapter reads orderItems live.
	 */
	private void updateAdapter() {
		if (listAdapter == null) {
			listAdapter = new PhoneOrderListAdapter();
			recyclerView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}
}
