/*
 * Collects return-shipping details for a refund and posts them to the refund API. The activity
 * adds one WriteRefundFragment. The fragment reads "source" and "refund_id" from the launching
 * intent and loads courier names into a spinner. On the send menu action it builds a JSON request,
 * checks the courier fields only when the has-sent radio is checked, then submits it. A successful
 * submit sets RESULT_OK and finishes the activity. The spinner and the free-text courier field are
 * kept mutually exclusive by their listeners, and the spinner's tag carries the last selected name
 * to the send check.
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneren.youyou.R;
import com.alneren.youyou.controllers.base.YCBaseFragment;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.models.user.Expresses;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APIRefundRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteRefundActivity extends YCBaseFragmentActivity {

    public static class WriteRefundFragment extends YCBaseFragment {

        private TextView sweepOrderIdText;
        private Spinner sendUnitSpinner;
        /**
         * Courier names shown by the spinner. This is null until the list request succeeds; after
         * that, index 0 is always the localized "choose" placeholder, followed by the server's
         * names in order.
         */
        private String[] expressNames;
        private ExpressAdapter expressAdapter;

        private RadioButton hasSendRadio;
        private EditText otherSendEdit;
        private EditText orderIdEdit;
        private View hasSendLayout;

        /**
         * The request body is rebuilt on every send tap, so fields from an earlier attempt that
         * failed validation do not carry over.
         */
        private JSONObject shipInfo;
        /**
         * Both come from the launching intent's extras and are copied unchanged into every
         * request.
         */
        private String source;
        private String refundId;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_write_refund, container, false);
            toolBar = (Toolbar) view.findViewById(R.id.tool_bar);
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolBar);
            Intent intent = getActivity().getIntent();
            source = intent.getStringExtra("source");
            refundId = intent.getStringExtra("refund_id");
            setHasOptionsMenu(true);
            // The list request starts before the views are bound. Its success callback reaches the
            // spinner through sendUnitSpinner, so bindViews must have set that field before the
            // callback runs.
            loadExpressNames();
            bindViews(view);
            bindListeners();
            return view;
        }

        private void loadExpressNames() {
            final ProgressDialog dialog = SystemUtil.showProgress(mContext);
            APIPublicRequest.getExpressName(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object code, Object data) {
                    dialog.dismiss();
                    // An empty response returns without creating the adapter. The spinner then
                    // stays empty, its tag stays null, and the send check treats the courier as
                    // the placeholder.
                    if (data == null || "".equals(data))
                        return;
                    JSONObject object = (JSONObject)data;
                    JSONArray array = object.optJSONArray("expresses");
                    Gson gson = new Gson();
                    List<Expresses> result = gson.fromJson(array.toString(), new TypeToken<List<Expresses>>(){}.getType());
                    // Prepends a placeholder so that position 0 means no courier picked. For
                    // example, a response with two couriers yields three names, with the
                    // placeholder at index 0.
                    Expresses choose = new Expresses();
                    choose.setExpress_name(getString(R.string.choose));
                    result.add(0, choose);
                    expressNames = new String[result.size()];
                    for (int index = 0; index < result.size(); index ++) {
                        Expresses express = result.get(index);
                        expressNames[index] = express.getExpress_name();
                    }
                    refreshExpressList();
                }

                @Override
                public void onFailure(Object code, Object data) {
                    dialog.dismiss();
                    SystemUtil.showFailureDialog(mContext, data);
                }
            });
        }

        /**
         * The adapter reads expressNames directly, so it is created only once that array exists. A
         * later load assigns a new array and notifies the existing adapter.
         */
        private void refreshExpressList() {
            if (expressAdapter == null) {
                expressAdapter = new ExpressAdapter();
                sendUnitSpinner.setAdapter(expressAdapter);
            }
            else
                expressAdapter.notifyDataSetChanged();
        }

        private void bindListeners() {
            sendUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The tag stores the selected name so the send handler can read it without
                    // asking the adapter. It stays null until the first selection event.
                    String selectedItemText = (String) parent.getItemAtPosition(position);
                    sendUnitSpinner.setTag(selectedItemText);
                    // Picking a real courier clears any typed courier name. Clearing the text
                    // re-enters afterTextChanged with empty text, which does not touch the
                    // spinner, so the two listeners do not loop.
                    if (!selectedItemText.equals(getString(R.string.choose))
                            && !"".equals(otherSendEdit.getText().toString())) {
                        otherSendEdit.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            otherSendEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Typing a custom courier name moves the spinner back to the placeholder at
                    // position 0. That selection fires onItemSelected with the placeholder, which
                    // leaves the typed text alone.
                    if (!otherSendEdit.getText().toString().equals(""))
                        sendUnitSpinner.setSelection(0);
                }
            });

            sweepOrderIdText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Reveals the shipping-details section. The send handler decides whether to check the
            // courier fields from hasSendRadio.isChecked(), not from this layout's visibility.
            hasSendRadio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hasSendLayout.setVisibility(View.VISIBLE);
                }
            });
        }

        private void bindViews(View view) {
            sweepOrderIdText = (TextView) view.findViewById(R.id.btnSweepOrderId);
            sendUnitSpinner = (Spinner) view.findViewById(R.id.spinner_send_unit);
            hasSendRadio = (RadioButton) view.findViewById(R.id.rdBtnHasSend);
            otherSendEdit = (EditText) view.findViewById(R.id.edtOtherSend);
            orderIdEdit = (EditText) view.findViewById(R.id.edtInPutOrderId);
            hasSendLayout = view.findViewById(R.id.lyHasSend);
        }

        @Override
        public void onPrepareOptionsMenu(Menu menu) {
            // Clearing first keeps the write_refund items from being added again each time the
            // menu is prepared.
            menu.clear();
            getActivity().getMenuInflater().inflate(R.menu.write_refund, menu);
            super.onPrepareOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // When the has-sent radio is unchecked, the request goes out with only the route,
            // refund id, source and type 1, and no courier fields.
            if (item.getItemId() == R.id.action_sure_send) {
                shipInfo = new JSONObject();
                //写死的发货地和收货地
                try {
                    shipInfo.put("shipping_from", "厦门");
                    shipInfo.put("shipping_to", "北京");
                    shipInfo.put("refund_id", refundId);
                    shipInfo.put("source", source);
                    shipInfo.put("type", 1);
                    if (hasSendRadio.isChecked()) {
                        String expressName = (String) sendUnitSpinner.getTag();
                        // Null means no selection event has fired yet, which is treated the same
                        // as the placeholder.
                        if (expressName == null)
                            expressName = getString(R.string.choose);
                        //物流名称
                        if (expressName.equals(getString(R.string.choose))
                                && otherSendEdit.getText().toString().equals("")) {
                            SystemUtil.showToast(mContext, R.string.please_choose_express);
                            // Returning false stops before submitRefund, so nothing is sent until
                            // the missing field is filled.
                            return false;
                        }

                        // A real spinner choice wins. With the placeholder selected, the typed
                        // name is used: placeholder plus typed text "X" sends express_name "X".
                        expressName = expressName.equals(getString(R.string.choose)) ?
                                otherSendEdit.getText().toString() : expressName;
                        shipInfo.put("express_name", expressName);
                        //物流编号
                        if (orderIdEdit.getText().toString().equals("")) {
                            SystemUtil.showToast(mContext, R.string.please_write_express_id);
                            return false;
                        }
                        shipInfo.put("express_id", orderIdEdit.getText().toString());
                    }
                    submitRefund();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached after a submit and for every other menu item; the validation failures above
            // return false before this point.
            return super.onOptionsItemSelected(item);
        }

        /**
         * On success the activity returns RESULT_OK and finishes. On failure the dialog closes,
         * a failure message is shown, and the form stays filled.
         */
        private void submitRefund() {
            //提交由填写物流信息产生的退款申请
            final ProgressDialog dialog = SystemUtil.showCircleProgress(mContext);
            // Sends the shipInfo built by onOptionsItemSelected, so this must only run after that
            // method has filled it.
            APIRefundRequest.refundShipInfo(mContext, shipInfo, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object code, Object data) {
                    dialog.dismiss();
                    // The result is set before finish so that the launching screen receives
                    // RESULT_OK, with no data intent.
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }

                @Override
                public void onFailure(Object code, Object data) {
                    dialog.dismiss();
                    SystemUtil.showFailureDialog(mContext, data);
                }
            });
        }

        Toolbar toolBar;

        /**
         * Rows come straight from expressNames; getItem gives the name the item-selected listener
         * reads.
         */
        private class ExpressAdapter extends BaseAdapter{

            @Override
            public int getCount() {
                return expressNames.length;
            }

            @Override
            public Object getItem(int position) {
                return expressNames[position];
            }

            @Override
            public long getItemId(int position) {
                // Every row reports id 0. The selection listener works from the position and the
                // item text, never from the id.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is simple_list_item_1, showing the name in its text1 view.
                View itemView = getActivity().getLayoutInflater()
                        .inflate(android.R.layout.simple_list_item_1, null);
                TextView textView = (TextView) itemView.findViewById(android.R.id.text1);
                textView.setText(expressNames[position]);
                return itemView;
            }
        }
    }

    /**
     * Set only on a fresh start. After recreation, the fragment manager restores the existing
     * fragment and this field stays null.
     */
    WriteRefundFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_refund);

        if (savedInstanceState == null) {
            fragment = new WriteRefundFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment).commit();
        }
    }

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }
}
