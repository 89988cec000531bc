package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;

import org.json.JSONException;
import org.json.JSONObject;

public class APIInfoCenter {


    /**
     * Sends the page index, the school id from the School singleton and the fixed page size as GET
     * parameters to ApiInfoCenter/jobList.
     */
    public static void jobList(Context context, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("page_index", pageIndex);
            params.put("school_id", School.getInstance(context).schoolId);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            // A JSONException is only printed, and the request below is still sent with whatever
            // parameters were already put.
            e.printStackTrace();
        }
        ICHttpManager.getInstance(context).request("ApiInfoCenter/jobList",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callback);
    }
}
