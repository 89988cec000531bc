/*
 * Request builders for the home screen and column endpoints. Most fill a JSONObject with the
 * school id from the School singleton, then call the shared ICHttpManager. Every call passes false
 * as the fourth argument except columnReserveFromAddress, which passes true. Only the two reserve
 * calls use POST.
 */
package com.alneren.youyou.service;

import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_GET;
import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_POST;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Address;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIHomeRequest {

    /**
     * 获取首页的内容
     *
     * @param mActivity
     * @param cb
     */

    public static void fetchHome(Context mActivity, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "home";
        JSONObject p = null;
        try {
            p = new JSONObject();
            // The school id is read from the shared School, so it reflects the last saveSchool or
            // removeSchool call, or 0 if no school is set.
            p.put("school_id", School.getInstance(mActivity).schoolId);

            // user_id is added only when Member reports a logged-in user, so a guest request
            // carries school_id alone.
            if (Member.getInstance(mActivity).isLogin())
                p.put("user_id", Member.getInstance(mActivity).userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(mActivity, api, m, false, p, cb);
    }

    /**
     * 获取首页顶部菜单的入口内容
     *
     * @param mActivity
     * @param cb
     */
    public static void fetchHomeMenus(Context mActivity, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "home/menus";
        JSONObject p = null;

        // The menu call sends no parameters, not even the school id.
        ICHttpManager.getInstance().request(mActivity, api, m, false, p, cb);
    }

    /**
     * 首页头部的广告
     *
     * @param mActivity
     * @param cb
     */
    public static void ads(Context mActivity, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "ApiHome/ads";
        JSONObject p = new JSONObject();
        try {
            // Mirrors APIGameRequest.ads, but with the ApiHome path and false instead of true as
            // the fourth request argument.
            p.put("school_id", School.getInstance(mActivity).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(mActivity, api, m, false, p, cb);
    }

    /**
     * columns 接口
     *
     * @param mActivity
     * @param pageindex;
     * @param cb
     */
    public static void columns(Context mActivity, int pageindex, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_GET;
        String api = "column/columns";
        JSONObject p = new JSONObject();
        try {
            // The page size here is Constants.App.page_size.
            p.put("page_size", Constants.App.page_size);
            // The school id is sent with each page, next to the caller's pageindex.
            p.put("school_id", School.getInstance(mActivity).schoolId);
            p.put("page_index", pageindex);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(mActivity, api, m, false, p, cb);
    }

    /**
     * columnReserve 预定的接口
     *
     * @param mActivity
     * @param cb
     */
    public static void columnReserve(Context mActivity, Address address, int column_id, HttpServiceRequestCallBack cb) {
        // Copies the delivery fields one by one from the Address. address must not be null: its
        // getters run inside a try that catches only JSONException, so a null would throw before
        // the request is sent.
        HttpMethod m = HTTP_METHOD_POST;
        String api = "column/reserve";
        JSONObject p = new JSONObject();
        try {
            p.put("school_id", School.getInstance(mActivity).schoolId);
            p.put("column_id", column_id);
            p.put("province_id", address.getProvince_id());
            p.put("city_id", address.getCity_id());
            p.put("area_id", address.getArea_id());
            p.put("address", address.getAddress());
            p.put("name", address.getName());
            p.put("mobile", address.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(mActivity, api, m, false, p, cb);
    }

    /**
     * Sends the same fields as columnReserve, but to ApiHome/columnReserveFromAddress and with
     * true as the fourth request argument. The two methods differ only in path and that flag.
     */
    public static void columnReserveFromAddress(Context mActivity, Address address, int column_id, HttpServiceRequestCallBack cb) {
        HttpMethod m = HTTP_METHOD_POST;
        String api = "ApiHome/columnReserveFromAddress";
        JSONObject p = new JSONObject();
        try {
            p.put("school_id", School.getInstance(mActivity).schoolId);
            p.put("column_id", column_id);
            p.put("province_id", address.getProvince_id());
            p.put("city_id", address.getCity_id());
            p.put("area_id", address.getArea_id());
            p.put("address", address.getAddress());
            p.put("name", address.getName());
            p.put("mobile", address.getMobile());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is the only call in this class that passes true here; every other home request
        // passes false.
        ICHttpManager.getInstance().request(mActivity, api, m, true, p, cb);
    }

}
