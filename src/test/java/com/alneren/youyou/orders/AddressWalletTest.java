/*
 * Checks the user centre's address book and wallet screens against server data read back through
 * call. Address tests build AddressCreateActivity on its own and hand its result intent to the
 * address list fragment by calling onActivityResult with request code 1002, so that code must be
 * the one the fragment handles. Wallet tests bind a wallet with the SMS code for the mobile,
 * withdraw through the Alipay or bank-card form, and confirm the success dialog and the remaining
 * balance. The login helper switches the current member, so a test can start from a member with no
 * addresses or from the seeded verified wallet of 60.00.
 */
package com.alneren.youyou.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.usercenter.AddressCreateActivity;
import com.alneren.youyou.controllers.usercenter.address.ManagerAddressActivity;
import com.alneren.youyou.controllers.usercenter.wallet.BindWalletActivity;
import com.alneren.youyou.controllers.usercenter.wallet.CashInfoActivity;
import com.alneren.youyou.controllers.usercenter.wallet.CashInfoAliPayActivity;
import com.alneren.youyou.controllers.usercenter.wallet.WalletActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Address book (choose mode returns a new address as the default; manage mode from the Me grid) and wallet (verify, withdraw, refusal; bank card). */
@RunWith(RobolectricTestRunner.class)
public class AddressWalletTest extends OrdersTestBase {

    @Test
    public void newAddressInChooseModeIsReturnedAndDefault() throws Exception {
        // isChoose opens the book in choose mode for address type 1, where a newly added address
        // finishes the book with that address as its result, as checked below.
        ManagerAddressActivity book = Robolectric.buildActivity(ManagerAddressActivity.class, new Intent()
                .putExtra("isChoose", true).putExtra("address_type", "1")).setup().visible().get();
        pump(1000);

        AddressCreateActivity create = Robolectric.buildActivity(AddressCreateActivity.class, new Intent()
                .putExtra("isNew", true).putExtra("address_type", "1")).setup().visible().get();
        // A new type-1 address opens with edPCA already filled with the school name, without the
        // test typing it.
        assertEquals("示例大学", ((TextView) create.findViewById(R.id.edPCA)).getText().toString());
        ((EditText) create.findViewById(R.id.edName)).setText("李四");
        ((EditText) create.findViewById(R.id.edtPhone)).setText("13900000002");
        ((EditText) create.findViewById(R.id.edAddress)).setText("5号楼 302");
        // Saving through the menu must finish the create screen with RESULT_OK once pumped.
        shadowOf(create).clickMenuItem(R.id.action_save_address);
        pump(1000);
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

        // The list fragment in lyFgm is fetched so the create screen's result can be delivered to
        // it by hand, since the create activity was not started from the book.
        Fragment list = book.getSupportFragmentManager().findFragmentById(R.id.lyFgm);
        list.onActivityResult(1002, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        pump(1000);
        // In choose mode the new address makes the book finish and return it under the address
        // extra.
        assertTrue(book.isFinishing());
        Address picked = (Address) shadowOf(book).getResultIntent().getSerializableExtra("address");
        assertEquals("李四", picked.getName());

        JSONArray school = ((JSONObject) call("user/address/addresses", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true,
                new JSONObject().put("school_id", 1))).getJSONArray("addresses");
        // For each school-1 address, is_default must be true exactly when its id is the picked
        // one: with ids 3 and 7 and 7 picked, 3 must read false and 7 true, so the new address is
        // the single default.
        for (int i = 0; i < school.length(); i++) {
            JSONObject a = school.getJSONObject(i);
            assertEquals(a.getInt("address_id") == picked.getAddress_id(), a.getBoolean("is_default"));
        }
    }

    @Test
    public void verifiedWalletWithdrawsOnceThenIsRefused() throws Exception {
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().visible().get();
        pump(1000);
        // The header shows the starting balance 128.50 before any withdrawal.
        assertEquals("128.50", ((TextView) wallet.findViewById(R.id.tvMoneyForListItemWalletHead)).getText().toString());

        // Binding takes the mobile, the SMS code issued for it and the real name; the bind screen
        // finishing is the sign of success.
        BindWalletActivity bind = Robolectric.buildActivity(BindWalletActivity.class).setup().visible().get();
        ((EditText) bind.findViewById(R.id.etMobileForBindWallet)).setText(MOBILE);
        ((EditText) bind.findViewById(R.id.etCodeForBindWallet)).setText(smsCode(MOBILE));
        ((EditText) bind.findViewById(R.id.etRealNameForBindWallet)).setText("张三");
        bind.findViewById(R.id.btnCommitForBindWallet).performClick();
        pump(1000);
        assertTrue(bind.isFinishing());

        // The Alipay form receives the real name as an extra, the same name the wallet was bound
        // with.
        CashInfoAliPayActivity alipay = Robolectric.buildActivity(CashInfoAliPayActivity.class,
                new Intent().putExtra("realName", "张三")).setup().visible().get();
        pump(500);
        ((EditText) alipay.findViewById(R.id.edtAliName)).setText("zhangsan@example.com");
        alipay.findViewById(R.id.tvCommitForCashInfo).performClick();
        pump(1000);
        // Success is found as the success text somewhere in the latest dialog's view tree.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请提现成功"));

        // the balance is now 0.00, not above the fee: the server refuses
        Object refused = call("wallet/withdrawForAlipay", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true,
                new JSONObject().put("account", "zhangsan@example.com"));
        assertEquals("1302", ((JSONObject) refused).getString("code"));
    }

    @Test
    public void meGridLinkOpensManageModeThatAddsAndDeletes() throws Exception {
        // Logging in replaces the current member before the link opens, so the book loads this
        // member's empty address list.
        login("13900002301"); // a new member: no addresses yet
        // the Me grid's 收货地址 entry, as SystemUtil.openUrl sends its "actions"
        Intent link = new Intent().setData(Uri.parse("uustar://address")).addCategory(Intent.CATEGORY_DEFAULT);
        // Resolving the link through the package manager checks that an address link with the
        // default category reaches ManagerAddressActivity before the test builds it.
        assertEquals(ManagerAddressActivity.class.getName(), mContext.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        ManagerAddressActivity book = Robolectric.buildActivity(ManagerAddressActivity.class, link).setup().visible().get();
        pump(1000);
        ViewPager pager = (ViewPager) book.findViewById(R.id.pager);
        // Without isChoose the book opens in manage mode, with two address pages in its pager.
        assertEquals(2, pager.getAdapter().getCount());

        // The new-address menu item must start AddressCreateActivity; the test then builds its own
        // create screen with isNew and type 1 rather than running the started intent.
        shadowOf(book).clickMenuItem(R.id.action_new_address);
        assertEquals(AddressCreateActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
        AddressCreateActivity create = Robolectric.buildActivity(AddressCreateActivity.class, new Intent()
                .putExtra("isNew", true).putExtra("address_type", "1")).setup().visible().get();
        ((EditText) create.findViewById(R.id.edName)).setText("王同学");
        ((EditText) create.findViewById(R.id.edtPhone)).setText("13900002301");
        ((EditText) create.findViewById(R.id.edAddress)).setText("7号楼 101");
        shadowOf(create).clickMenuItem(R.id.action_save_address);
        pump(1000);
        // instantiateItem at position 0 gives the first page's fragment, the school page, which
        // then receives the result the way the list did in choose mode.
        Fragment school = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        school.onActivityResult(1002, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        pump(1500);

        View row = findText(book.getWindow().getDecorView(), "王同学");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1); // 删除
        // The delete is confirmed through positive(), and school 1 must then list zero addresses
        // for this member, who had only the one just added.
        positive();
        pump(1000);
        assertEquals(0, ((JSONObject) call("user/address/addresses", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true,
                new JSONObject().put("school_id", 1))).getJSONArray("addresses").length());
    }

    @Test
    public void bankCardWithdrawalOpensAndSubmits() throws Exception {
        login("13900009231"); // the seed's verified wallet of 60.00
        CashInfoActivity cash = Robolectric.buildActivity(CashInfoActivity.class,
                new Intent().putExtra("realName", "王五")).setup().visible().get();
        pump(1000);
        // The form shows the whole 60.00 balance as the amount to withdraw.
        assertEquals("60.00", ((TextView) cash.findViewById(R.id.tvCashForCashInfo)).getText().toString());
        ((EditText) cash.findViewById(R.id.etBankNumberForCashInfo)).setText("6222000011112222");
        cash.findViewById(R.id.tvBankNameForCashInfo).performClick();
        // The bank-name field opens a list dialog and its first bank is chosen.
        shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The city field starts another activity; instead of running it, the test answers that
        // request with an Address holding city id 101 and a name, as the city screen's result.
        cash.findViewById(R.id.tvOpenCityForCashInfo).performClick();
        Address city = new Address();
        city.setCity_id(101);
        city.setCity_name("示例市");
        shadowOf(cash).receiveResult(shadowOf(cash).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("address", city));
        ((EditText) cash.findViewById(R.id.etOpenBankForCashInfo)).setText("示例市东区支行");
        cash.findViewById(R.id.tvCommitForCashInfo).performClick();
        pump(1000);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "申请提现成功"));
        // After the bank withdrawal the server balance reads 0.00, so the whole 60.00 was taken.
        assertEquals("0.00", ((JSONObject) call("wallet", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null)).getString("balance"));
    }

    /**
     * Logs in by mobile with that mobile's SMS code and stores the reply through
     * Member.saveMemberInfo, so screens built afterwards show that member's data.
     */
    private void login(String mobile) throws Exception {
        Member.getInstance(mContext).saveMemberInfo(mContext, (JSONObject) call("user/login/mobile",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, new JSONObject().put("mobile", mobile).put("sms_code", smsCode(mobile))));
    }
}
