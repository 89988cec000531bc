/*
 * Lists second-hand posts page by page. It works either from a search keyword in the launching
 * intent or from the school list sorted by an order type picked in a grid. SecondhandFragment
 * calls loadList with the current mPageIndex and orderType. onDataLoaded parses the secondhands
 * array, replaces the list on page 0 or appends to it otherwise, and sets the pull mode from
 * total_count. Tapping a row opens SecondHandInfoActivity (request 1010), and the add menu opens
 * SecondAddActivity (request 1008). Their results reset paging and reload after a one-second
 * delay.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.usercenter.LoginActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.home.Secondhands;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APISecondhandRequest;
import com.alneren.youyou.service.ApiParams;
import com.alneren.youyou.service.RequestJsonCallBack;
import com.alneren.youyou.utils.PictureUtil;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hosts SecondhandFragment, added only on first creation so a restore does not stack a second
 * list.
 */
public class SecondhandActivity extends YCBaseFragmentActivity {
	SecondhandFragment fragment;

	@Override
	protected void bindParam(Bundle savedInstanceState) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_secondhand);
		if (savedInstanceState == null) {
			fragment = new SecondhandFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	/**
	 * The super call lets the fragment manager deliver results for requests the fragment started
	 * to the fragment's own onActivityResult.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public static class SecondhandFragment extends YCBaseFragment {

		PullToRefreshListView refreshList;
		private ListView listView;
		private SecondHandAdapter secondHandAdapter;
		/**
		 *接收传递过来的搜索关键字
		 */
		private String keyword;
		private View emptyView;
		private GridView typeGridView;
		boolean isFirstLoad;
		private OrderTypeAdapter typeAdapter;
		private String[] orderTypes;
		/**
		 * Page sent with each list request. 0 means the first page, and pulls and resetAndReload
		 * change it.
		 */
		public int mPageIndex = 0;
		/**
		 * Backing list for SecondHandAdapter; row clicks also index into it by position.
		 */
		public ArrayList<Secondhands> mSecondsList;
		public SecondhandFragment() {
		}

		final void refresh() {
			if (!refreshList.isRefreshing()) {
				refreshList.setRefreshing();
			}
			loadList();
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Request 1008 comes from the add flow; RESULT_OK means a new post was saved.
			if (requestCode == 1008 && resultCode == Activity.RESULT_OK) {
				resetAndReload();
				SystemUtil.showToast(mContext, R.string.upload_second_success);
			}
			// Results from the detail screen: RESULT_OK shows the removal toast, and 2001 (sent
			// after an edit) shows the upload one. Both reload from page 0.
			if (requestCode == 1010) {
				if (resultCode == Activity.RESULT_OK) {
					resetAndReload();
					SystemUtil.showToast(mContext, R.string.remove_success);
				}
				if (resultCode == 2001){
					resetAndReload();
					SystemUtil.showToast(mContext, R.string.upload_second_success);
				}
			}
		}

		/**
		 * Restarts paging at 0 and posts the reload on the list view, so it runs on the UI thread
		 * one second later.
		 */
		private void resetAndReload() {
			mPageIndex = 0;
			listView.postDelayed(new Runnable() {
				@Override
				public void run() {
					loadList();
				}
			}, 1000);
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setHasOptionsMenu(true);
			// Uses the framework action bar; when the activity has none, nothing is set.
			if (getActivity().getActionBar() != null) {
				getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			}
		}

		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
			super.onCreateOptionsMenu(menu, inflater);
			inflater.inflate(R.menu.secondhand, menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean handled = false;
			// A userId above 0 counts as logged in; anything else gets the login prompt.
			if (item.getItemId() == R.id.action_add_second) {
				if (Member.getInstance(mContext).userId > 0) {
					final Intent intent = new Intent(mContext, SecondAddActivity.class);
					SystemUtil.showItemAlert(mContext, getString(R.string.choose_add_type),
							getResources().getStringArray(R.array.choose_add_type),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The first choice creates a type 1 post and the second a type
									// 2 post; both open the editor in new-post mode.
									switch (which) {
										case 0:
											intent.putExtra("type", 1);
											intent.putExtra("isEditor", false);
											break;
										case 1:
											intent.putExtra("type", 2);
											intent.putExtra("isEditor", false);
											break;
									}
									startActivityForResult(intent, 1008);
								}
							}, null, null, null, null);
				} else {
					SystemUtil.showAlert(mContext, getString(R.string.user_un_login), getString(R.string.login_app),
							getString(R.string.button_cancel), null, getString(R.string.button_confirm),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									// Request 1015 opens the login screen from the confirm button
									// of the not-logged-in alert.
									startActivityForResult(new Intent(mContext, LoginActivity.class), 1015);
								}
							});

				}
				handled = true;

			} else {
				handled = super.onOptionsItemSelected(item);
			}
			return handled;
		}

		/**
		 * 排序的方式
		 */
		String orderType = "1";
		/**
		 * A message with what 1 sets the refreshing label to the loading text while no refresh is
		 * running.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (1 == msg.what) {
					if (!refreshList.isRefreshing()) {
						refreshList.setRefreshingLabel(getString(R.string.DataLoading));
					}
				}
			}
		};

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_secondhand, container, false);
			mSecondsList = new ArrayList<Secondhands>();
			emptyView = view.findViewById(R.id.nullTvSecList);
			refreshList = (PullToRefreshListView) view.findViewById(R.id.LvPullToRefreshForSecondHand);
			typeGridView = (GridView) view.findViewById(R.id.gvSecList);
			listView = refreshList.getRefreshableView();
			listView.setDividerHeight(0);
			// One grid cell per entry in the sec_type array, in array order.
			orderTypes = getResources().getStringArray(R.array.sec_type);
			Intent intent = getActivity().getIntent();
			if (intent != null) {
				keyword = intent.getStringExtra("keyword");
				if (StringUtil.hasText(keyword)) {
					typeGridView.setVisibility(View.GONE);
				}
			}
			// Listeners and the grid are set up before the first load, so the pull-to-refresh and
			// row taps are in place when results arrive.
			setListeners();
			updateTypeGrid();
			loadList();
			return view;
		}

		private void setListeners() {
			typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// For example, tapping the third cell gives "3". Tapping the cell that is
					// already selected does nothing; another cell repaints the highlight and
					// reloads from page 0.
					int _orderType = position + 1;
					if (!orderType.equals(_orderType + "")) {
						orderType = _orderType + "";
						updateTypeGrid();
						resetAndReload();
					}
				}
			});
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The clicked position is used directly as an index into mSecondsList.
					Secondhands secs = mSecondsList.get(position);
					Intent intent = new Intent(mContext, SecondHandInfoActivity.class);
					intent.putExtra("info_id", secs.getId());
					intent.putExtra("type", secs.getType());
					startActivityForResult(intent, 1010);
				}
			});

			refreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Pulling from the start restarts from page 0, while pulling from the end loads the next page.
					if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						mPageIndex++;
					} else {
						mPageIndex = 0;
					}
					loadList();
				}
			});

		}

		/**
		 * The first call attaches the adapter; later calls redraw the cells so the highlight
		 * follows orderType.
		 */
		final void updateTypeGrid() {
			if (typeAdapter == null) {
				typeAdapter = new OrderTypeAdapter();
				typeGridView.setAdapter(typeAdapter);
			} else {
				typeAdapter.notifyDataSetChanged();
			}
		}

		final void loadList() {
			// A new HUD is shown on every call and dismissed in that call's callback.
			final ProgressDialog dialog = SystemUtil.showHUD(mContext, null, getString(R.string.DataLoading));
			if (StringUtil.hasText(keyword)) {
				APIPublicRequest.searchSecondHand(mContext, keyword, mPageIndex, new RequestJsonCallBack() {
					@Override
					public void jsonLoaded(JSONObject jsonObject) {
						super.jsonLoaded(jsonObject);
						refreshList.onRefreshComplete();
						dialog.dismiss();
						// super.jsonLoaded runs first. The check then reads the callback's ussCode
						// and, on success, passes its dataObject on; otherwise resultMessage is
						// shown.
						if (ApiParams.INTERFACE_SUCCESS_CODE == ussCode) {
							onDataLoaded(dataObject);
						} else {
							SystemUtil.showToast(mContext, resultMessage);
						}
					}
				});
			} else {
				APISecondhandRequest.secondhandListBySchoolId(mContext, mPageIndex, orderType,
						new RequestJsonCallBack() {
							@Override
							public void jsonLoaded(JSONObject jsonObject) {
								super.jsonLoaded(jsonObject);
								refreshList.onRefreshComplete();
								dialog.dismiss();
								if (ussCode == ApiParams.INTERFACE_SUCCESS_CODE) {
									onDataLoaded(dataObject);
								} else {
									SystemUtil.showActionFailedToast(mContext, ussCode, resultMessage);
								}
							}
						});
			}

		}

		final void onDataLoaded(Object dataObject) {
			// A null or empty-string payload counts as no data. The empty view replaces the list
			// only on page 0, so an empty later page keeps the loaded items.
			if ((dataObject != null) && !"".equals(dataObject)) {
				emptyView.setVisibility(View.GONE);
				refreshList.setVisibility(View.VISIBLE);
				JSONObject _json = (JSONObject) dataObject;
				// Missing total_count reads as 0, which then differs from any non-empty list size
				// and keeps both pull directions on.
				int total = _json.optInt("total_count");
				JSONArray array = _json.optJSONArray("secondhands");
				Gson gson = new Gson();
				List<Secondhands> list = gson.fromJson(array.toString(), new TypeToken<List<Secondhands>>() {
				}.getType());
				// Page 0 replaces the list, for example after a pull from the start or a new order
				// type; later pages append.
				if (mPageIndex == 0) {
					mSecondsList.clear();
				}
				mSecondsList.addAll(list);
				if (secondHandAdapter == null) {
					secondHandAdapter = new SecondHandAdapter();
					listView.setAdapter(secondHandAdapter);
				} else {
					secondHandAdapter.notifyDataSetChanged();
				}
				// With total_count 25 and 20 loaded, Mode.BOTH stays on; at 25 loaded, only pull-down
				// refresh stays on.
				refreshList.onRefreshComplete();
				// Paging stays on until every item has been loaded
				refreshList.setMode((total != mSecondsList.size()) ? PullToRefreshBase.Mode.BOTH
						: PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				if (mPageIndex == 0) {
					emptyView.setVisibility(View.VISIBLE);
					refreshList.setVisibility(View.GONE);
				}
			}
		}

		/**
		 * Each call inflates a new cell, so unselected cells keep the layout's own colors and only
		 * the cell matching orderType is painted orange.
		 */
		private class OrderTypeAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return orderTypes.length;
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_order_type, null);
				TextView tvOrderType = (TextView) convertView.findViewById(R.id.tvOrderType);
				View orderTabLine = convertView.findViewById(R.id.orderTabLine);
				tvOrderType.setText(orderTypes[position]);
				if (orderType.equals((position + 1) + "")) {
					tvOrderType.setTextColor(getResources().getColor(R.color.yoyo_orange));
					orderTabLine.setBackgroundColor(getResources().getColor(R.color.yoyo_orange));
				}
				return convertView;
			}
		}

		/**
		 * Rows for mSecondsList, recycled through a ViewHolder tag.
		 */
		private class SecondHandAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return mSecondsList.size();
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
				ViewHolder holder = null;
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_second_hand, null);
					holder = new ViewHolder(convertView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				Secondhands second = mSecondsList.get(position);
				// Only sale posts show their picture, loaded by ImageLoader; buy posts hide the
				// image view.
				if (Constants.App.second_hand_type_sale == second.getType()) {
					ImageLoader.getInstance().displayImage(second.getPic(), holder.pictureView,
							PictureUtil.getOptions(-1));
					holder.pictureView.setVisibility(View.VISIBLE);
				} else {
					holder.pictureView.setVisibility(View.GONE);
				}
				holder.titleView.setText(second.getTitle());
				holder.priceView.setText(getString(R.string.RMB) + second.getPrice());
				holder.contentView.setText(second.getContent());
				// The sale label shows for sale posts and the buy label for buy posts. Both are
				// set on every bind so a recycled row drops its previous label.
				holder.typeOneView.setVisibility(
						(Constants.App.second_hand_type_sale == second.getType()) ? View.VISIBLE : View.GONE);
				holder.typeTwoView.setVisibility(
						(Constants.App.second_hand_type_buy == second.getType()) ? View.VISIBLE : View.GONE);
				return convertView;
			}

			public class ViewHolder {
				private ImageView pictureView;
				private TextView titleView;
				private TextView contentView;
				private TextView priceView;
				private TextView typeOneView;
				private TextView typeTwoView;

				public ViewHolder(View convertView) {
					this.pictureView = (ImageView) convertView.findViewById(R.id.ivSchoolBuyList);
					this.titleView = (TextView) convertView.findViewById(R.id.tvTitleSchoolBuyList);
					this.contentView = (TextView) convertView.findViewById(R.id.tvContentSchoolBuyList);
					this.priceView = (TextView) convertView.findViewById(R.id.tvPriceSchoolBuyList);
					this.typeOneView = (TextView) convertView.findViewById(R.id.tvTypeOneSchoolBuyList);
					this.typeTwoView = (TextView) convertView.findViewById(R.id.tvTypeTwoSchoolBuyList);
				}
			}
		}
	}

}
