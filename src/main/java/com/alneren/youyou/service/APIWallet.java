/*
 * Wraps the wallet endpoints: paged bill records, wallet info, phone binding, a bank-card
 * withdrawal, withdrawForAlipay, a fee lookup and the list of withdrawal ways. Each method builds
 * a JSON body where needed and passes it to the ICHttpManager singleton with the caller's
 * callback. Reads use GET; binding and both withdrawals use POST. All calls pass true as the
 * fourth argument.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method is static and independent of the others.
 */
public class APIWallet {
    /**
     * 获取账单记录
     *
     * @param context
     * @param page_index   当前页
     * @param callback
     */
    public static void records(Context context, int page_index, ICHttpManager.HttpServiceRequestCallBack callback){
        // Paging uses Constants.PageSize, the same constant APITeacherRequest uses.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "wallet/records",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * 获取钱包信息
     * @param context
     * @param callback
     */
    public static void wallet(Context context, ICHttpManager.HttpServiceRequestCallBack callback){
        // Wallet info needs no parameters, so the body is null.
        ICHttpManager.getInstance().request(context,
                "wallet",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }


    /**
     * 绑定手机
     * @param context
     * @param mobile
     * @param verify_code
     * @param real_name
     * @param callback
     */
    public static void bind(Context context,
                            String mobile,
                            String verify_code,
                            String real_name, ICHttpManager.HttpServiceRequestCallBack callback){

        // The mobile number, real name and verification code travel together in one POST body. A
        // JSONException only logs, and the request is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", mobile);
            jsonObject.put("real_name", real_name);
            jsonObject.put("verify_code", verify_code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "wallet/bind",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    /**
     * 提现
     * @param context
     * @param bank_card_number  银行卡号
     * @param bank_city_id
     * @param bank_id
     * @param bank_open_name
     * @param callback
     */
    public static void withdraw(Context context,
                                String bank_card_number,
                                String bank_city_id,
                                String bank_id,
                                String bank_open_name,
                                ICHttpManager.HttpServiceRequestCallBack callback){
        // All four bank fields are sent as strings, including the city id and the bank id.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bank_card_number", bank_card_number);
            jsonObject.put("bank_city_id", bank_city_id);
            jsonObject.put("bank_id", bank_id);
            jsonObject.put("bank_open_name", bank_open_name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "wallet/withdraw",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    /**
     * 提现(支付宝)
     * @param context
     * @param account
     * @param callback
     */
    public static void withdrawForAlipay(Context context,
                                         String account, ICHttpManager.HttpServiceRequestCallBack callback){
        // Only the account is sent, and it goes to its own path, separate from the bank-card
        // withdraw.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "wallet/withdrawForAlipay",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    /**
     * 获取费用信息
     * @param context
     * @param way_type  为0时不发送
     * @param callback
     */
    public static void fee(Context context,
                           int way_type,
                           ICHttpManager.HttpServiceRequestCallBack callback){
        JSONObject jsonObject = new JSONObject();
        // When way_type is 0 the body stays an empty object rather than null, so the request still
        // carries a body, just with no keys.
        if(way_type != 0){
            try {
                jsonObject.put("way_type", way_type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }



        ICHttpManager.getInstance().request(context,
                "wallet/fee",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * Takes no parameters and sends a null body.
     */
    public static void withdrawWays(Context context,  ICHttpManager.HttpServiceRequestCallBack callback){
        ICHttpManager.getInstance().request(context,
                "wallet/withdrawWays",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }

}
