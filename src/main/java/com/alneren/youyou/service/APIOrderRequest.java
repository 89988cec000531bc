/*
 * Wraps the order calls on the ICHttpManager singleton: previewing and placing orders, listing and
 * counting them, fetching notices and details, confirming or cancelling them, and getting a signed
 * pay string. Most methods build a small JSONObject holding order_id or paging fields, while the
 * order-creation and school-market calls send a body the caller builds. Ids for single orders go
 * into the path, as in "order/{id}/confirm", and every call here passes true as the flag argument.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIOrderRequest {
    public static void checkMainOrder(Context context, final String order_id, final HttpServiceRequestCallBack callback) {

        // jsonObject starts as null but is created inside the try, and the constructor cannot
        // throw JSONException, so it is never null when request is called.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("order_id", order_id);
        } catch (
                JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/checkMainOrder";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);
    }

    /**
     * 获取手机充值记录
     */

    public static void getMobileOrder(Context context, int page_index, int page_size, final HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            jsonObject.put("page_index", page_index);
            // Unlike orderList and fetchPinOrderList, this method takes the page size from the
            // caller instead of Constants.App.page_size.
            jsonObject.put("page_size", page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/mobileRecharge";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);

    }

    public static void orderPreview(final Context context, final JSONArray shop, int address_id, final HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The caller's shop array is nested unchanged under "shop" in the POST body, next to
            // the numeric address id.
            jsonObject.put("shop", shop);
            jsonObject.put("address_id", address_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/preview";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, jsonObject, callback);
    }

    public static void orderList(Context context, String status, int page_index, final HttpServiceRequestCallBack callback) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // A null status drops the key under org.json, leaving only the two paging fields.
            jsonObject.put("status", status);
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "orders";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);
    }


    public static void fetchOrderNotice(Context context, String status, final HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "order/notice";
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);
    }

    public static void fetchPinOrderList(Context context, int page_index, final HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String requestLink = "pin/orders";
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);
    }

    public static void addOrder(Context context, JSONObject object, HttpServiceRequestCallBack callback) {
        String api_url = "order";
        // This method adds nothing to the caller's object before it is posted.
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, object, callback);
    }

    /**
     * 生成已签名的支付串
     */
    public static void orderSignedPayString(Context context, final String order_id, final HttpServiceRequestCallBack callback) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/signedPayString";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, jsonObject, callback);
    }

    public static void addShopMarketOrder(Context context, JSONObject params, final HttpServiceRequestCallBack callback) {
        // The school-market order and its preview share the "order/schoolMarket" prefix, and both
        // send the caller's body unchanged.
        String requestLink = "order/schoolMarket";
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void orderConfirm(Context context, String order_id, final HttpServiceRequestCallBack callback) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/";
        // For order_id "A1" the path becomes "order/A1/confirm", and the id is also repeated in
        // the body; a null id would put the text "null" into the path through string
        // concatenation.
        ICHttpManager.getInstance().request(context, api_url + order_id + "/confirm", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, jsonObject, callback);
    }

    public static void orderCancel(Context context, String order_id, final HttpServiceRequestCallBack callback) {

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("order_id", order_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "order/";
        // Cancelling is a DELETE on "order/{id}" itself, the same path that orderDetail reads with
        // GET.
        ICHttpManager.getInstance().request(context, api_url + order_id, ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, jsonObject, callback);
    }

    public static void shopMarketOrderPreview(Context context, JSONObject params, HttpServiceRequestCallBack callback) {
        String requestLink = "order/schoolMarket/preview";
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void getOrderTotalNum(Context context, final HttpServiceRequestCallBack callback) {
        ICHttpManager.getInstance().request(context, "order/count",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    public static void orderDetail(Context context, String order_id, final HttpServiceRequestCallBack callback) {
        String api_url = "order/";
        // The id is appended without any encoding, so it goes into the path exactly as given.
        String requestLink = api_url + order_id;
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }

    public static void pinOrderDetail(Context context, String order_id, final HttpServiceRequestCallBack callback) {
        String api_url = "pin/order/";
        String requestLink = api_url + order_id;
        // Pin orders use the separate "pin/order/" prefix, matching the "pin/orders" list that
        // fetchPinOrderList requests.
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }
}
