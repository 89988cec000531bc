/*
 * Collects bank card details for a withdrawal and submits them. onCreate binds the views, wires
 * three click handlers and starts two requests: loadFee shows the withdrawable balance, and
 * loadBankNames fills the bankList/bankNames pair that the bank chooser reads. The chosen bank and
 * city are stored as view tags, where "" means not chosen yet, and withdraw reads those tags
 * together with the two text fields. A successful withdrawal sets RESULT_OK and finishes once the
 * user confirms the dialog, which lets the caller react.
 */
package com.alneren.youyou.controllers.usercenter.wallet;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.location.LocationActivity;
import com.alneren.youyou.models.Bank;
import com.alneren.youyou.models.base.ICGson;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APIWallet;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashInfoActivity extends YCBaseFragmentActivity {
    /**
     * Filled by bindParam from the "realName" bundle entry; the empty default is what the name
     * view shows when that key is missing.
     */
    String realName = "";
    /**
     * Raw balance text from the fee response; only its formatted form is displayed.
     */
    String balance = "";
    @Bind(R.id.tool_bar)
    Toolbar toolbar;
    @Bind(R.id.tvBankNameForCashInfo)
    TextView tvBankName;
    @Bind(R.id.tvCashForCashInfo)
    TextView tvCashMoney;
    @Bind(R.id.etBankNumberForCashInfo)
    EditText etBankNumber;
    @Bind(R.id.tvOpenCityForCashInfo)
    TextView tvOpenCity;
    @Bind(R.id.tvRealNameForCashInfo)
    TextView tvRealName;
    @Bind(R.id.tvCommitForCashInfo)
    Button btnCommit;
    @Bind(R.id.etOpenBankForCashInfo)
    EditText etOpenBank;
    /**
     * Parallel to bankList, so index i of both refers to the same bank. The chooser relies on this
     * to map a tapped row back to a bank id. Both stay null until loadBankNames succeeds.
     */
    private String[] bankNames;
    private List<Bank> bankList;
    private Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_info);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        tvRealName.setText(realName);
        // Empty tags mark the bank and city as not chosen yet. withdraw calls toString on these
        // tags, so they must never be null, and it treats a length of 0 as missing input.
        tvBankName.setTag("");
        tvOpenCity.setTag("");
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                withdraw();
            }
        });
        tvOpenCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the city picker with request code 1122, which onActivityResult matches to
                // read the chosen address.
                LocationActivity.startInstance(mContext, LocationActivity.ResultType.CITY.ordinal(), 1122);
            }
        });
        tvBankName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping does nothing until the bank list has loaded, and keeps doing nothing if
                // that load failed.
                if (bankNames == null) return;
                new AlertDialog.Builder(mContext)
                        .setItems(bankNames, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (bankList != null) {
                                    // i is the tapped row in bankNames, which was built from
                                    // bankList in the same order. For example, row 2 gives the
                                    // name and id of bankList.get(2). The id goes into the tag
                                    // that withdraw sends as the bank code.
                                    tvBankName.setText(bankList.get(i).getBank_name());
                                    tvBankName.setTag(bankList.get(i).getBank_id());
                                }
                            }
                        })
                        .setNegativeButton(R.string.button_cancel, null)
                        .show();
            }
        });

        loadFee();
        loadBankNames();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled picker, leaves the current city untouched.
        if (requestCode == 1122 && data != null) {
            Address address = (Address) data.getSerializableExtra("address");
            tvOpenCity.setText(address.getCity_name());
            // The city id goes into the tag, which withdraw sends as the city code; the text is
            // only for display.
            tvOpenCity.setTag(address.getCity_id());
        }
    }

    @Override
    protected void bindParam(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("realName")) {
                realName = bundle.getString("realName");
            }
        }
    }

    /**
     * Validates the four inputs, then submits them. Example: with a card number typed and a bank
     * picked but no city picked, the city tag is still "", so no request is sent and a toast asks
     * for complete input.
     */
    private void withdraw() {

        // The progress dialog is shown before validation, so the early return below has to close
        // it again.
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        final String bankNumber = etBankNumber.getText().toString();
        final String cityCode = tvOpenCity.getTag().toString();
        final String bankCode = tvBankName.getTag().toString();
        final String openBank = etOpenBank.getText().toString();
        if (bankNumber.length() == 0 || cityCode.length() == 0 || bankCode.length() == 0 || openBank.length() == 0) {
            SystemUtil.closeDialog(activity, progressDialog);
            SystemUtil.showToast(mContext, R.string.text_input_info_not_full);
            return;
        }
        // The callback closes the dialog on both outcomes. On success the activity finishes only
        // once the user dismisses the success dialog.
        APIWallet.withdraw(mContext, bankNumber, cityCode, bankCode, openBank, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                SystemUtil.showMtrlDialogEvent(mContext,false, "申请提现成功", "1、提现申请后1-3个工作日到账\n2、如有手机换号等提现异常问题请联系QQ：10001000", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // RESULT_OK tells the caller, such as IntoWayActivity, that the withdrawal
                        // went through.
                        setResult(RESULT_OK);
                        finish();
                    }
                });

            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    /**
     * Requests the withdrawable balance with argument 1 and shows it formatted by
     * StringUtil.getDoubleNum.
     */
    private void loadFee() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIWallet.fee(mContext, 1, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                JSONObject jsonObject = (JSONObject) data;
                // optString yields an empty string when "balance" is absent.
                balance = jsonObject.optString("balance");
                tvCashMoney.setText(StringUtil.getDoubleNum(balance));
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                SystemUtil.showFailureDialog(mContext, data);
                // Without a balance the screen is closed instead of being left half filled.
                finish();
            }
        });
    }

    /**
     * Fetches the bank list, parses its "banks" array into Bank objects with ICGson, and derives
     * the display names in the same order.
     */
    private void loadBankNames() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        APIPublicRequest.getBankName(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                try {
                    // A response without a "banks" array throws JSONException here, which is only
                    // printed. bankNames then stays null, so the chooser stays inert.
                    JSONArray jsonArray = ((JSONObject) data).getJSONArray("banks");
                    bankList = ICGson.getInstance().fromJson(jsonArray.toString(), new TypeToken<List<Bank>>() {
                    }.getType());
                    bankNames = new String[bankList.size()];
                    for (int i = 0; i < bankList.size(); i++) bankNames[i] = bankList.get(i).getBank_name();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Object code, Object data) {
                SystemUtil.closeDialog(activity, progressDialog);
                // The screen stays open; only the bank chooser is unusable.
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }
}
