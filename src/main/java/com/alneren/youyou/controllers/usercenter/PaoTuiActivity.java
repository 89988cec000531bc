/*
 * Shows a pull-to-refresh list of the user's Paotui entries and lets the user add one or contact
 * the school admin from the menu. loadPaotuiList sends the current pageIndex to
 * APIPaotuiRequest.paotuiList with a callback that holds this activity and a progress dialog, and
 * PaotuiAdapter draws rows from the shared paotuis list. The add menu item opens ApplyActivity
 * only when isOpen is non-zero, passing price along. When that screen returns RESULT_OK for
 * request 1023, pageIndex goes back to 0 and the list is reloaded.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.home.ApplyActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Paotui;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;

/**
 * 校园跑腿
 */
public class PaoTuiActivity extends YCBaseFragmentActivity {

	/**
	 * The pull-to-refresh wrapper; its inner ListView is kept separately in listView.
	 */
	PullToRefreshListView refreshList;
	PaotuiAdapter adapter;
	ListView listView;
	
	/**
	 * The view found under tvUnOpen; nothing in this class changes it after lookup.
	 */
	TextView unOpenText;

	/**
	 * Gate for adding: 0 makes the add item show the paotui_un_open toast, and any other value
	 * opens ApplyActivity.
	 */
	int isOpen = 0;
	/**
	 * Sent to ApplyActivity as the "price" extra.
	 */
	String price;

	/**
	 * Page number sent with each list request; it is reset to 0 after a successful add.
	 */
	int pageIndex;

	/**
	 * Backing rows for PaotuiAdapter; getCount and getView read it directly.
	 */
	ArrayList<Paotui> paotuis;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pao_tui);
		ActionBar actionBar = getActionBar();
		if(actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		// Created before the first load, so the adapter's getCount never sees null.
		paotuis = new ArrayList<Paotui>();
		refreshList = (PullToRefreshListView) findViewById(R.id.pullToRefPaotui);
		unOpenText = (TextView)findViewById(R.id.tvUnOpen);
		
		listView = refreshList.getRefreshableView();
		// A height of 0 hides the dividers between rows.
		listView.setDividerHeight(0);
		
		// The refresh listener is registered before the first load starts.
		setupRefresh();
		loadPaotuiList();
	}

	private void setupRefresh() {
		refreshList.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.pao_tui, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		if(item.getItemId() == R.id.action_add_run) {


			// Only a non-zero isOpen allows adding.
			if(isOpen != 0) {
				Intent addIntent = new Intent(mContext,ApplyActivity.class);
				addIntent.putExtra("isPaoTui", true);
				addIntent.putExtra("price", price);
				// 1023 must match the request code checked in onActivityResult.
				startActivityForResult(addIntent, 1023);
			} else {
				SystemUtil.showToast(mContext, R.string.paotui_un_open);
			}
				
		} else {
			if(item.getItemId() == R.id.call_admin_pao_tui) {
				String admin_name = School.getInstance(mContext).admin_name;
				String admin_mobile = School.getInstance(mContext).admin_mobile;
				
				String message = "";
				// The message shows the admin's name and phone only when the mobile has text;
				// otherwise it shows a failure notice, yet the alert still appears.
				if(StringUtil.hasText(admin_mobile)) {
					message = "联系管理员：" + admin_name + "?\n联系电话：" + admin_mobile;
				} else {
					message = "联系管理员失败：管理员未提供联系方式";
				}
				  
				// CallAdminClickListener receives admin_mobile even when that value has no text.
				SystemUtil.showAlert(mContext, null, message, null, null, getString(R.string.button_confirm), new CallAdminClickListener(this, admin_mobile));
			}
			// Every item other than add, including call admin, also goes to the base class, whose
			// return value becomes the result.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1023 && resultCode == RESULT_OK) {
			// Starting again from page 0 puts the new entry in the first page that is fetched.
			pageIndex = 0;
			loadPaotuiList();
		}
	}

	@Override
	protected void bindParam(Bundle paramBundle) {
	}

	/**
	 * Each call opens its own progress dialog and passes it to the callback with this activity.
	 */
	final void loadPaotuiList() {
		ProgressDialog pd = SystemUtil.showProgress(mContext);
		APIPaotuiRequest.paotuiList(mContext, pageIndex, new PaotuiListCallback(this,pd));
	}

	/**
	 * Same pattern as loadPaotuiList, but for cancelling the entry with the given id.
	 */
	final void cancelPaotui(String paotui_id) {
		ProgressDialog pd = SystemUtil.showProgress(mContext);
		APIPaotuiRequest.cancelPaotui(mContext, paotui_id, new CancelPaotuiCallback(this, pd));
	}

	class PaotuiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return paotuis.size();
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
			ViewHolder viewHolder;
			// Rows are inflated once and then reused, with their ViewHolder kept in the view tag.
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_paotui, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder)convertView.getTag();
			}

			final Paotui paotui = paotuis.get(position);
			// A refused entry shows its refuse reason, and any other status hides that block so
			// recycled rows do not keep an old reason.
			if(paotui.getStatus().equals(Constants.App.paotui_status_refused)) {
				viewHolder.refusedLayout.setVisibility(View.VISIBLE);
				viewHolder.refusedView.setText(paotui.getRefuse_reason());
			} else {
				viewHolder.refusedLayout.setVisibility(View.GONE);
			}

			if(paotui.getStatus().equals(Constants.App.paotui_status_wait)) {
				viewHolder.cancelView.setVisibility(View.VISIBLE);
				// The listener is bound again on every getView because a recycled row still
				// carries the listener for its previous entry.
				viewHolder.cancelView.setOnClickListener(new CancelClickListener(this, paotui));
			} else {
				viewHolder.cancelView.setVisibility(View.GONE);
			}
			viewHolder.titleView.setText(paotui.getTitle());
			// expect_time is parsed with Long.valueOf, so a value that is not a whole number
			// throws NumberFormatException.
			String expect_time = StringUtil.getStrTime(Long.valueOf(paotui.getExpect_time()));
			viewHolder.timeView.setText(getString(R.string.expect_time)+expect_time);
			viewHolder.statusView.setText(paotui.getStatus_desc());

			return convertView;
		}

		/**
		 * Holds a row's child views so findViewById runs once per inflated row.
		 */
		public class ViewHolder {
			private TextView titleView;
			private TextView timeView;
			private TextView statusView;
			private TextView refusedView;
			private ImageView cancelView;
			private View refusedLayout;
			
			public ViewHolder(View view) {
				super();
				titleView = (TextView)view.findViewById(R.id.tvTitleItemPaotui);
				timeView = (TextView)view.findViewById(R.id.tvTimeItemPaotui);
				statusView = (TextView)view.findViewById(R.id.tvStatusItemPaotui);
				refusedView = (TextView)view.findViewById(R.id.tvRefusedItemPaotui);
				cancelView = (ImageView)view.findViewById(R.id.ivCancelPaotui);
				refusedLayout = view.findViewById(R.id.lyRefusedItemPaotui);
			}
		}
	}
}
