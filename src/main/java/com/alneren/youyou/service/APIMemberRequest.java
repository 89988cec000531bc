/*
 * Wraps the user-account calls: reading and deleting the account, logging in by password or
 * mobile, binding and unbinding a mobile number or a platform account, and binding other accounts
 * from JSON the caller builds. Each method fills a JSONObject, or passes null or the caller's
 * object unchanged, and hands it to ICHttpManager.getInstance().request with a fixed path and HTTP
 * method, so results reach the caller only through the callback. Several calls read stored state
 * at call time: the user id, mobile and current open id from Member.getInstance(context), the
 * school id from School.getInstance(context), and a device id from StringUtil.getDeviceId.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.text.TextUtils;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;
import com.alneren.youyou.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMemberRequest {

    public static void getMemberInfo(final Context context, final HttpServiceRequestCallBack callback) {

        String api_url = "user";

        // No parameters are sent; null is passed as the params object.
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    //用户注销
    public static void getZhuxiao(final Context context, final HttpServiceRequestCallBack callback) {

        String api_url = "user/delete";

        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_DELETE, true, null, callback);
    }

    public static void bindUuhui(final Context context, JSONObject params, final HttpServiceRequestCallBack callback) {

        String api_url = "user/bindUuhui";

        // The caller builds the whole body, so this method adds no school, user or device fields
        // of its own.
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }


    public static void login(final Context context, int source, final String oid, final String password, String mobile, String sms_code, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("source", source);
            // The oid argument is sent under the key "username".
            params.put("username", oid);
            params.put("password", password);
            params.put("school_id", School.getInstance(context).schoolId);
            // The mobile and SMS code go in only as a pair: if either is null or empty, neither is
            // sent, so a mobile number with an empty code posts just source, username, password
            // and school_id.
            if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(sms_code)) {
                params.put("mobile", mobile);
                params.put("sms_code", sms_code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/login";

        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, false, params, callback);
    }

    public static void loginWithMobile(final Context context, JSONObject params, HttpServiceRequestCallBack callback) {
        // Like login, this passes false as the flag argument, but here the caller supplies the
        // entire body, including any school id.
        String requestLink = "user/login/mobile";

        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_POST, false, params, callback);
    }

    public static void bindMobile(final Context context, String mobile, String verify_code, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            // The user id comes from the Member singleton rather than from the caller, so this
            // call acts on whichever member is currently stored.
            params.put("user_id", Member.getInstance(context).userId);
            params.put("mobile", mobile);
            params.put("verify_code", verify_code);
            // The type Constants.App.android and a device id from StringUtil.getDeviceId are sent
            // in each of the five mobile and platform binding calls in this class.
            params.put("type", Constants.App.android);
            params.put("device_id", StringUtil.getDeviceId(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/bindMobile";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void unbindMobile(final Context context, String verify_code, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", Member.getInstance(context).userId);
            // The number being unbound is the stored one, so the caller supplies only the
            // verification code.
            params.put("mobile", Member.getInstance(context).mobile);
            params.put("verify_code", verify_code);
            params.put("type", Constants.App.android);
            params.put("device_id", StringUtil.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/unbindMobile";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void phoneAuth(final Context context, String verify_code, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            // phoneAuth sends no mobile or user id; the body holds only the code, the type and the
            // device id.
            params.put("verify_code", verify_code);
            params.put("type", Constants.App.android);
            params.put("device_id", StringUtil.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/phoneAuth";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void unbindPlatform(final Context context, String open_id, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("type", Constants.App.android);
            params.put("open_id", open_id);
            // Both the platform id to remove and the member's current open id are sent, the latter
            // read from the Member singleton.
            params.put("current_open_id", Member.getInstance(context).currentOpenId);
            params.put("device_id", StringUtil.getDeviceId(context));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/unbindPlatform";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void bindPlatform(final Context context, String open_id, String psw, int source, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("type", Constants.App.android);
            params.put("open_id", open_id);
            params.put("password", psw);
            params.put("source", source);
            params.put("device_id", StringUtil.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "user/bindPlatform";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void bindPynoo(final Context context, JSONObject params, final HttpServiceRequestCallBack callback) {

        String api_url = "user/bindPynoo";

        // As with bindUuhui, the body comes entirely from the caller.
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }
}
