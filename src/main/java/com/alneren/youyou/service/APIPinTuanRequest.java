/*
 * Builds the request parameters for the group-buy (pin) endpoints and passes each request to the
 * shared ICHttpManager instance, together with the caller's callback. The methods cover listing
 * group-buy goods, reading a group order or a goods detail, previewing an order and placing an
 * order. Login state comes from Member and the school id comes from School, and both are read at
 * call time; the class keeps no state of its own. If a JSONException is thrown, its trace is
 * printed and the request is still sent with whatever keys were added before the failure.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团的服务请求
 */
public class APIPinTuanRequest
{
    public static void fetchPinTuanList(Context context, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.PageSize);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        // The page size here is the shared Constants.PageSize, so the server decides how many
        // pages there are for that fixed size.
        ICHttpManager.getInstance().request(context, "pin/goods_list", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack); //pin/goods_list
    }

    /**
     * user_id is added only when Member reports a login, so an anonymous caller sends only
     * order_id. Unlike the other calls in this class, this one passes false as the fourth argument
     * of request.
     */
    public static void fetchPinInfo(Context context, String orderID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("order_id", orderID);
            if(Member.getInstance(context).isLogin())
               params.put("user_id", Member.getInstance(context).userId);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "pin/info", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);

    }

    /**
     * goodsId goes into the path, not the parameters. When no one is logged in, params is an empty
     * JSONObject rather than null.
     */
    public static void fetchPinDetail(Context context, int goodsId, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            if(Member.getInstance(context).isLogin())
                params.put("user_id", Member.getInstance(context).userId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "pin/goods/" + goodsId, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }


    /**
     * neW is sent as the integer type, 1 when true and 0 when false. parent_order_id is left out
     * when parentOrderid is null, so a preview without a parent order still works.
     */
    public static void pinOrderPreview(Context context, JSONObject pinGoods, boolean neW, int addressId,  String parentOrderid, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("goods", pinGoods);
            params.put("address_id", addressId);
            params.put("type", neW ? 1 : 0);
            // school_id comes from the School singleton, not from a parameter. Only the preview
            // sends it; addPinOrder does not.
            params.put("school_id", School.getInstance(context).schoolId);
            if(parentOrderid != null)
                params.put("parent_order_id", parentOrderid);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "pin/order/preview", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack); //pin/order/preview
    }


    /**
     * This takes the same goods, address, type and parent-order inputs as pinOrderPreview, adds
     * memo and leaves out school_id. Callers that keep the two consistent should pass the same
     * pinGoods, neW and parentOrderid to both.
     */
    public static void addPinOrder(Context context, int addressId, JSONObject pinGoods, String memo,  boolean neW, String parentOrderid, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("goods", pinGoods);
            params.put("memo", memo);
            params.put("address_id", addressId);
            params.put("type", neW ? 1 : 0);
            if(parentOrderid != null)
                params.put("parent_order_id", parentOrderid);

        } catch (JSONException e)
        {
            e.printStackTrace();
        }
       ICHttpManager.getInstance().request(context, "pin/order", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }

}
