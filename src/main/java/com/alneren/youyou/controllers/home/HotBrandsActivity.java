/*
 * Lists hot brands in a pull-to-refresh list, showing each brand's picture, name, discount and
 * time left. onCreate sets up the action bar and views, attaches the refresh and item click
 * listeners, then requests the current page; HotBrandsCallback receives the activity and the
 * loading HUD. brandList backs BrandsAdapter. startCountdown runs a CountdownTask every second on
 * a Timer that onDestroy cancels.
 */
package com.alneren.youyou.controllers.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.home.Brands;
import com.alneren.youyou.service.APIHotRequest;
import com.alneren.youyou.utils.SystemUtil;

import java.util.ArrayList;
import java.util.Timer;

public class HotBrandsActivity extends YCBaseFragmentActivity {
	PullToRefreshListView refreshList;
	ListView listView;
	/**
	 * Page sent with each brand request; it defaults to 0.
	 */
	int page;
	ArrayList<Brands> brandList;
	BrandsAdapter brandsAdapter;
	Timer timer;
	int elapsed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hot_brands);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(R.string.hot_style);
		}
		// Created before any request so BrandsAdapter.getCount never reads a null list.
		brandList = new ArrayList<Brands>();
		
		refreshList = (PullToRefreshListView) findViewById(R.id.LvPullToRefreshForHotBrands);
		listView = refreshList.getRefreshableView();
		listView.setDividerHeight(0);

		setListeners();
		loadBrands();
	}

	private void setListeners() {
		refreshList.setOnRefreshListener(new BrandsRefreshListener(this));
		listView.setOnItemClickListener(new BrandItemClickListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A child that returns result code 2002, whatever the request code, has that code passed
		// up as this activity's own result, and then the activity finishes.
		if (resultCode == 2002) {
			setResult(2002);
			finish();
		}
	}

	@Override
	protected void bindParam(Bundle extras) {}

	final void loadBrands() {
		ProgressDialog progress = SystemUtil.showHUD(mContext, null, getString(R.string.DataLoading));
		APIHotRequest.hotBrands(mContext, page, new HotBrandsCallback(this, progress));
	}
	
	final void startCountdown() {
		timer = new Timer();
		// The task runs with no initial delay and then every 1000 ms, on the Timer's background
		// thread rather than the UI thread.
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only after startCountdown has run, so it may still be null here.
		if (timer != null) {
			timer.cancel();
		}
	}

	class BrandsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return brandList.size();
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
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_hot_brands, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Brands brand = brandList.get(position);
			ImageLoader.getInstance().displayImage(brand.getPic(), holder.icon);
			holder.name.setText(brand.getBrand_name());
			holder.discount.setText(brand.getBrand_discount());
			String remaining = formatRemaining(brand.getRemaining_seconds());
			// A remaining time of 0 shows the end_activity text; otherwise 剩 is placed before the
			// formatted time.
			holder.time.setText((brand.getRemaining_seconds() == 0 ? getString(R.string.end_activity) : "剩" + remaining));
			return convertView;
		}
		
		/**
		 * Converts to milliseconds, then shows only the largest non-zero unit. For example, 90061
		 * s becomes 90,061,000 ms, one whole day, giving 1天. For 3700 s there is no whole day, and
		 * 3,700,000 / 3,600,000 = 1 gives 1小时. An input of 59 s falls through to 59秒.
		 */
		private String formatRemaining(long seconds) {
			seconds = seconds * 1000;
			return (seconds / (60 * 60 * 24 * 1000) > 0) 
					? seconds / (60 * 60 * 24 * 1000) + "天 " : (seconds % (60 * 60 * 24 * 1000)) / (60 * 60 * 1000) > 0
					? (seconds % (60 * 60 * 24 * 1000)) / (60 * 60 * 1000) + "小时" : (seconds % (60 * 60 * 1000)) / (60 * 1000) > 0
					? ((seconds % (60 * 60 * 1000)) / (60 * 1000)) + "分钟" : (seconds % (60 * 1000)) / 1000 + "秒";
		}

		public class ViewHolder {
			private ImageView icon;
			private TextView name;
			private TextView discount;
			private TextView time;

			public ViewHolder(View row) {
				this.icon = (ImageView) row.findViewById(R.id.ivHotBrandItem);
				this.name = (TextView) row.findViewById(R.id.tvNameBrandItem);
				this.discount = (TextView) row.findViewById(R.id.tvDiscountBrandItem);
				this.time = (TextView) row.findViewById(R.id.tvTimeBrandItem);
			}
		}
	}
}
