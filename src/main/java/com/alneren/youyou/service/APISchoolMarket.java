/*
 * Builds requests for a school market's shops, shop info, goods and categories, and sends each one
 * as a GET through the ICHttpManager singleton. Every method reads the school id from the School
 * singleton via the Context and puts it in the JSON body, so the school must be known first. The
 * goods query also asks the Member singleton whether a user is logged in. Replies are delivered
 * only through the supplied callback.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class APISchoolMarket {
    public static void fetchShopList(Context context, ICHttpManager.HttpServiceRequestCallBack httpServiceRequestCallBack){
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "schoolMarket/shops";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, httpServiceRequestCallBack);
    }

    /**
     * shop_id travels in the body, not in the path, alongside school_id.
     */
    public static void schoolMarketInfo(Context context, int shop_id, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject re = new JSONObject();

        try {
            re.put("school_id", School.getInstance(context).schoolId);
            re.put("shop_id", shop_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolMarket";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, re, callBack);
    }

    public static void schoolMarketGoodsByCategoryId(Context context,
                                                     int shop_id,
                                                     int page_index,
                                                     int category_id, int sort_type, int order_type, String keyword,
                                                     ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
            requestData.put("page_index", page_index);
            // This uses Constants.PageSize, not the Constants.App.page_size that the school buy
            // lists use.
            requestData.put("page_size", Constants.PageSize);
            requestData.put("shop_id", shop_id);
            // user_id is added only when Member reports a login, so a logged-out user sends the
            // same query without it.
            if (Member.getInstance(context).isLogin()) {
                requestData.put("user_id", Member.getInstance(context).userId);
            }
            // A sort_type of 1 forces order_type to 2 whatever the caller passed. For example,
            // sort_type 1 with order_type 1 sends order_type 2, while sort_type 3 with order_type
            // 1 keeps 1.
            if (sort_type == 1) {
                order_type = 2;
            }
            requestData.put("order_type", order_type);
            requestData.put("sort_type", sort_type);
            // A category_id of 0 leaves the category key out of the request.
            if(category_id!=0){
            	requestData.put("category_id", category_id);
            }
            // The keyword is skipped whenever StringUtil.isEmpty reports it empty.
            if (!StringUtil.isEmpty(keyword)){
            	 requestData.put("keyword", keyword);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "schoolMarket/goodsList";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * Sends school_id and shop_id to schoolMarket/catetories, so the result is scoped to one shop
     * of the current school.
     */
    public static void schoolMarketCatetoriesById(Context context,
                                                     int shop_id,
                                                  ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
            requestData.put("shop_id", shop_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolMarket/catetories";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }
}
