/*
 * Builds query parameters for the school shopping endpoints and hands each request to the shared
 * ICHttpManager singleton using GET. Most methods read the current school id from the School
 * singleton through the given Context, so School must be set up before these calls. fetchCoupons
 * is the exception and sends only a shop id. Paged calls pair a page index with
 * Constants.App.page_size. The overloads that take a caller's JSONObject add keys to that object
 * instead of copying it. Results come back only through the callback passed in.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.text.TextUtils;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;

import org.json.JSONException;
import org.json.JSONObject;

public class APISchoolBuyRequest {

    /**
     * Sends only school_id, and the category list arrives through callBack.
     */
    public static void schoolBuyCategoryListBySchoolId(Context context, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            // A failed put is only printed, and the request below is still sent with whatever keys
            // were added before the failure.
            e.printStackTrace();
        }
        String url = "schoolBuy/categories";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * Loads the home data for the current school, with school_id as the only parameter.
     */
    public static void home(Context context,ICHttpManager.HttpServiceRequestCallBack httpServiceRequestCallBack){
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolBuy/home";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, httpServiceRequestCallBack);
    }

    /**
     * Sends school_id, page_index and page_size to the same path as
     * schoolBuyCategoryListBySchoolId. With pageIndex 2 the body holds page_index 2 and page_size
     * Constants.App.page_size.
     */
    public static void schoolBuyList(Context context, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("school_id", School.getInstance(context).schoolId);
            requestData.put("page_index", pageIndex);
            requestData.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolBuy/categories";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * requestData must be non-null, since only JSONException is caught. The caller's object keeps
     * the added page_size and school_id after the call, and any values the caller set for those
     * keys are replaced.
     */
    public static void schoolBuyGoodsListByCategoryId(Context context, JSONObject requestData, ICHttpManager.HttpServiceRequestCallBack callBack){
        try {
            requestData.put("page_size", Constants.App.page_size);
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolBuy/schoolBuyGoodsListByCategoryId";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * Uses the same mutation of the caller's object as schoolBuyGoodsListByCategoryId, but targets
     * schoolBuy/goods_list.
     */
    public static void goodsList(Context context, JSONObject requestData, ICHttpManager.HttpServiceRequestCallBack callBack){
        try {
            requestData.put("page_size", Constants.App.page_size);

            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "schoolBuy/goods_list";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }


    /**
     * sort_type must be non-null because equals is called on it. It always goes out as type, and
     * sort_price goes out under sort_type only when sort_type equals
     * Constants.goodProduct.sort_price. city, keyword and shop_id are each skipped when null or
     * empty, and city travels under the key query.
     */
    public static void goodsList(Context context, int pageIndex, String city, String sort_type, String sort_price,String keyword, String shop_id,
                                                  ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject requestData = new JSONObject();

        try {
            requestData.put("page_index", pageIndex);
            requestData.put("type", sort_type);
            if (sort_type.equals(Constants.goodProduct.sort_price)) {
                requestData.put("sort_type", sort_price);
            }
            if (!TextUtils.isEmpty(city)) {
            	 requestData.put("query", city);
            }
            if (!TextUtils.isEmpty(keyword)){
            	 requestData.put("keyword", keyword);
            }
            if (!TextUtils.isEmpty(shop_id)) {
                requestData.put("shop_id", shop_id);
            }
            requestData.put("page_size", Constants.App.page_size);
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "schoolBuy/goods_list";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * Requests a paged goods list for the home path, with the same three parameters as
     * schoolBuyList.
     */
    public static void homeGoodsList(Context context,int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = new JSONObject();
        try {
            requestData.put("page_index", pageIndex);
            requestData.put("page_size", Constants.App.page_size);
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "schoolBuy/home/goods_list";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }
    /**
     * 获取商品详情
     *
     *
     * @param context
     * @param goods_id
     */
    public static void schoolBuyGoodsDetail(Context context, String goods_id, int user_level,int user_id,ICHttpManager.HttpServiceRequestCallBack callBack){
        // entrance carries user_level and entrance_link carries user_id, and each is left out when
        // 0, so passing 0 for both sends only school_id.
        JSONObject re = new JSONObject();
        try {
            re.put("school_id", School.getInstance(context).schoolId);
            if(user_level != 0){
            	re.put("entrance", user_level);
            }
            if(user_id  != 0){
            	re.put("entrance_link", user_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // goods_id is appended to the path unchanged, so goods_id "17" gives schoolBuy/goods/17.
        String url = "schoolBuy/goods/"+goods_id;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, re, callBack);
    }

    /**
     * 获得店铺优惠券
     *
     *
     * @param context
     * @param shopId
     * @param requestCallback
     */
    public static void fetchCoupons(Context context, String shopId, ICHttpManager.HttpServiceRequestCallBack requestCallback) {
        JSONObject rootObject = new JSONObject();
        try {
            // Only shop_id is sent here, with no school id, unlike every other method in this
            // class.
            rootObject.put("shop_id", shopId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "schoolBuy/coupons/";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, rootObject, requestCallback);
    }
}
