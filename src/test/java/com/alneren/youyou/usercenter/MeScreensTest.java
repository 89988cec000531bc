package com.alneren.youyou.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alneren.youyou.R;
import com.alneren.youyou.controllers.home.schoolbuy.ProductDetailActivity;
import com.alneren.youyou.controllers.usercenter.AboutActivity;
import com.alneren.youyou.controllers.usercenter.CollectionActivity;
import com.alneren.youyou.controllers.usercenter.coupon.MineCouponActivity;
import com.alneren.youyou.controllers.usercenter.message.MessageActivity;
import com.alneren.youyou.controllers.usercenter.mobile.BindMobileActivity;
import com.alneren.youyou.controllers.usercenter.mobile.ChangeMobileActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab's screens (reached by their uustar:// links from the tab's menu) with the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest extends UserCenterTestSupport {

    private static final String MEMBER = "13900009201";      // seed me.json: messages, favourites, coupons, red packets
    private static final String CHANGER = "13900009202";     // seed me.json: the one whose mobile is changed

    /**
     * Pumps 40 steps of 20 ms, 800 ms in all, so the screen's first request can come back before
     * the test looks at its rows.
     */
    private Activity open(Class<? extends Activity> screen, String host) {
        Activity a = Robolectric.buildActivity(screen, new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://" + host))).setup().get();
        for (int i = 0; i < 40; i++) pump(20);
        return a;
    }

    /**
     * A GET on the given path with an empty JSON body; the tests cast its result to JSONObject to
     * read counts before and after an action.
     */
    private Object get(String path) {
        return call(path, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, new JSONObject());
    }

    @Test
    public void aboutShowsTheVersionAndAsksBeforeCalling() {
        Activity about = open(AboutActivity.class, "about");
        assertTrue(((TextView) about.findViewById(R.id.tvVersion)).getText().toString().startsWith("版本号："));
        about.findViewById(R.id.tvUUPhone).performClick();
        // The phone entry only asks first: had it started an activity, the next started intent
        // checked below would be that one.
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定拨打电话吗？"));
        about.findViewById(R.id.tvRegContract).performClick();
        // The agreement tap starts an activity whose "wap" extra is the url_agreement string.
        assertEquals(about.getString(R.string.url_agreement), shadowOf(about).getNextStartedActivity().getStringExtra("wap"));
    }

    @Test
    public void messageTapMarksItReadAndOpensItsLinkThenAllRead() throws Exception {
        login(MEMBER);
        Activity messages = open(MessageActivity.class, "message");
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler_view);
        assertNotNull(findText(list, "优惠券到账"));
        // Read from the server before the tap, so a drop of exactly one can be checked after it.
        int unread = ((JSONObject) get("message/unreadCount")).getInt("count");

        ((View) findText(list, "优惠券到账").getParent().getParent()).performClick();
        for (int i = 0; i < 20; i++) pump(20);
        // The message's own link is opened, and the server's unread count falls by one.
        assertEquals("uustar://coupon", shadowOf(messages).getNextStartedActivity().getDataString());
        assertEquals(unread - 1, ((JSONObject) get("message/unreadCount")).getInt("count"));

        // The all-read menu action brings the server's count to 0, whatever was left.
        shadowOf(messages).clickMenuItem(R.id.action_all_read);
        for (int i = 0; i < 20; i++) pump(20);
        assertEquals(0, ((JSONObject) get("message/unreadCount")).getInt("count"));
    }

    @Test
    public void favouriteTapOpensTheGoodsAndLongPressDeletesAfterConfirm() throws Exception {
        login(MEMBER);
        Activity favourites = open(CollectionActivity.class, "collection");
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        View row = list.findViewById(R.id.linearCollection);
        row.performClick();
        Intent goods = shadowOf(favourites).getNextStartedActivity();
        // A plain tap on a favourite opens ProductDetailActivity.
        assertEquals(ProductDetailActivity.class.getName(), goods.getComponent().getClassName());

        int before = ((JSONObject) get("user/favorites/")).getInt("total_count");
        assertTrue(row.performLongClick());
        assertEquals(null, shadowOf(favourites).getNextStartedActivity()); // the long press is no tap
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20; i++) pump(20);
        assertEquals(before - 1, ((JSONObject) get("user/favorites/")).getInt("total_count"));
        // The adapter holds one row more than the favourites, so its count minus one must match
        // the server's new total.
        assertEquals(before - 1, list.getAdapter().getItemCount() - 1);
    }

    @Test
    public void usableCouponOpensTheShopAndAUsedOneStaysTappable() throws Exception {
        login(MEMBER);
        Activity coupons = open(MineCouponActivity.class, "coupon");
        View root = coupons.getWindow().getDecorView();
        assertNotNull(findText(root, "红包"));
        TextView used = (TextView) findText(root, "已使用");
        // A used coupon's tag takes the click but stays enabled and opens nothing.
        used.performClick();
        assertTrue(used.isEnabled());
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());
        findText(root, "立即使用").performClick();
        // The usable coupon opens its shop's goods list, shop 1 here.
        assertEquals("uustar://schoolBuyGoodsList?shop_id=1", shadowOf(coupons).getNextStartedActivity().getDataString());
    }

    @Test
    public void changeMobileMasksTheNumberChecksTheOldOneThenBindsTheNew() throws Exception {
        login(CHANGER);
        final Activity change = open(ChangeMobileActivity.class, "changeMobile");
        // Masked by keeping the first three and last four digits: 13900009202 shows as
        // 139****9202.
        assertEquals("139****9202", ((EditText) change.findViewById(R.id.edtDialogPhone)).getText().toString());
        String code = printedCode(CHANGER, new Runnable() {
            @Override
            public void run() {
                change.findViewById(R.id.btnGetYZCode).performClick();
            }
        });
        ((EditText) change.findViewById(R.id.edtDialogNum)).setText(code);
        // Once the old number's code is confirmed, the screen starts the next one with
        // isChangeMobile set.
        change.findViewById(R.id.tvConfirm).performClick();
        for (int i = 0; i < 20; i++) pump(20);
        Intent next = shadowOf(change).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("isChangeMobile", false));

        // The captured intent is given to BindMobileActivity, so it opens in change mode with the
        // changeMobile title.
        final Activity bind = Robolectric.buildActivity(BindMobileActivity.class, next).setup().get();
        assertEquals(bind.getString(R.string.changeMobile), ((android.support.v7.app.AppCompatActivity) bind).getSupportActionBar().getTitle());
        final EditText phone = (EditText) bind.findViewById(R.id.edtDialogPhone);
        phone.setText("1390000");
        // A seven-digit number is refused with error_phone on the code request.
        bind.findViewById(R.id.btnGetYZCode).performClick();
        assertEquals(bind.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        phone.setText("13900009209");
        String newCode = printedCode("13900009209", new Runnable() {
            @Override
            public void run() {
                bind.findViewById(R.id.btnGetYZCode).performClick();
            }
        });
        // Confirming before the new code is typed gives error_sms_code.
        bind.findViewById(R.id.tvConfirm).performClick();
        assertEquals(bind.getString(R.string.error_sms_code), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edtDialogNum)).setText(newCode);
        bind.findViewById(R.id.tvConfirm).performClick();
        for (int i = 0; i < 100 && !bind.isFinishing(); i++) pump(20);
        // Both the stored member and the server's user record must now carry the new number.
        assertEquals("13900009209", Member.getInstance(mContext).mobile);
        assertEquals("13900009209", ((JSONObject) get("user")).getJSONObject("member").getString("mobile"));
    }
}
