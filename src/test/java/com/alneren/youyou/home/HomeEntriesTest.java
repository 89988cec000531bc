package com.alneren.youyou.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.design.widget.TextInputEditText;
import android.webkit.WebView;
import android.widget.EditText;

import com.alneren.youyou.R;
import com.alneren.youyou.StandInClient;
import com.alneren.youyou.controllers.common.activity.WebViewActivity;
import com.alneren.youyou.controllers.home.AdminApplyActivity;
import com.alneren.youyou.controllers.home.HomeAllMenuActivity;
import com.alneren.youyou.controllers.home.TelephonePurchaseActivity;
import com.alneren.youyou.controllers.usercenter.PhoneOrderActivity;
import com.alneren.youyou.controllers.home.job.JobAddActivity;
import com.alneren.youyou.controllers.home.job.JobListActivity;
import com.alneren.youyou.models.home.Job;
import com.alneren.youyou.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The home tab's entries: all menus, the jobs board, web links and the campus-agent application. */
@RunWith(RobolectricTestRunner.class)
public class HomeEntriesTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mContext = StandInClient.setUp();
    }

    @Test
    public void theRechargeLinkOpensItsPageWhoseMenuListsTheOrders() throws Exception {
        StandInClient.newMember(mContext);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://mobileRecharge?http://web.example/recharge"));
        ResolveInfo target = mContext.getPackageManager().resolveActivity(link, 0);
        // The manifest must route this link to the recharge screen.
        assertEquals(TelephonePurchaseActivity.class.getName(), target.activityInfo.name);
        TelephonePurchaseActivity page = Robolectric.buildActivity(TelephonePurchaseActivity.class, link).setup().get();
        // The history menu item opens the phone order list.
        shadowOf(page).clickMenuItem(R.id.menu_history);
        assertEquals(PhoneOrderActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void allMenusListsMenusAndOpensTheTappedLink() throws Exception {
        HomeAllMenuActivity menus = Robolectric.buildActivity(HomeAllMenuActivity.class).setup().get();
        StandInClient.pump(1500);
        android.view.View list = menus.findViewById(R.id.recycler_view);
        assertTrue(HomeTestSupport.texts(list).contains("好物精选"));

        // the row's parent (the whole row) takes the tap
        ((android.view.View) HomeTestSupport.withText(list, "兼职招聘").getParent().getParent()).performClick();
        Intent next = shadowOf(menus).getNextStartedActivity();
        assertEquals(Uri.parse("uustar://jobs"), next.getData());
        ResolveInfo target = mContext.getPackageManager().resolveActivity(next, 0);
        assertEquals(JobListActivity.class.getName(), target.activityInfo.name);
    }

    @Test
    public void jobsBoardListsJobsAndAPostedJobComesBack() throws Exception {
        JobListActivity board = Robolectric.buildActivity(JobListActivity.class).setup().get();
        StandInClient.pump(1500);
        assertTrue(HomeTestSupport.texts(board.findViewById(R.id.recycler_view)).contains("图书馆整理助理"));

        // Logs a new member in before the form opens, so the job is posted as that member.
        StandInClient.newMember(mContext);
        JobAddActivity add = Robolectric.buildActivity(JobAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etCompanyNameForAddJob)).setText("示例书店");
        ((EditText) add.findViewById(R.id.etPaymentForAddJob)).setText("20元/小时");
        ((EditText) add.findViewById(R.id.etTitleForAddJob)).setText("周末店员");
        ((EditText) add.findViewById(R.id.etContextForAddJob)).setText("周六日全天");
        add.findViewById(R.id.btnReleaseForAddWork).performClick();
        StandInClient.pump(1500);

        ShadowActivity shadow = shadowOf(add);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // getSerializableExtra gives back the Job the screen put in its result; the cast fails if
        // the extra has another type.
        Job job = (Job) shadow.getResultIntent().getSerializableExtra("job");
        assertEquals("周末店员", job.getTitle());
        assertEquals(5, job.getCredit().getCurrent_credit());
    }

    @Test
    public void aWebLinkOpensInTheWebScreen() throws Exception {
        Intent intent = SystemUtil.getUrlIntent(mContext, "http://web.example/news");
        // An http address yields an explicit intent for the app's web screen.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        String loaded = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        assertNotNull(loaded);
        // Only the start of the URL is compared, so anything appended after the address still
        // passes.
        assertTrue(loaded, loaded.startsWith("http://web.example/news"));
        // another app's link can't make it load its own address with the member's id
        Intent outside = new Intent(Intent.ACTION_VIEW, Uri.parse("uustar://wap?http://other.example/"));
        assertFalse(mContext.getPackageManager().resolveActivity(outside, 0).activityInfo.exported);
    }

    @Test
    public void agentApplicationChecksItsFieldsThenSubmits() throws Exception {
        AdminApplyActivity apply = Robolectric.buildActivity(AdminApplyActivity.class).setup().get();
        // Submitting with every field empty puts 请输入职务 as the error on the job field.
        apply.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入职务", ((TextInputEditText) apply.findViewById(R.id.etJob)).getError().toString());
        StandInClient.pump(100); // ButterKnife lets the next click through once the main looper has run

        ((EditText) apply.findViewById(R.id.etJob)).setText("学生会干事");
        ((EditText) apply.findViewById(R.id.et_name)).setText("张三");
        ((EditText) apply.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) apply.findViewById(R.id.et_qq)).setText("10000");
        ((EditText) apply.findViewById(R.id.et_remark)).setText("想为同学服务");
        apply.findViewById(R.id.btn_submit).performClick();
        StandInClient.pump(1500);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        assertTrue(apply.isFinishing());
    }
}
