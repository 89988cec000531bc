/*
 * Requests commission figures once when the screen is created and fills in the total, this-month,
 * last-month, today and yesterday values. Two tabs switch between the today and yesterday panels.
 * onCreate binds the views, starts the request, then attaches the listeners. The success callback
 * stores the help page address in helpUrl, which the help icon reads on tap, and passes the four
 * period objects to showEffectPrices. The withdraw button opens the wallet screen.
 */
package com.alneren.youyou.controllers.tao;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.usercenter.wallet.WalletActivity;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONObject;

public class TaoManageMoneyActivity extends YCBaseFragmentActivity {

	@Bind(R.id.tool_bar)
	Toolbar toolbar;
	@Bind(R.id.ivAbout)
	View ivAbout;
	@Bind(R.id.tvTotalMoney)
	TextView tvTotalMoney;
	@Bind(R.id.tvCurMountEffectPrice)
	TextView tvCurMountEffectPrice;
	@Bind(R.id.tvLastMountEffectPrice)
	TextView tvLastMountEffectPrice;
	@Bind(R.id.tvTodayPayCount)
	TextView tvTodayPayCount;
	@Bind(R.id.tvTodayEffectPrice)
	TextView tvTodayEffectPrice;
	@Bind(R.id.tvYesterdayPayCount)
	TextView tvYesterdayPayCount;
	@Bind(R.id.tvYesterdayEffectPrice)
	TextView tvYesterdayEffectPrice;
	@Bind(R.id.tvToday)
	TextView tvToday;
	@Bind(R.id.tvYesterday)
	TextView tvYesterday;
	@Bind(R.id.ivTodayLine)
	View ivTodayLine;
	@Bind(R.id.ivYesterdayLine)
	View ivYesterdayLine;
	@Bind(R.id.lyYesterday)
	View lyYesterday;
	@Bind(R.id.lyToday)
	View lyToday;
	@Bind(R.id.tvTakeMoney)
	View tvTakeMoney;

	/**
	 * Stays null until a successful response arrives. Taps on the help icon are ignored while
	 * StringUtil.isEmpty reports it empty.
	 */
	private String helpUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tao_manage_money);
		ButterKnife.bind(this);
		setSupportActionBar(toolbar);
		loadCommission();

		// Both tab labels share one listener, which picks the panel to show by the clicked view's
		// id. The listener is not run here, so the initial panel state comes from the layout.
		tvToday.setOnClickListener(tabClickListener);
		tvYesterday.setOnClickListener(tabClickListener);

		ivAbout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtil.isEmpty(helpUrl)) {
					return;
				}
				WebViewActivity.startInstance(mContext, null, helpUrl);
			}
		});

		tvTakeMoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WalletActivity.class);
				startActivity(intent);
			}
		});
	}

	private void loadCommission() {
		APITaoRequest.fetchCommission(mContext,
				new ICHttpManager.HttpServiceRequestCallBack() {
					@Override
					public void onSuccess(Object msg, Object resultObj) {

						// A non-null result is cast to JSONObject, so the request must deliver its
						// payload as a JSON object. A null result leaves every view with its
						// layout text.
						JSONObject object = resultObj != null ? (JSONObject) resultObj
								: null;

						if (object == null)
							return;

						JSONObject objCurMonth = object
								.optJSONObject("cur_month");
						JSONObject objLastMonth = object
								.optJSONObject("last_month");
						JSONObject objCurDay = object.optJSONObject("cur_day");
						JSONObject objLastDay = object
								.optJSONObject("last_day");

						// optString returns an empty string for a missing key. A missing total
						// therefore shows only the currency sign; for example, total_commission
						// 12.5 becomes "¥12.5".
						helpUrl = object.optString("help_url");
						tvTotalMoney.setText(String.format("¥%s",
								object.optString("total_commission")));

						showEffectPrices(objCurMonth, objLastMonth, objCurDay,
								objLastDay);
					}

					@Override
					public void onFailure(Object msg, Object errMsg) {
						// On failure no view is changed; the error goes to
						// SystemUtil.showFailureDialog with the activity context.
						SystemUtil.showFailureDialog(mContext, errMsg);
					}
				});
	}

	/**
	 * Each period object gives its fee under the same key, pub_share_pre_fee, which is shown with
	 * a ¥ prefix. The two day objects also give pay_count, shown as-is. The four objects are read
	 * without a null check, so the caller must pass non-null values.
	 */
	private void showEffectPrices(JSONObject objCurMonth,
			JSONObject objLastMonth, JSONObject objCurDay,
			JSONObject objLastDay) {
		tvCurMountEffectPrice.setText(String.format("¥%s",
				objCurMonth.optString("pub_share_pre_fee")));

		tvLastMountEffectPrice.setText(String.format("¥%s",
				objLastMonth.optString("pub_share_pre_fee")));

		tvTodayEffectPrice.setText(String.format("¥%s",
				objCurDay.optString("pub_share_pre_fee")));

		tvTodayPayCount.setText(objCurDay.optString("pay_count"));

		tvYesterdayEffectPrice.setText(String.format("¥%s",
				objLastDay.optString("pub_share_pre_fee")));

		tvYesterdayPayCount.setText(objLastDay.optString("pay_count"));
	}

	/**
	 * For each tab, the panel visibility, label color and underline color are chosen by whether
	 * the clicked view is that tab's label. Clicking tvToday shows lyToday and gives its label and
	 * line color_primary, while it hides lyYesterday, gives its label text_color_primary and makes
	 * its line transparent. Clicking tvYesterday does the reverse.
	 */
	View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			lyToday.setVisibility(v.getId() == R.id.tvToday ? View.VISIBLE
					: View.GONE);
			tvToday.setTextColor(v.getId() == R.id.tvToday ? ContextCompat
					.getColor(mContext, R.color.color_primary) : ContextCompat
					.getColor(mContext, R.color.text_color_primary));
			ivTodayLine.setBackgroundColor(v.getId() == R.id.tvToday ? ContextCompat
					.getColor(mContext, R.color.color_primary) : ContextCompat
					.getColor(mContext, R.color.transparent));

			lyYesterday.setVisibility(v.getId() == R.id.tvYesterday ? View.VISIBLE
					: View.GONE);
			tvYesterday.setTextColor(v.getId() == R.id.tvYesterday ? ContextCompat
					.getColor(mContext, R.color.color_primary) : ContextCompat
					.getColor(mContext, R.color.text_color_primary));
			ivYesterdayLine
					.setBackgroundColor(v.getId() == R.id.tvYesterday ? ContextCompat
							.getColor(mContext, R.color.color_primary)
							: ContextCompat.getColor(mContext,
									R.color.transparent));
		}
	};

	@Override
	protected void bindParam(Bundle extra) {

	}

}
