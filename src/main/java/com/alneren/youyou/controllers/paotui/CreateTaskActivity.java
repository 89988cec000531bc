/*
 * Collects an errand task's description, fee, optional private info and address, checks them,
 * posts them as JSON and on success opens the payment screen for the returned order. onCreate
 * binds the views and limits the fee field, and the pay button's listener calls createTask.
 * createTask's callback starts PayTypeActivity with request code 1108. onActivityResult treats an
 * OK result for 1108 as a completed task: it toasts, returns RESULT_OK to its own caller and
 * closes.
 */
package com.alneren.youyou.controllers.paotui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.market.PayTypeActivity;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.APIPaotuiRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateTaskActivity extends YCBaseFragmentActivity {

    private ProgressDialog progressDialog;

    @Bind(R.id.edtDes)              EditText edtDes;
    @Bind(R.id.edtPrivacyInfo)      EditText edtPrivacyInfo;
    @Bind(R.id.edtFee)              EditText edtFee;
    @Bind(R.id.tvAddressCreateTask) EditText tvAddress;
    @Bind(R.id.tool_bar)            Toolbar toolbar;
    @Bind(R.id.goPay)               View tvPay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_task);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // A two-character limit on a numeric field caps typed fees at 99, and createTask then
        // narrows the range to 1 through 50.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(2);
        edtFee.setFilters(filters);
        edtFee.setInputType(InputType.TYPE_CLASS_NUMBER);
        tvPay.setOnClickListener(payClickListener);
    }



    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v.getId() != R.id.goPay) return;


            createTask();
        }
    };


    private void createTask() {
        String des = edtDes.getText().toString();
        String fee = edtFee.getText().toString();
        String privateInfo = edtPrivacyInfo.getText().toString();

        // Checks run in order and each failure toasts and returns, so only the first problem found
        // is reported to the user.
        if (des.equals("")) {
            SystemUtil.showToast(mContext, R.string.describeTask);
            return;
        }

        if (fee.equals("")) {
            SystemUtil.showToast(mContext, getString(R.string.noFee));
            return;
        }

        // Parses the text as an integer; for example "05" passes as 5, while "0" and "60" are
        // rejected with the fee error.
        if (Integer.valueOf(fee) < 1 || Integer.valueOf(fee) > 50) {
            SystemUtil.showToast(mContext, getString(R.string.feeError));
            return;
        }

        if (tvAddress.getText().toString().equals("")) {
            SystemUtil.showToast(mContext, getString(R.string.chooseAddress));
            return;
        }

        JSONObject bodyJs = new JSONObject();

        JSONObject addressJS = new JSONObject();


        try {
            // Only the free-text address is real input; the coordinates and region ids are always
            // sent as the fixed string "0".
            addressJS.put("address", tvAddress.getText().toString());
            addressJS.put("lat", "0");
            addressJS.put("lon", "0");
            addressJS.put("province_id", "0");
            addressJS.put("city_id", "0");
            addressJS.put("area_id", "0");

            bodyJs.put("content", des);
            // The fee goes out as the raw typed string, not the parsed number, so "05" is sent as
            // "05".
            bodyJs.put("fee", fee);
            // secret_content is left out of the body entirely when the private-info field is
            // empty, rather than sent as an empty string.
            if(!privateInfo.equals("")) {
                bodyJs.put("secret_content", privateInfo);
            }
            bodyJs.put("school_id", School.getInstance(mContext).schoolId);
            bodyJs.put("address", addressJS);

        } catch (JSONException e) {
            // A JSONException is only logged; the request still goes out with whatever fields were
            // put before the failure.
            e.printStackTrace();
        }

        // The progress dialog is dismissed in both callbacks, so it closes whether the request
        // succeeds or fails.
        final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
        APIPaotuiRequest.createPaoTui(mContext, bodyJs, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object requestObject, Object responseObject) {
                dialog.dismiss();
                // A null response closes the dialog but leaves the user on this screen with no
                // message.
                if (responseObject == null) return;

                JSONObject jsonObject = (JSONObject)responseObject;

                // 1108 is the request code onActivityResult checks; optString yields an empty
                // string if pt_order_id is missing.
                PayTypeActivity.startInstance(mContext, 1108, Constants.Order.FROM_PAO_TUI, jsonObject.optString("pt_order_id"));
            }

            @Override
            public void onFailure(Object requestObject, Object error) {
                dialog.dismiss();
                SystemUtil.showFailureDialog(mContext, error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 1108, the code passed to the payment screen, finishes the
        // flow and reports success back to this screen's caller.
        if (requestCode == 1117 && resultCode == RESULT_OK) {

        } else if (requestCode == 1108 && resultCode == RESULT_OK) {
            SystemUtil.showToast(mContext, getString(R.string.createTaskSuccess));
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * No launch parameters are read; the screen starts with empty fields.
     */
    @Override
    protected void bindParam(Bundle bundle) {}
}
