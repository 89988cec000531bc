/*
 * Request builders for the game endpoints. Each is a GET through the shared ICHttpManager with
 * true as the fourth argument. ads adds the school id from the School singleton, gameList sends
 * paging, and reqCode forwards a caller-built parameter object unchanged.
 */
package com.alneren.youyou.service;

import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_GET;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIGameRequest {

    public static void ads(Context activity, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "ApiGame/ads";
        JSONObject p = new JSONObject();
        try {
            // School.getInstance loads the stored school on first use. If none is chosen, as after
            // removeSchool, the id sent is 0.
            p.put("school_id", School.getInstance(activity).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
    }

    public static void gameList(Context activity, int pageIndex, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "ApiGame/gameList";
        JSONObject p = new JSONObject();
        try {
            // Paging uses the shared Constants.App.page_size with the caller's page index. Page
            // numbering is whatever the caller passes in.
            p.put("page_size", Constants.App.page_size);
            p.put("page_index", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
    }

    public static void reqCode(Context activity, JSONObject p, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "ApiGame/reqCode";


        // The caller's object is sent unchanged as the GET parameters; no school id or paging is
        // added here.
        ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
    }
}
