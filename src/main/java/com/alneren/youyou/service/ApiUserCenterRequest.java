/*
 * Wraps the user-centre endpoints: push token registration and removal, batch user lookup,
 * check-in, addresses, profile editing, the reminder clock, credit records, QR code handling,
 * coupons and red packets. Each method builds a path and, where needed, a JSON body, then passes
 * both to the ICHttpManager singleton with the caller's callback. The address methods branch on a
 * type string: "1" sends the school id read from the School singleton, and other types send region
 * ids or nothing. getBatchUserInfo is the only call here that passes false as the fourth argument
 * to request.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.text.TextUtils;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.user.Address;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. Besides ICHttpManager, the only state read is the School singleton's schoolId.
 */
public class ApiUserCenterRequest {
    /**
     * 设置友盟推送token
     *
     * @param context
     * @param deviceToken
     * @param callback
     */
    public static void setUmengPush(Context context, String deviceToken, ICHttpManager.HttpServiceRequestCallBack callback) {
        // Registration and removal share the user/umeng_push path and differ only by method: POST
        // here, DELETE in deleteUmengPush.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("device_token", deviceToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/umeng_push",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    /**
     * 取消友盟推送
     *
     * @param context
     * @param callback
     */
    public static void deleteUmengPush(Context context, ICHttpManager.HttpServiceRequestCallBack callback) {
        ICHttpManager.getInstance().request(context,
                "user/umeng_push",
                ICHttpManager.HttpMethod.HTTP_METHOD_DELETE,
                true,
                null,
                callback);
    }

    /**
     * 批量获取用户信息
     *
     * @param context
     * @param user_ids  用户ID集合
     * @param callback
     */
    public static void getBatchUserInfo(Context context, List<String> user_ids, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The ids are joined into one comma-separated string, e.g. ["3","8"] becomes "3,8"; an
            // empty list gives an empty string.
            jsonObject.put("user_ids", TextUtils.join(",", user_ids));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // This is the only call in this class that passes false as the fourth argument.
        ICHttpManager.getInstance().request(context,
                "user/batch",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                jsonObject,
                callback);
    }


    /**
     * 签到
     *
     * @param context
     * @param callback
     */

    public static void checkin(Context context, ICHttpManager.HttpServiceRequestCallBack callback) {
        ICHttpManager.getInstance().request(context,
                "user/checkin",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }


    /**
     * 获取签到信息
     *
     * @param context
     * @param month    月
     * @param year     年
     * @param callback
     */
    public static void getCheckinInfo(Context context, int year, int month, ICHttpManager.HttpServiceRequestCallBack callback) {
        // Year comes before month in the parameter list. Both go into the body unchanged with no
        // range check.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("year", year);
            jsonObject.put("month", month);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/getCheckinInfo",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }

    public static void fetchCheckinPreview(Context context, ICHttpManager.HttpServiceRequestCallBack callback) {
        ICHttpManager.getInstance().request(context,
                "user/checkin/preview",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }

    /**
     * 获取地址列表
     *
     * @param context
     * @param type     类型 (1:学校)
     * @param callback
     */
    public static void addresses(Context context, String type, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;
        // type must not be null, because equals is called on it. Only "1" builds a body with
        // school_id; any other value sends a null body.
        if (type.equals("1")) {
            jsonObject = new JSONObject();
            try {
                jsonObject.put("school_id", School.getInstance(context).schoolId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        ICHttpManager.getInstance().request(context,
                "user/address/addresses",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }

    /**
     * 分页获取地址列表
     *
     * @param pageIndex 已取到的条数（偏移），加载更多时从这里接着取
     */
    public static void addresses(Context context, String type, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callback) {
        // Unlike the overload above, the body is always created, so a non-school type still sends
        // page_index. No page_size is sent here, unlike the other paged calls.
        JSONObject jsonObject = new JSONObject();
        try {
            if (type.equals("1")) {
                jsonObject.put("school_id", School.getInstance(context).schoolId);
            }
            jsonObject.put("page_index", pageIndex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/address/addresses",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * 添加地址
     *
     * @param context
     * @param address
     * @param type     类型 (1:学校)
     * @param callback
     */
    public static void addAddress(Context context, Address address, String type, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", address.getName());
            jsonObject.put("mobile", address.getMobile());
            jsonObject.put("address", address.getAddress());

            // A school address carries the school id instead of the province, city and area ids.
            // Any type other than "1" sends those three region ids from the Address, and the
            // school id is not sent.
            if (type.equals("1")) {
                jsonObject.put("school_id", School.getInstance(context).schoolId);
            } else {
                jsonObject.put("province_id", address.getProvince_id());
                jsonObject.put("city_id", address.getCity_id());
                jsonObject.put("area_id", address.getArea_id());
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "user/address",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }


    /**
     * 编辑地址
     *
     * @param context
     * @param address
     * @param type     类型 (1:学校)
     * @param callback
     */
    public static void editAddress(Context context, Address address, String type, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", address.getName());
            jsonObject.put("mobile", address.getMobile());
            jsonObject.put("address", address.getAddress());
            if (type.equals("1")) {
                jsonObject.put("school_id", School.getInstance(context).schoolId);
            } else {
                jsonObject.put("province_id", address.getProvince_id());
                jsonObject.put("city_id", address.getCity_id());
                jsonObject.put("area_id", address.getArea_id());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The address id is part of the path and the update goes out as a PUT. The body is built
        // with the same type branch as addAddress.
        ICHttpManager.getInstance().request(context,
                "user/address/" + address.getAddress_id(),
                ICHttpManager.HttpMethod.HTTP_METHOD_PUT,
                true,
                jsonObject,
                callback);

    }

    public static void deleteAddress(Context context, int address_id, String address_type, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", address_id);
            jsonObject.put("address_type", address_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // address_id appears both in the path and in the body of the DELETE.
        ICHttpManager.getInstance().request(context,
                "user/address/" + address_id,
                ICHttpManager.HttpMethod.HTTP_METHOD_DELETE,
                true,
                jsonObject,
                callback);
    }

    /**
     * 设置默认地址
     *
     * @param context
     * @param address_id   地址ID
     * @param address_type 地址类型
     * @param callback
     */
    public static void defaultAddress(Context context, int address_id, String address_type, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("address_id", address_id);
            jsonObject.put("address_type", address_type);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The default flag is set by POSTing the id and type to a fixed path, not to the address's
        // own path.
        ICHttpManager.getInstance().request(context,
                "user/address/default",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }


    /**
     * 编辑资料
     *
     * @param context
     * @param jsonObject
     * @param callback
     */
    public static void editUserInfo(Context context, JSONObject jsonObject, ICHttpManager.HttpServiceRequestCallBack callback) {
        // POSTs the caller's JSONObject unchanged to user, so the caller chooses which profile
        // fields to send.
        ICHttpManager.getInstance().request(context,
                "user",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    public static void fetchClockRemine(Context context, ICHttpManager.HttpServiceRequestCallBack callback) {
        // Reads the reminder setting with a GET on the same path that setClockRemine POSTs to.
        ICHttpManager.getInstance().request(context,
                "user/credit/clock",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }

    public static void setClockRemine(Context context, String clock_time, boolean on, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // clock_time is sent as the given string and on as a JSON boolean.
            jsonObject.put("clock_time", clock_time);
            jsonObject.put("on", on);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/credit/clock",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);

    }

    public static void fetchCreditDetail(Context context, int page_index, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Paging uses Constants.App.page_size, as the coupon and red packet lists do.
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "user/credit/records",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    public static void qrCodeOperation(Context context, String qrcode, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The scanned QR text is forwarded as is in a POST body.
            jsonObject.put("qrcode", qrcode);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/qrcodeOperation",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }
//user/coupon

    public static void getCoupon(Context context, int coupon_id, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Claims one coupon by POSTing its id to user/coupon. The list of owned coupons uses
            // GET on the plural path user/coupons.
            jsonObject.put("coupon_id", coupon_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "user/coupon",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                callback);
    }

    public static void fetchMyCoupons(Context context, int page_index, ICHttpManager.HttpServiceRequestCallBack callback) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/coupons",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }

    public static void fetchRedPackets(Context context, int page_index, ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "user/red_packets",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    public static void fetchCouponNum(Context context, ICHttpManager.HttpServiceRequestCallBack callback) {

        // The coupon count needs no parameters and sends a null body.
        ICHttpManager.getInstance().request(context,
                "user/coupon_count",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                callback);
    }

}
