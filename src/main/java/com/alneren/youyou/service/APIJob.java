/*
 * Sends the job-board calls through the ICHttpManager singleton: jobList GETs one page of jobs on
 * "job/jobs", and addJob POSTs a new posting to "job". Both read the school id from
 * School.getInstance(context) when called, so they follow whichever school is stored at that
 * moment.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIJob {
    /**
     * A page size of Constants.App.page_size and a type of 0 are always sent, so callers cannot
     * ask for another type through this method.
     */
    public static void jobList(final Context context, int page_index, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("page_index", page_index);
            params.put("school_id", School.getInstance(context).schoolId);
            params.put("page_size", Constants.App.page_size);
            // The type is always the number 0 here, so callers of this method cannot ask for
            // another type.
            params.put("type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "job/jobs";
        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_GET, false, params, callback);
    }

    public static void addJob(final Context context, String companyName, String salary, String title, String content, String type, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("school_id", School.getInstance(context).schoolId);
            params.put("company_name", companyName);
            params.put("salary", salary);
            params.put("title", title);
            params.put("content", content);
            // Here the type arrives as a String and is sent as a JSON string, whereas jobList
            // sends the number 0.
            params.put("type", type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "job";
        // Any argument the caller leaves null is dropped from the body, because org.json removes a
        // key whose value is null.
        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }
}
