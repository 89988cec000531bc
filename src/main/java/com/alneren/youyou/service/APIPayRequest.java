/*
 * Wraps the payment calls on the ICHttpManager singleton: the pay-page config, the red packets
 * offered for an order, the amount after an optional red packet, and the final pay POST. Each
 * method takes the order_id and order_from pair, and optional fields are added only when they are
 * non-empty.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.text.TextUtils;

import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIPayRequest {

    /**
     * 获取支付页面配置
     */
    public static void fetchPayConfig(Context context, int order_from, String order_id, final HttpServiceRequestCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
            params.put("order_from", order_from);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "pay/config";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void fetchRedPackets(Context context, int order_from, String order_id, final HttpServiceRequestCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
            params.put("order_from", order_from);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "pay/red_packets";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void fetchAmount(Context context, int order_from, String order_id, String red_packet_id, final HttpServiceRequestCallBack callback) {
        JSONObject params = new JSONObject();
        try {
            params.put("order_id", order_id);
            params.put("order_from", order_from);
            // TextUtils.isEmpty treats null and "" alike, so when no red packet is chosen the key
            // is absent and the request carries only order_id and order_from.
            if (!TextUtils.isEmpty(red_packet_id))
                params.put("red_packet_id", red_packet_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String api_url = "pay/amount_info";
        ICHttpManager.getInstance().request(context, api_url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callback);
    }

    public static void pay(Context context, String red_packet_id, int order_from, String order_id, int pay_type, boolean use_balance, String verify_code, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("order_from", order_from);
            params.put("order_id", order_id);
            params.put("pay_type", pay_type);
            params.put("use_balance", use_balance);
            // verify_code is checked by hand for null and "", which gives the same result as the
            // TextUtils.isEmpty check used for red_packet_id.
            if (verify_code != null && !verify_code.equals("")) {
                params.put("verify_code", verify_code);
            }
            if (!TextUtils.isEmpty(red_packet_id))
                params.put("red_packet_id", red_packet_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String requestLink = "pay";
        // With no code and no red packet, the body holds only the four required keys: order_from,
        // order_id, pay_type and use_balance, the last sent as a JSON boolean.
        ICHttpManager.getInstance().request(context, requestLink, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }
}
