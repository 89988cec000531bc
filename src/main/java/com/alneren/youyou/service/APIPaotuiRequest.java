/*
 * Wraps the task calls under "paotui" on the ICHttpManager singleton: creating, cancelling,
 * listing and viewing tasks, taking and releasing one, marking it done, rating it, paying for it
 * and reading statistics. Task ids go into the path, and the same "paotui/{id}/occupy" path is
 * used with POST to take a task and with DELETE to release it. The paged lists use
 * Constants.PageSize; tasksOccupy and tasksPost add the school id from
 * School.getInstance(context), while paotuiList sends a location and passes the member's login
 * state as the flag argument, where every other call passes true.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPaotuiRequest {

    public static void fetchPayStr(Context context, int task_id, final HttpServiceRequestCallBack callback) {

        // For task 7 the path is "paotui/7/pay_string", fetched with GET and no parameters.
        String api_url = "paotui/" + task_id + "/pay_string";

        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    //还有未完成的任务数
    public static void unfinishCount(Context context, final HttpServiceRequestCallBack callback) {

        String api_url = "paotui/unfinishCount/";
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    public static void createPaoTui(Context context, JSONObject params, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui";
        // The body comes entirely from the caller; nothing, not even the school id, is added here.
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void cancelPaoTui(Context context, int task_id, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui/";
        // Cancelling deletes the task resource itself at "paotui/{id}", the same path tasksDetails
        // reads with GET.
        ICHttpManager.getInstance().request(context, api_url + task_id, HttpMethod.HTTP_METHOD_DELETE, true, null, callback);
    }

    //任务列表-已接   取消接单
    public static void freePaoTui(Context context, int task_id, final HttpServiceRequestCallBack callback) {

        String api_url = "paotui/";
        // This is the same DELETE on "paotui/{id}/occupy" that unOccupy makes, keyed here by
        // task_id.
        ICHttpManager.getInstance().request(context, api_url + task_id + "/occupy", HttpMethod.HTTP_METHOD_DELETE, true, null, callback);
    }

    public static void tasksDetails(Context context, int task_id, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui/";
        ICHttpManager.getInstance().request(context, api_url + task_id, HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    public static void tasksOccupy(Context context, int pageIndex, final HttpServiceRequestCallBack callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.PageSize);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "paotui/occupyList", HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void occupy(Context context, int id, final HttpServiceRequestCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            // Taking a task POSTs the current school id as the only body field.
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api_url = "paotui/";
        ICHttpManager.getInstance().request(context, api_url + id + "/occupy", HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void unOccupy(Context context, int task_id, int id, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui/";
        ICHttpManager.getInstance().request(context, api_url + id + "/occupy", HttpMethod.HTTP_METHOD_DELETE, true, null, callback);
    }


    public static void done(Context context, int task_id, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui/";
        ICHttpManager.getInstance().request(context, api_url + task_id + "/done", HttpMethod.HTTP_METHOD_POST, true, null, callback);
    }

    /**
     * 跑腿-我的发布列表
     */
    public static void tasksPost(Context context, int pageIndex, final HttpServiceRequestCallBack callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.PageSize);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "paotui/createdList", HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void paotuiList(Context context, int pageindex, double lat, double lon, HttpServiceRequestCallBack callback) {

        JSONObject params = null;
        try {
            params = new JSONObject();
            // put(String, double) rejects NaN and infinite values with a JSONException, so if lat
            // is NaN the catch prints the error and params is sent holding none of the four
            // fields.
            params.put("lat", lat);
            params.put("lon", lon);
            params.put("page_index", pageindex);
            params.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The login state is read at call time, so the same list can be requested before sign-in
        // with a false flag and after it with true.
        boolean isLogin = Member.getInstance(context).isLogin();

        ICHttpManager.getInstance().request(context, "paotui/list", HttpMethod.HTTP_METHOD_GET, isLogin, params, callback);
    }

    public static void rank(Context context, int task_id, int score, String comment, HttpServiceRequestCallBack callback) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("score", score);
            // comment must be non-null, because equals is called on it and a NullPointerException
            // is not caught by the JSONException handler; an empty string leaves the key out, so a
            // score of 5 with "" posts only {"score":5}.
            if (!comment.equals(""))
                params.put("comment", comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api_url = "paotui/";
        ICHttpManager.getInstance().request(context, api_url + task_id + "/rank", HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void statistics(final Context context, int user_id, final HttpServiceRequestCallBack callback) {
        String api_url = "paotui/statistics";
        JSONObject params = new JSONObject();
        try {
            // The user id is supplied by the caller rather than read from the Member singleton, so
            // statistics can be requested for any user id the caller passes.
            params.put("user_id", user_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, api_url, HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }
}
