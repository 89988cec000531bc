package com.alneren.youyou.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.usercenter.AddressCreateActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.controllers.usercenter.wallet.BindWalletActivity;
import com.alneren.youyou.controllers.usercenter.wallet.CashInfoAliPayActivity;
import com.alneren.youyou.controllers.usercenter.wallet.WalletActivity;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Address book (new school address, choose mode returns it as the default) and wallet (verify, withdraw, refusal). */
@RunWith(RobolectricTestRunner.class)
public class AddressWalletTest extends OrdersTestBase {

    @Test
    public void newAddressInChooseModeIsReturnedAndDefault() throws Exception {
        ManagerAddressActivity book = Robolectric.buildActivity(ManagerAddressActivity.class, new Intent()
                .putExtra("isChoose", true).putExtra("address_type", "1")).setup().visible().get();
        pump(1000);

        AddressCreateActivity create = Robolectric.buildActivity(AddressCreateActivity.class, new Intent()
                .putExtra("isNew", true).putExtra("address_type", "1")).setup().visible().get();
        assertEquals("示例大学", ((TextView) create.findViewById(R.id.edPCA)).getText().toString());
        ((EditText) create.findViewById(R.id.edName)).setText("李四");
        ((EditText) create.findViewById(R.id.edtPhone)).setText("13900000002");
        ((EditText) create.findViewById(R.id.edAddress)).setText("5号楼 302");
        shadowOf(create).clickMenuItem(R.id.action_save_address);
        pump(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        Fragment list = book.getSupportFragmentManager().findFragmentById(R.id.lyFgm);
        list.onActivityResult(1002, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        pump(1000);
        assertTrue(book.isFinishing());
        Address picked = (Address) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("李四", picked.getName());

        JSONArray school = ((JSONObject) call("user/address/addresses", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true,
                new JSONObject().put("school_id", 1))).getJSONArray("addresses");
        for (int i = 0; i < school.length(); i++) {
            JSONObject a = school.getJSONObject(i);
            assertEquals(a.getInt("address_id") == picked.getAddress_id(), a.getBoolean("is_default"));
        }
    }

    @Test
    public void verifiedWalletWithdrawsOnceThenIsRefused() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        pump(1000);
        assertEquals("128.50", ((TextView) wallet.findViewById(R.id.tvMoneyForListItemWalletHead)).getText().toString());

        BindWalletActivity bind = Robolectric.buildActivity(BindWalletActivity.class).setup().visible().get();
        ((EditText) bind.findViewById(R.id.etMobileForBindWallet)).setText(MOBILE);
        ((EditText) bind.findViewById(R.id.etCodeForBindWallet)).setText(smsCode(MOBILE));
        ((EditText) bind.findViewById(R.id.etRealNameForBindWallet)).setText("张三");
        bind.findViewById(R.id.btnCommitForBindWallet).performClick();
        pump(1000);
        assertTrue(bind.isFinishing());

        CashInfoAliPayActivity alipay = Robolectric.buildActivity(CashInfoAliPayActivity.class,
                new Intent().putExtra("realName", "张三")).setup().visible().get();
        pump(500);
        ((EditText) alipay.findViewById(R.id.edtAliName)).setText("zhangsan@example.com");
        alipay.findViewById(R.id.tvCommitForCashInfo).performClick();
        pump(1000);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请提现成功"));

        // the balance is now 0.00, not above the fee: the server refuses
        Object refused = call("wallet/withdrawForAlipay", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true,
                new JSONObject().put("account", "zhangsan@example.com"));
        assertEquals("1302", ((JSONObject) refused).getString("code"));
    }
}
