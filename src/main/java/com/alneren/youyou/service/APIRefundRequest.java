/*
 * Builds the refund and exchange requests and sends them through the ICHttpManager singleton with
 * the caller's callback. The methods fetch an order's refundable items, submit a refund
 * application, list refunds page by page and post return-shipping details. Two of the methods
 * forward a parameter object that the caller has already built.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退换货相关的Service
 */
public class APIRefundRequest {

    /**
     * Only the order id is sent; the refundable items come back through the callback.
     */
    public static void refundOrderItems(Context context, String orderID, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", orderID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "order/refund/items", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * The caller builds the whole application body; it is posted unchanged to order/refund.
     */
    public static void refundApply(Context context, JSONObject params, ICHttpManager.HttpServiceRequestCallBack callBack) {
        ICHttpManager.getInstance().request(context, "order/refund", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }


    /**
     * Page size is Constants.App.page_size. status is passed through as given.
     */
    public static void refundOrders(Context context, int status, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "order/refunds", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * The caller's shipping details are posted unchanged to order/refund/express.
     */
    public static void refundShipInfo(Context context, JSONObject params, ICHttpManager.HttpServiceRequestCallBack callBack) {
        ICHttpManager.getInstance().request(context, "order/refund/express", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }
}
