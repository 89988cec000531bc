/*
 * Hosts one form fragment that serves two requests, chosen by the boolean intent extra "isPaoTui".
 * When true, it creates a PaoTui posting with an address, an expected time and a displayed price.
 * When false, it sends a distributor application. The fragment reads the intent, sets the title
 * and the visible sections, and adds a submit action to the menu. Pressing submit packs the fields
 * into a JSON object, checks the required ones and calls submitApply. submitApply picks the API by
 * the same flag and finishes with RESULT_OK on success.
 */
package com.alneren.youyou.controllers.home;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.DateUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyActivity extends YCBaseFragmentActivity {

	/**
	 * Assigned only on first creation; after the activity is recreated this stays null while the
	 * restored fragment lives in the fragment manager.
	 */
	ApplyFragment applyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply);
		// On a restore the fragment manager re-adds the saved fragment itself, so adding another
		// here would stack two forms.
		if (savedInstanceState == null) {
			applyFragment = new ApplyFragment();
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, applyFragment).commit();
		}
	}

    @Override
    protected void bindParam(Bundle bundle) {

    }

    public static class ApplyFragment extends YCBaseFragment {

		private EditText nameEdit;
		private EditText phoneEdit;
		private EditText qqEdit;
		private EditText addressEdit;
		private EditText expressEdit;

		private View addressLayout;
		private View timeLayout;
		private View priceLayout;
		private TextView priceText;

		/**
		 * Rebuilt on every submit press and read by submitApply, which sends whatever this holds
		 * at that moment.
		 */
		private JSONObject requestParams;
		private boolean isPaoTui;
		private TimePicker timePicker;
		private String price;

		/**
		 * Fragments are re-created on restore through this public no-argument constructor, so it
		 * has to stay.
		 */
		public ApplyFragment() {
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.fragment_apply,
					container, false);

			setHasOptionsMenu(true);

			Intent intent = getActivity().getIntent();
			// An absent extra gives false, which selects the distributor application mode.
			isPaoTui = intent.getBooleanExtra("isPaoTui", false);
			price = intent.getStringExtra("price");

			ActionBar actionBar = ((AppCompatActivity) getActivity())
					.getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
			}
			if (actionBar != null) {
				actionBar
						.setTitle(getString(isPaoTui ? R.string.apply_new_run
								: R.string.title_activity_apply));
			}
			initViews(rootView);
			return rootView;
		}

		private void initViews(View rootView) {
			nameEdit = (EditText) rootView.findViewById(R.id.edtNameApply);
			phoneEdit = (EditText) rootView.findViewById(R.id.edtPhoneApply);
			expressEdit = (EditText) rootView
					.findViewById(R.id.edtExpressApply);
			addressEdit = (EditText) rootView
					.findViewById(R.id.edtAddressApply);
			qqEdit = (EditText) rootView.findViewById(R.id.edtQQApply);
			timePicker = (TimePicker) rootView.findViewById(R.id.timePicker);
			priceText = (TextView) rootView.findViewById(R.id.tvPaoTuiPrice);
			priceLayout = rootView.findViewById(R.id.lyPaotuiPrice);

			timePicker.setIs24HourView(true);

			addressLayout = rootView.findViewById(R.id.lyAddressApply);
			timeLayout = rootView.findViewById(R.id.lyTime);
			addressLayout.setVisibility((isPaoTui ? View.VISIBLE : View.GONE));
			timeLayout.setVisibility((isPaoTui ? View.VISIBLE : View.GONE));
			priceLayout.setVisibility((isPaoTui ? View.VISIBLE : View.GONE));
			if (isPaoTui) {
				// A price of "null" or "" is shown as "0"; any other string, such as "12", is
				// shown unchanged.
				priceText.setText(price.equals("null") || price.equals("") ? "0"
						: price);
			}
		}

		@Override
		public void onPrepareOptionsMenu(Menu menu) {
			// This runs before every menu display, so the submit item is inflated only when it is
			// not already present; otherwise it would be duplicated each time.
			if (menu.findItem(R.id.action_submit_apply) == null) {
				getActivity().getMenuInflater().inflate(R.menu.apply, menu);
			}
			super.onPrepareOptionsMenu(menu);
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle presses on the action bar items
			if (item.getItemId() == R.id.action_submit_apply) {
				try {
					requestParams = new JSONObject();

					String name = nameEdit.getText().toString();
					String phone = phoneEdit.getText().toString();
					String expressContent = expressEdit.getText().toString();
					String qq = qqEdit.getText().toString();
					if (isPaoTui) {
						String address = addressEdit.getText().toString();
						// The expected time is today's year, month and day joined with the picked
						// hour and minute, which are not zero-padded: hour 9 and minute 5 give "…
						// 9:5". The value from DateUtil.getLongTime is then divided by 1000L.
						HashMap ymd = DateUtil.getYearDay();
						Integer hour = timePicker.getCurrentHour();
						Integer minute = timePicker.getCurrentMinute();
						Long expectTime = DateUtil.getLongTime(ymd.get("year")
								+ "-" + ymd.get("month") + "-" + ymd.get("day")
								+ " " + hour + ":" + minute) / 1000L;
						// The address is required only in PaoTui mode and is checked before the
						// common fields.
						if (address.equals("")) {
							SystemUtil.showToast(mContext,
									R.string.InfoIncomplete);
							return false;
						}
						requestParams.put("address", address);
						requestParams.put("expect_time", expectTime);
					}
					// Name, phone and content are required, but QQ may be empty and is sent as "".
					if (name.equals("") || phone.equals("")
							|| expressContent.equals("")) {
						SystemUtil.showToast(mContext, R.string.InfoIncomplete);
					} else {
						requestParams.put("school_id", School.getInstance(
								mContext).schoolId);
						requestParams.put("name", name);
						requestParams.put("mobile", phone);
						requestParams.put("qq", qq);
						// The same text box is sent under a different key per mode: "title" for
						// PaoTui, "remark" for the application.
						if (isPaoTui) {
							requestParams.put("title", expressContent);
						} else {
							requestParams.put("remark", expressContent);
						}
						submitApply();
					}
					// The press counts as handled whether the form was incomplete or submitted.
					return true;
				} catch (JSONException e) {
					// A JSON error falls through to the superclass handler without submitting.
					e.printStackTrace();
				}
			}

			return super.onOptionsItemSelected(item);
		}

		// 代理申请与发布跑腿只是请求不同：成功后返回上一页刷新
		private void submitApply() {
			final ProgressDialog progressDialog = SystemUtil.showProgress(mContext);
			// One callback serves both request types, so either mode closes with RESULT_OK or
			// shows the same failure dialog.
			ICHttpManager.HttpServiceRequestCallBack callBack =
					new ICHttpManager.HttpServiceRequestCallBack() {
						@Override
						public void onSuccess(Object tag, Object payload) {
							getActivity().setResult(Activity.RESULT_OK);
							getActivity().finish();
							progressDialog.dismiss();
						}

						@Override
						public void onFailure(Object tag, Object error) {
							progressDialog.dismiss();
							SystemUtil.showFailureDialog(mContext, error);
						}
					};
			if (isPaoTui) {
				APIPaotuiRequest.createPaoTui(mContext, requestParams, callBack);
			} else {
				APIPublicRequest.distributorApply(mContext, requestParams, callBack);
			}
		}
	}
}
