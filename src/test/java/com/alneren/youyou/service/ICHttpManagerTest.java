/*
 * Sends real HTTP requests through the ICHttpManager singleton to a StubServer on a fixed local
 * port and checks what the server echoed or answered. setUp starts the server when the port is
 * free and clears the shared Member session, and tearDown clears it again. call() issues one
 * request and then keeps pumping the paused main looper until a callback fires, recording its
 * kind, payload and thread. The tests cover how parameters travel for GET, POST and DELETE, when
 * the session is sent, the failure payload, a dropped connection, and an SMS login whose session
 * then opens an authenticated request.
 */
package com.alneren.youyou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alneren.youyou.models.Member;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;

/**
 * ICHttpManager against the server stand-in (stubs/server) on the base_url port: GET params go as a query,
 * POST params as a JSON body, the session only with auth, the envelope's data comes to onSuccess,
 * {code, detail} to onFailure, null on a network error; callbacks arrive on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class ICHttpManagerTest {

    private static final int PORT = 18080; // the port of R.string.base_url

    private Context mContext;
    private StubServer.Handle server; // null when a stand-in started outside this process already listens

    /** What a callback got: success or failure, its payload, and whether it ran on the main thread. */
    private static class Result {
        /**
         * Boxed so that null means no callback has run yet; call() polls on exactly that.
         */
        Boolean success;
        Object payload;
        boolean onMainThread;
    }

    @Before
    public void setUp() throws Exception {
        mContext = RuntimeEnvironment.getApplication();
        try {
            // A BindException means the port is already taken; server then stays null, and the
            // tests that must stop the server or read its console output skip themselves through
            // Assume.
            server = StubServer.start(PORT);
        } catch (BindException e) {
            server = null;
        }
        // Member is a singleton shared by every test, so the session is reset here and in tearDown
        // to keep one test's login from leaking into another.
        Member.getInstance(mContext).sessionId = null;
    }

    @After
    public void tearDown() {
        Member.getInstance(mContext).sessionId = null;
    }

    /**
     * Results are collected by polling rather than blocking, because the callbacks are posted to
     * the main looper, which Robolectric only runs when it is idled. A missing callback after 15 s
     * or a callback on another thread fails the test.
     */
    private Result call(String path, ICHttpManager.HttpMethod method, boolean auth, JSONObject params) throws Exception {
        final Result result = new Result();
        ICHttpManager.getInstance().request(mContext, path, method, auth, params, new ICHttpManager.HttpServiceRequestCallBack() {
            @Override
            public void onSuccess(Object tag, Object payload) {
                result.success = true;
                result.payload = payload;
                // Compares loopers to prove the callback was delivered on the main thread, not on
                // the network thread.
                result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(Object tag, Object error) {
                result.success = false;
                result.payload = error;
                result.onMainThread = Looper.myLooper() == Looper.getMainLooper();
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (result.success == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            // Without this idle, a callback posted to the main looper would never run and the loop
            // would end only at the deadline.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no callback for " + path, result.success);
        assertTrue("callback off the main thread", result.onMainThread);
        return result;
    }

    @Test
    public void getSendsParamsAsQueryAndUnwrapsData() throws Exception {
        JSONObject params = new JSONObject();
        params.put("page_index", 0);
        params.put("keyword", "示例 大学");
        // A nested array is sent as well, to check that it reaches the query as its JSON text.
        params.put("shop", new JSONArray().put(new JSONObject().put("shop_id", 3)));
        Result echo = call("debug/echo", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params);
        assertTrue(echo.success);
        JSONObject data = (JSONObject) echo.payload;
        assertFalse("payload is the envelope's data, not the envelope", data.has("code"));
        assertEquals("GET", data.getString("method"));
        // A GET carries no body; the server echoes it back as an empty string.
        assertEquals("", data.getString("body"));
        // Decoded before matching, so the assertions below do not depend on how spaces, Chinese
        // characters or brackets were percent-encoded.
        String query = java.net.URLDecoder.decode(data.getString("query"), "UTF-8");
        assertTrue(query, query.contains("page_index=0"));
        assertTrue(query, query.contains("keyword=示例 大学"));
        assertTrue(query, query.contains("shop=[{\"shop_id\":3}]"));

        Result provinces = call("common/getProvList", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null);
        assertTrue(provinces.success);
        JSONObject list = (JSONObject) provinces.payload;
        assertTrue(list.getJSONArray("provinces").length() > 0);
        // The provinces list must be non-empty and match the total_count the server reports.
        assertEquals(list.getJSONArray("provinces").length(), list.getInt("total_count"));
    }

    @Test
    public void postSendsParamsAsJsonBody() throws Exception {
        JSONObject params = new JSONObject();
        params.put("clock_time", "07:30");
        params.put("on", true);
        Result echo = call("debug/echo", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params);
        JSONObject data = (JSONObject) echo.payload;
        assertEquals("POST", data.getString("method"));
        // For POST the parameters appear only in the body, so the query is empty.
        assertEquals("", data.getString("query"));
        assertTrue(data.getString("content_type").startsWith("application/json"));
        JSONObject body = new JSONObject(data.getString("body"));
        assertEquals("07:30", body.getString("clock_time"));
        assertTrue(body.getBoolean("on"));

        // DELETE sends its parameters in the query like GET: "1,2" arrives with the comma encoded
        // as %2C.
        Result delete = call("debug/echo", ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, false, new JSONObject().put("cart_ids", "1,2"));
        assertEquals("DELETE", ((JSONObject) delete.payload).getString("method"));
        assertTrue(((JSONObject) delete.payload).getString("query").contains("cart_ids=1%2C2"));
    }

    @Test
    public void sessionGoesOnlyWithAuth() throws Exception {
        Member.getInstance(mContext).sessionId = "some-session";
        Result withAuth = call("debug/echo", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null);
        // With auth the session id set on Member reaches the server; without auth the echoed
        // session_id is absent or JSON null, and isNull accepts both.
        assertEquals("some-session", ((JSONObject) withAuth.payload).getString("session_id"));
        Result withoutAuth = call("debug/echo", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null);
        assertTrue(((JSONObject) withoutAuth.payload).isNull("session_id"));
    }

    @Test
    public void failureGivesCodeAndDetail() throws Exception {
        // A session id the server never issued, so the authenticated request is refused with the
        // code and detail checked below.
        Member.getInstance(mContext).sessionId = "unknown-session";
        Result noLogin = call("user/credit/clock", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null);
        assertFalse(noLogin.success);
        JSONObject error = (JSONObject) noLogin.payload;
        assertEquals("1016", error.getString("code"));
        assertEquals("用户认证失败，请重新登录", error.getString("detail"));

        JSONObject params = new JSONObject().put("mobile", "13900009999").put("sms_code", "x");
        Result wrongCode = call("user/login/mobile", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params);
        assertFalse(wrongCode.success);
        assertEquals("1001", ((JSONObject) wrongCode.payload).getString("code"));
        assertEquals("验证码错误", ((JSONObject) wrongCode.payload).getString("detail"));
    }

    @Test
    public void networkErrorGivesNull() throws Exception {
        // Only a server started by this process can be stopped and restarted here.
        Assume.assumeTrue("the stand-in on port " + PORT + " was not started by this test", server != null);
        server.stop();
        try {
            Result result = call("common/getProvList", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null);
            assertFalse(result.success);
            assertNull(result.payload);
        } finally {
            // Restarted in finally so that a failed assertion still leaves a server on the port
            // for later tests.
            server = StubServer.start(PORT);
        }
    }

    @Test
    public void smsLoginSessionOpensAuthRequests() throws Exception {
        Assume.assumeTrue("the SMS code is read from this process's output", server != null);
        String mobile = "13900008888";
        // The StubServer prints the SMS code to System.out in this process, so output is captured
        // only around the request that triggers it.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make sure the printed line is in the buffer, and decodable, as soon
        // as the request returns.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            assertTrue(call("common/getSmsVerifyCode", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false,
                    new JSONObject().put("mobile", mobile)).success);
        } finally {
            System.setOut(out);
        }
        // Looks for the mobile number followed by ": " and six digits; group 1 is the code.
        Matcher code = Pattern.compile(mobile + ": (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(printed.toString("UTF-8"), code.find());

        JSONObject params = new JSONObject().put("mobile", mobile).put("sms_code", code.group(1));
        Result login = call("user/login/mobile", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params);
        assertTrue(login.success);
        JSONObject data = (JSONObject) login.payload;
        assertEquals(mobile, data.getJSONObject("member").getString("mobile"));
        assertTrue(data.getJSONObject("member").getInt("user_id") > 0);

        // The session id from the login response is what makes the following authenticated request
        // succeed.
        Member.getInstance(mContext).sessionId = data.getString("session_id");
        Result clock = call("user/credit/clock", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null);
        assertTrue(clock.success);
        assertTrue(((JSONObject) clock.payload).has("clock_time"));
    }
}
