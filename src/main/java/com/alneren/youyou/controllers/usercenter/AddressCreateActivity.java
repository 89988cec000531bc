/*
 * Lets the user create or edit a delivery address or, when started with a column id, fill in an
 * address and submit a reservation that may need a deposit. onCreate reads the intent extras to
 * pick the title and mode and to prefill the fields. The area field's tag carries an Address
 * picked in LocationActivity (request 1001) or ManagerAddressActivity (request 1002). Save and
 * reserve first take that tagged object as selectedAddress, then copy in the typed name, phone and
 * detail. Saving calls addAddress or editAddress and returns RESULT_OK. Reserving calls one of two
 * reservation APIs and may pass a signed pay string to AliPayActivity (request 1017).
 */
package com.alneren.youyou.controllers.usercenter;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.AliPayActivity;
import com.alneren.youyou.controllers.base.YCBaseFragmentActivity;
import com.alneren.youyou.controllers.location.LocationActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.APIHomeRequest;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.utils.SystemUtil;

import java.text.MessageFormat;

import org.json.JSONObject;

public class AddressCreateActivity extends YCBaseFragmentActivity {
    private EditText nameEdit, phoneEdit, addressEdit;
    private TextView areaText;

    private boolean isNewAddress;   // 是否新建地址 如果isNewAddress为false则为编辑地址
    private boolean isColumnMode;   // 为true时显示预约菜单
    /**
     * When "1", the area field shows the school name and is disabled, and prefilled or imported
     * addresses don't overwrite it at creation; the value is also sent to addAddress and
     * editAddress.
     */
    private String addressType;
    private int addressId;   // 地址id 只有在isNewAddress为false时才有用
    /**
     * Stays -1 unless a "column_id" extra is passed; only then is the reservation button shown.
     */
    private int columnId;
    private Address selectedAddress;// 传递过来的可编辑的地址对象
    private Toolbar toolbar;

    @Override
    protected void bindParam(Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_new_address);
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        Intent intent = getIntent();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressCreateActivity.this.finish();
            }
        });
        if (intent != null) {
            isNewAddress = intent.getBooleanExtra("isNew", false);
            // This flag only picks which menu is inflated; the reservation button depends on
            // columnId instead, so the two extras are set together for a consistent screen.
            isColumnMode = intent.getBooleanExtra("isColumn", false);
            String prepay = intent.getStringExtra("prepay");
            addressType = intent.getStringExtra("address_type");
            columnId = intent.getIntExtra("column_id", -1);
            if (columnId != -1) {
                toolbar.setTitle(getString(R.string.reservation));
                TextView tvReserveSave = (TextView) findViewById(R.id.tvReservationSave);
                // For a prepay extra of "50" the button reads 支付定金（50元）; prepay is only used for
                // this label.
                String message_reservation = MessageFormat.format("支付定金（{0}元）", prepay);
                tvReserveSave.setText(message_reservation);
                tvReserveSave.setVisibility(View.VISIBLE);
                tvReserveSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guarantees an object to write into when no address was passed or picked;
                        // a tag set by an area pick or import then replaces it.
                        if (selectedAddress == null) selectedAddress = new Address();
                        try {
                            String address = addressEdit.getText().toString();
                            String name = nameEdit.getText().toString();
                            String phone = phoneEdit.getText().toString();
                            if (areaText.getTag() != null)
                                selectedAddress = (Address) areaText.getTag();
                            // Unlike saveAddress, reserving checks neither the area nor the phone
                            // length, only that the three text fields are non-empty.
                            if ("".equals(address) || "".equals(name) || "".equals(phone)) {
                                SystemUtil.showToast(mContext, R.string.InfoIncomplete);
                                return;
                            }
                            selectedAddress.setAddress(address);
                            selectedAddress.setName(name);
                            selectedAddress.setMobile(phone);
                        } catch (Exception e) {
                            SystemUtil.showToast(mContext, R.string.InfoIncomplete);
                            return;
                        }
                        // Logged-out users go through columnReserve and logged-in users through
                        // columnReserveFromAddress; both handle the response the same way.
                        if (!Member.getInstance(mContext).isLogin()) submitReservation();
                        else submitReservationFromAddress();
                    }
                });
            } else {
                getSupportActionBar().setTitle(getString(isNewAddress ? R.string.NewAddress :
                        R.string.EditorAdderss));
            }
            // In edit mode the id is also kept in addressId, because saveAddress may swap
            // selectedAddress for the tag object and then puts this id back.
            if (!isNewAddress) {
                selectedAddress = (Address) intent.getSerializableExtra("address");
                if (selectedAddress != null) {
                    addressId = selectedAddress.getAddress_id();
                }
            }
        }
        // 初始化UI组件
        nameEdit = (EditText) findViewById(R.id.edName);
        phoneEdit = (EditText) findViewById(R.id.edtPhone);
        areaText = (TextView) findViewById(R.id.edPCA);
        addressEdit = (EditText) findViewById(R.id.edAddress);
        areaText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result arrives in onActivityResult under 1001 and sets only the area text
                // and tag.
                LocationActivity.startInstance(mContext, LocationActivity.ResultType.AREA.ordinal(), 1001);
            }
        });

        if ("1".equals(addressType)) {
            areaText.setText(School.getInstance(mContext).schoolName);
            areaText.setEnabled(false);
            addressEdit.setHint("宿舍详细地址");
        }

        // 绑定数据
        if (selectedAddress != null) {
            nameEdit.setText(selectedAddress.getName());
            phoneEdit.setText(selectedAddress.getMobile());
            // Dormitory addresses keep the school name set above rather than a province, city and
            // area line.
            if (!"1".equals(addressType))
                areaText.setText(MessageFormat.format("{0}、{1}、{2}", selectedAddress.getProvince_name(), selectedAddress
                        .getCity_name(), selectedAddress.getArea_name()));
            addressEdit.setText(selectedAddress.getAddress());
        }
    }

    // 从地址预约
    private void submitReservationFromAddress() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // A non-empty response with an empty signed_pay_string means the reservation is done and
        // the screen closes. A non-empty string opens payment under 1017. With a null or empty
        // response only the progress dialog is dismissed and the screen stays open.
        APIHomeRequest.columnReserveFromAddress(mContext, selectedAddress, columnId, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object isSuccess, Object data) {
                progressDialog.dismiss();
                if (data != null && !"".equals(data)) {
                    String signedPayString = ((JSONObject) data).optString("signed_pay_string");
                    if (signedPayString == null || "".equals(signedPayString)) {
                        SystemUtil.showToast(mContext, R.string.reservation_success);
                        AddressCreateActivity.this.finish();
                    } else {
                        Intent intentAliPay = new Intent(mContext, AliPayActivity.class);
                        intentAliPay.putExtra("signed_pay_string", signedPayString);
                        startActivityForResult(intentAliPay, 1017);
                    }
                }
            }

            @Override
            public void onFailure(Object isSuccess, Object data) {
                progressDialog.dismiss();
                SystemUtil.showFailureDialog(mContext, data);
            }
        });
    }

    // 提交预约
    private void submitReservation() {
        final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
        // Same response handling as submitReservationFromAddress; only the API called differs.
        APIHomeRequest.columnReserve(mContext, selectedAddress, columnId,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object isSuccess, Object data) {
                        progressDialog.dismiss();
                        if (data != null && !"".equals(data)) {
                            String signedPayString = ((JSONObject) data).optString("signed_pay_string");
                            if (signedPayString == null || "".equals(signedPayString)) {
                                SystemUtil.showToast(mContext, R.string.reservation_success);
                                AddressCreateActivity.this.finish();
                            } else {
                                Intent intentAliPay = new Intent(mContext, AliPayActivity.class);
                                intentAliPay.putExtra("signed_pay_string", signedPayString);
                                startActivityForResult(intentAliPay, 1017);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object isSuccess, Object data) {
                        progressDialog.dismiss();
                        SystemUtil.showFailureDialog(mContext, data);
                    }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        if (!isColumnMode) {
            getMenuInflater().inflate(R.menu.new_address, menu);
        } else {
            getMenuInflater().inflate(R.menu.reservation, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save_address:
                saveAddress(isNewAddress);
                break;
            case R.id.action_import_address:
                // Importing lists the member's saved addresses, so a logged-out user is first
                // offered the login screen.
                if (!Member.getInstance(mContext).isLogin()) {
                    SystemUtil.showMtrlDialogEvent(mContext, true, getString(R.string.user_un_login),
                            getString(R.string.login_app), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intentToLogin = new Intent(mContext, LoginActivity.class);
                                    startActivityForResult(intentToLogin, 1015);
                                }
                            });
                } else {
                    Intent intent1 = new Intent(mContext, ManagerAddressActivity.class);
                    // Asks the manager for a chosen address of type "0"; the pick comes back under
                    // request 1002.
                    intent1.putExtra("address_type", "0");
                    intent1.putExtra("isChoose", true);
                    startActivityForResult(intent1, 1002);
                }
                break;
            // Returns without finishing; back navigation is done by the toolbar listener set in
            // onCreate.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    // 保存地址
    private void saveAddress(boolean isNew) {
        String name, areaStr, phone, address;
        name = nameEdit.getText().toString();
        phone = phoneEdit.getText().toString();
        address = addressEdit.getText().toString();
        areaStr = areaText.getText().toString();

        // All four fields must be non-empty, including the area text, which the school name fills
        // for type "1".
        if (name.equals("") || phone.equals("") || address.equals("") || areaStr.equals("")) {
            SystemUtil.showToast(mContext, R.string.InfoIncomplete);
            return;
        }
        // Exactly 11 characters are required, so a 10-digit entry such as "1380013800" is rejected
        // before any request.
        if (phone.length() != 11) {
            SystemUtil.showToast(mContext, R.string.mobile_error);
            return;
        }

        if (selectedAddress == null)
            selectedAddress = new Address();

        // A picked area or imported address replaces the object, bringing its region fields with
        // it; name, phone and detail typed on screen then win.
        if (areaText.getTag() != null)
            selectedAddress = (Address) areaText.getTag();

        selectedAddress.setName(name);
        selectedAddress.setMobile(phone);
        selectedAddress.setAddress(address);

        if (isNew)   // 新建地址
        {
            final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
            ApiUserCenterRequest.addAddress(mContext, selectedAddress, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object isSuccess, Object data) {
                    SystemUtil.closeDialog(mContext, progressDialog);
                    // The new id from the server is written into the Address and returned both as
                    // "address_id" and inside the "address" extra to the caller.
                    int addressId = ((JSONObject) data).optInt("address_id");
                    selectedAddress.setAddress_id(addressId);
                    Intent intent = new Intent();
                    intent.putExtra("address_id", addressId);
                    intent.putExtra("address", selectedAddress);
                    setResult(RESULT_OK, intent);
                    AddressCreateActivity.this.finish();
                }

                @Override
                public void onFailure(Object isSuccess, Object data) {
                    SystemUtil.closeDialog(mContext, progressDialog);
                    SystemUtil.showFailureToast(mContext, data);
                }
            });
        } else   // 编辑地址
        {
            final ProgressDialog progressDialog = SystemUtil.showCircleProgress(mContext);
            // Restores the id of the address being edited, since a tag object from an area pick or
            // import may carry another id.
            selectedAddress.setAddress_id(addressId);
            ApiUserCenterRequest.editAddress(mContext, selectedAddress, addressType, new ICHttpManager.HttpServiceRequestCallBack() {
                @Override
                public void onSuccess(Object isSuccess, Object data) {
                    SystemUtil.closeDialog(mContext, progressDialog);
                    // Edit success returns no data, so the caller has to reload the address.
                    setResult(RESULT_OK);
                    AddressCreateActivity.this.finish();
                }

                @Override
                public void onFailure(Object isSuccess, Object data) {
                    SystemUtil.closeDialog(mContext, progressDialog);
                    SystemUtil.showFailureToast(mContext, data);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1002 && resultCode == RESULT_OK) {
            // An imported address becomes both selectedAddress and the tag, and fills every field;
            // the area line reads "A、B、C" for province A, city B, area C.
            selectedAddress = (Address) data.getSerializableExtra("address");
            areaText.setTag(selectedAddress);
            nameEdit.setText(selectedAddress.getName());
            phoneEdit.setText(selectedAddress.getMobile());
            areaText.setText(MessageFormat.format("{0}、{1}、{2}", selectedAddress.getProvince_name(), selectedAddress
                    .getCity_name(), selectedAddress.getArea_name()));
            addressEdit.setText(selectedAddress.getAddress());
        } else if (requestCode == 1017 && resultCode == RESULT_OK) {
            // The payment screen reported success, so the user confirms the dialog and this screen
            // closes.
            SystemUtil.showMtrlDialogEvent(mContext, true, "", getString(R.string.reservation_success),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AddressCreateActivity.this.finish();
                        }
                    });
        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            // Only the region changes here; typed name, phone and detail stay as they are.
            Address addressInfo = (Address) data.getSerializableExtra("address");
            areaText.setText(MessageFormat.format("{0}、{1}、{2}", addressInfo.getProvince_name(), addressInfo
                    .getCity_name(), addressInfo.getArea_name()));
            areaText.setTag(addressInfo);
        }
    }
}
