/*
 * Exercises the credit shop, the redemption records and the daily check-in under Robolectric,
 * against the server that StandInClient.setUp prepares before each test. Each test builds
 * activities, lets them load with PinTestSupport.pump, and then reads adapter row counts, dialog
 * text, the clipboard and the Member's stored credits. Tests that need a session log in first
 * through PinTestSupport.login, either as a brand-new member or as the seeded sample mobile. The
 * redeem test needs the check-in and the local credits write to happen before its second submit.
 * The check-in test needs its second check-in to fall on the same day as the first.
 */
package com.alneren.youyou.pin;

import static com.alneren.youyou.pin.PinTestSupport.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alneren.youyou.R;
import com.alneren.youyou.ShowMain;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.base.view.loadmore.ICRecyclerView;
import com.alneren.youyou.controllers.home.creditshop.CreditCategoriseActivity;
import com.alneren.youyou.controllers.home.creditshop.CreditMainActivity;
import com.alneren.youyou.controllers.home.creditshop.LotteryNotesActivity;
import com.alneren.youyou.controllers.home.creditshop.RecordsActivity;
import com.alneren.youyou.controllers.home.creditshop.RecordsGoodsInfoActivity;
import com.alneren.youyou.controllers.home.creditshop.RecordsHistoryInfoActivity;
import com.alneren.youyou.controllers.home.creditshop.RecordsHotActivity;
import com.alneren.youyou.controllers.usercenter.CreditDetailActivity;
import com.alneren.youyou.controllers.usercenter.SignActivity;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.service.ApiUserCenterRequest;
import com.alneren.youyou.service.ICHttpManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Credit shop home and lists, redeeming, my redemptions and lottery wins, daily check-in and the credit records. */
@RunWith(RobolectricTestRunner.class)
public class CreditShopTest {

    /**
     * Application context from StandInClient.setUp, used for intents, the clipboard service,
     * Member and the direct check-in requests.
     */
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    private static int rows(Activity activity) {
        // Counts with getBasicItemCount of the ICRecyclerView's adapter, not getItemCount. The
        // activity passed in must have a recycler_view of that type, or the cast throws.
        return ((ICRecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getBasicItemCount();
    }

    private static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the newest dialog is not a MaterialDialog, including when there is
        // none. A text assertion then fails on null instead of on a ClassCastException.
        return dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getContentView().getText().toString() : null;
    }

    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip. If nothing has been copied, getPrimaryClip
        // returns null and this line throws.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void homeCategoryAndHotLists() throws Exception {
        Activity home = Robolectric.buildActivity(CreditMainActivity.class).setup().get();
        // The home list is given 2.5 s, more than the other screens, before its rows are counted.
        pump(2500);
        // ad pager, my credits, 4 categories, hot block, title, 9 goods
        assertEquals(17, rows(home));

        // The category id comes from the query of a view intent rather than from an extra. The
        // action-bar title and the two rows asserted next are what the screen shows for category
        // 2.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://creditShopGoodsList?category_id=2"));
        AppCompatActivity category = Robolectric.buildActivity(CreditCategoriseActivity.class, link).setup().get();
        pump(1500);
        assertEquals("零食", category.getSupportActionBar().getTitle().toString());
        assertEquals(2, rows(category));

        Activity hot = Robolectric.buildActivity(RecordsHotActivity.class).setup().get();
        pump(1500);
        assertEquals(4, rows(hot));
    }

    @Test
    public void redeemNeedsEnoughCredits() throws Exception {
        PinTestSupport.login(mContext, null); // a new member has 0 U-coins
        Intent intent = new Intent(mContext, RecordsGoodsInfoActivity.class).putExtra("goodsId", 9);
        RecordsGoodsInfoActivity redeem = Robolectric.buildActivity(RecordsGoodsInfoActivity.class, intent).setup().get();
        pump(1500);
        assertEquals("卡通贴纸", ((TextView) redeem.findViewById(R.id.tvTitle)).getText().toString());
        ((EditText) redeem.findViewById(R.id.edtMessage)).setText("3号楼201 张三");
        // This first submit is made with the new member's balance. It must leave the not-enough
        // dialog and keep the screen open.
        redeem.findViewById(R.id.tvSubmit).performClick();
        pump(1500);
        assertEquals("U币不足，无法兑换", latestDialogText());
        assertFalse(redeem.isFinishing());

        // a check-in earns 5 (the server's balance), enough for the 5 U-coin goods
        ApiUserCenterRequest.checkin(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
            }

            @Override
            public void onFailure(Object tag, Object error) {
            }
        });
        // The callbacks ignore the outcome of the check-in. The pump only gives the request time
        // to finish before the local balance is written.
        pump(1500);
        Member.getInstance(mContext).saveMemberInfo(mContext, "member.credits", "5"); // as SignActivity stores it
        // With credits "5" stored, the second submit goes through. The screen finishes with
        // RESULT_OK, and the stored balance becomes "0" (5 − 5), compared as a string.
        redeem.findViewById(R.id.tvSubmit).performClick();
        pump(1500);
        assertTrue(redeem.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(redeem).getResultCode());
        assertEquals("0", Member.getInstance(mContext).credits);
    }

    @Test
    public void myRedemptionsAndLotteryWinsCopyTheirCourierIds() throws Exception {
        PinTestSupport.login(mContext, "13900000001"); // the sample member with two redemptions and two wins
        Activity records = Robolectric.buildActivity(RecordsActivity.class).setup().get();
        pump(1500);
        assertEquals(2, rows(records));

        // Clicking the courier-id view of record 1 must copy that id, and the test checks this by
        // reading the clipboard back.
        Intent intent = new Intent(mContext, RecordsHistoryInfoActivity.class).putExtra("record_id", 1);
        Activity info = Robolectric.buildActivity(RecordsHistoryInfoActivity.class, intent).setup().get();
        pump(1500);
        info.findViewById(R.id.tvExpressId).performClick();
        assertEquals("SF1234567890", clipboard(mContext));

        Activity lottery = Robolectric.buildActivity(LotteryNotesActivity.class).setup().get();
        pump(1500);
        ICRecyclerView list = (ICRecyclerView) lottery.findViewById(R.id.recycler_view);
        assertEquals(2, list.getAdapter().getBasicItemCount());
        // The lottery row is looked up by adapter position after the pump. Its express layout, not
        // the text, is the view that gets clicked.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyExpress).performClick();
        assertEquals("YT9876543210", clipboard(mContext));
    }

    @Test
    public void checkInOnceADayCalendarMonthsAndCreditRecords() throws Exception {
        PinTestSupport.login(mContext, null);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        pump(2000);
        ICRecyclerView list = (ICRecyclerView) sign.findViewById(R.id.recycler_view);
        assertEquals(1 + 5 + 2, list.getAdapter().getBasicItemCount()); // header, 5 preview days, 2 columns
        TextView check = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCheck);
        assertEquals("签到", check.getText().toString());

        // The click goes to the header's check layout. After the pump the holder at position 0 is
        // looked up again, because the one read before may no longer be bound there.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.lyCheck).performClick();
        pump(2000);
        check = (TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvCheck);
        assertEquals("已签到", check.getText().toString());
        // One check-in takes the new member's balance from nothing to "5", stored by SignActivity
        // in Member.credits.
        assertEquals("5", Member.getInstance(mContext).credits);

        // the calendar dialog opened with the check-in; next month moves its title
        Dialog calendar = ShowMain.frontDialog();
        TextView yearMonth = (TextView) calendar.findViewById(R.id.tvYearAndMonth);
        // The expected title is built from the current date plus one month, as year and
        // zero-padded month. Calendar.add rolls the year over, so a current month of December
        // expects the next year followed by "-01".
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        calendar.findViewById(R.id.tvNextMonth).performClick();
        pump(1000);
        // Calendar.MONTH is zero-based, hence the + 1 before formatting.
        assertEquals(String.format("%d-%02d", next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1), yearMonth.getText().toString());

        // a second check-in the same day is refused by the server
        final Object[] failure = new Object[1];
        // This check-in is sent directly, outside the screen, and only the failure is kept. If the
        // server accepted it, failure[0] would stay null and the cast below would lead to a
        // NullPointerException.
        ApiUserCenterRequest.checkin(mContext, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object data) {
            }

            @Override
            public void onFailure(Object tag, Object error) {
                failure[0] = error;
            }
        });
        pump(1500);
        // The refusal text is read from the detail field of the error object that onFailure
        // received.
        assertEquals("今天已经签到过了", ((JSONObject) failure[0]).optString("detail"));

        Activity detail = Robolectric.buildActivity(CreditDetailActivity.class).setup().get();
        pump(2000);
        // The credit detail screen must show the balance of 5 from the one check-in and a single
        // record row.
        assertEquals("5", ((TextView) detail.findViewById(R.id.tvCreditCount)).getText().toString());
        assertEquals(1, rows(detail));
    }
}
