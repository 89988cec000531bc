/*
 * Wraps the recommendation endpoints: a paged list of recommenders, a paged list for one
 * recommender, a like action on a goods item, and two goods queries. Each method builds its path
 * and, where needed, a JSON body, then hands both to the ICHttpManager singleton with the caller's
 * callback. Every call passes true as the fourth argument. The single-goods query also reads the
 * current school id from the School singleton.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 名师推荐
 */
public class APITeacherRequest {
    /**
     * 获取推荐人列表
     * @param context
     * @param page_index 当前页
     * @param callback
     */
    public static void recommends(Context context,
                                  int page_index,
                                  ICHttpManager.HttpServiceRequestCallBack callback) {
        // Paging uses Constants.PageSize, not the Constants.App.page_size used by the tao and
        // user-centre lists.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "recommends",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * 获取推荐列表
     * @param context
     * @param recommend_id   推荐人ID
     * @param page_index    页码
     * @param callback
     */
    public static void recommend(Context context,
                                 int recommend_id,
                                 int page_index,
                                 ICHttpManager.HttpServiceRequestCallBack callback) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The recommender id is appended directly, e.g. 12 gives recommend/12, while the paging
        // fields go in the body.
        String path = "recommend/" + recommend_id;
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * 给商品点赞
     * @param context
     * @param goods_id
     * @param callBack
     */
    public static void goodsLike(Context context, String goods_id, ICHttpManager.HttpServiceRequestCallBack callBack){
        // The goods id is concatenated as given. Because this is string concatenation, a null id
        // becomes the text "null" in the path instead of throwing.
        String path = "recommend/goods/" + goods_id + "/like";
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                null,
                callBack);
    }

    /**
     * 商品信息
     * @param context
     * @param jsonObject
     * @param callback
     */
    public static void goods(Context context, JSONObject jsonObject, ICHttpManager.HttpServiceRequestCallBack callback){
        // Sends the caller's JSONObject unchanged, so the caller decides every query field.
        ICHttpManager.getInstance().request(context,
                "recommend/goods",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


    /**
     * 单个商品信息
     * @param context
     * @param goods_id
     * @param entrance  入口，为0时不发送
     * @param entrance_link  具体入口的链接，为0时不发送
     * @param callback
     */
    public static void goods(Context context,String goods_id, int entrance,
                             int entrance_link,
                             ICHttpManager.HttpServiceRequestCallBack callback){
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // school_id is always sent. entrance and entrance_link are added only when non-zero,
            // so passing 0 leaves that key out of the body.
            jsonObject.put("school_id", School.getInstance(context).schoolId);
            if(entrance != 0){
                jsonObject.put("entrance", entrance);
            }

            if(entrance_link != 0){
                jsonObject.put("entrance_link",entrance_link);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The goods id is joined into the path by concatenation, e.g. "55" gives
        // recommend/goods/55.
        String path = "recommend/goods/"+goods_id;
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                callback);
    }


}
