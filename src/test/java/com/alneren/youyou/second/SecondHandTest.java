package com.alneren.youyou.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.controllers.home.CommentActivity;
import com.alneren.youyou.controllers.home.SecondAddActivity;
import com.alneren.youyou.controllers.home.SecondHandInfoActivity;
import com.alneren.youyou.controllers.home.secondhand.SecondHandActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/**
 * The second-hand feed (newer list) joined to the older detail screen, and the comment screen's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class SecondHandTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        SoLoader.setInTestMode();
        mContext = RuntimeEnvironment.getApplication();
        Fresco.initialize(mContext);
        try {
            StubServer.start(18080);
        } catch (BindException e) {
            // a stand-in started outside this process already answers there
        }
    }

    private static void pump(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void feedListsPostsAndAPostOpensItsDetail() throws Exception {
        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter().getItemCount() >= 2);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(feed).getNextStartedActivity();
        assertEquals(SecondHandInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getIntExtra("info_id", -1) > 0);
    }

    @Test
    public void commentRefusesEmptyText() {
        Intent intent = new Intent(mContext, CommentActivity.class).putExtra("info_id", 1).putExtra("title", "楼主");
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.edtComment)).setText("");
        comment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_submit));
        assertEquals(mContext.getString(R.string.please_write_text), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(comment).getResultIntent());
    }

    @Test
    public void postingChecksTheFormThenTheNewPostLeadsTheFeed() throws Exception {
        login("13900000278");
        Intent intent = new Intent(mContext, SecondAddActivity.class).putExtra("type", Constants.App.second_hand_type_sale);
        SecondAddActivity add = Robolectric.buildActivity(SecondAddActivity.class, intent).setup().get();
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        assertEquals(mContext.getString(R.string.InfoIncomplete), ShadowToast.getTextOfLatestToast());
        String[][] form = {{"edtTitleForSecond", "测试台灯"}, {"edtPriceForSecond", "15"}, {"edtNewAndOldForSecond", "2024-9-1"},
                {"edtNameForSecond", "赵同学"}, {"edtGoodsPhoneForSecond", "13900000278"}, {"edtGoodsInfoForSecond", "九成新"}};
        for (String[] field : form) {
            ((TextView) add.findViewById(mContext.getResources().getIdentifier(field[0], "id", mContext.getPackageName()))).setText(field[1]);
        }
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        assertEquals(mContext.getString(R.string.upload_pictures), ShadowToast.getTextOfLatestToast());
        // the crop screen's answer for a picked picture
        File pic = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Fragment form2 = add.getSupportFragmentManager().findFragmentById(R.id.container);
        form2.onActivityResult(Constants.Camera.FLAG_MODIFY_FINISH, Activity.RESULT_OK, new Intent().putExtra("path", pic.getPath()));
        shadowOf(add).clickMenuItem(R.id.action_save_second);
        for (int i = 0; i < 100 && !add.isFinishing(); i++) pump(50);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        SecondHandActivity feed = Robolectric.buildActivity(SecondHandActivity.class).setup().get();
        pump(2500);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        assertEquals("测试台灯", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Logs in through the stand-in with the SMS code it prints. */
    private void login(String mobile) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            call("GET", "common/getSmsVerifyCode?mobile=" + mobile, null);
        } finally {
            System.setOut(out);
        }
        Matcher code = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        Member.getInstance(mContext).saveMemberInfo(mContext, call("POST", "user/login/mobile",
                new JSONObject().put("mobile", mobile).put("sms_code", code.group(1))).getJSONObject("data"));
    }

    private static JSONObject call(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:18080/api/" + path).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
