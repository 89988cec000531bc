/*
 * Builds the request parameters for three hot-goods calls and hands each one to the ICHttpManager
 * singleton as a GET on an "ApiHot/..." path, with the response going to the caller's callback.
 * The two list calls page with page_index plus a fixed page size, and two of the three calls add
 * the school id read from School.getInstance(context) at call time.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHotRequest {
    /**
     * The page size is Constants.App.page_size, as in hotBrands.
     */
    public static void hots(final Context context, String brandId, int page_index, final HttpServiceRequestCallBack callback) {

        // If put throws, the exception is only printed and the request is still sent with whatever
        // keys were added before the failure; every method in these files follows this pattern.
        JSONObject params = new JSONObject();
        try {
            params.put("page_index", page_index);
            params.put("page_size", Constants.App.page_size);
            // Under org.json, putting a null value removes the key, so a null brandId sends only
            // the two paging fields.
            params.put("brand_id", brandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "ApiHot/hots";
        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_GET, false, params, callback);
    }

    public static void hotDetail(final Context context, String goodsId, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("goods_id", goodsId);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "ApiHot/hotDetail";
        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void hotBrands(final Context context, int page_index, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("page_index", page_index);
            params.put("page_size", Constants.App.page_size);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "ApiHot/hotBrands";
        ICHttpManager.getInstance().request(context, requestLink, HttpMethod.HTTP_METHOD_GET, false, params, callback);
    }
}
