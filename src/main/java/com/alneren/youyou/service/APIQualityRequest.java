/*
 * Builds the request parameters for the quality-column endpoints and passes each request to the
 * ICHttpManager singleton with the caller's callback. The endpoints cover the home column list,
 * second-level lists, column detail, submitting a recommendation, and comments with their likes
 * and deletion. Column and comment ids are put into the request paths; paging, content and the
 * optional user_id go into the parameters. Login state is read from Member when a method needs it.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.Member;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优选的HTTP Service
 */
public class APIQualityRequest {
    /**
     * The page size is Constants.PageSize here, while the second-level and comment lists below use
     * Constants.App.page_size.
     */
    public static void fetchColumnRows(Context context, int pIndex, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            params.put("page_index", pIndex);
            params.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/home/columns", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    public static void fetchQualityHome(Context context, ICHttpManager.HttpServiceRequestCallBack callBack) {
        ICHttpManager.getInstance().request(context, "quality/home", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null, callBack);
    }

    /**
     * The list path uses the plural columns/ followed by columnID; the detail and comment paths
     * use the singular column/.
     */
    public static void fetchSecondColumnsList(Context context, int pIndex, String columnID, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("page_index", pIndex);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/columns/" + columnID, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * columnID appears both in the path and again as the column_id parameter.
     */
    public static void fetchQualityDetail(Context context, String columnID, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("column_id", columnID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/column/" + columnID, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * columnUrl is sent under the key goods_url and msg under content.
     */
    public static void submitNews(Context context, String title, String columnUrl, String msg, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("title", title);
            params.put("goods_url", columnUrl);
            params.put("content", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/recommend", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }

    /**
     * user_id is added only for a logged-in member. The column's comments are read from the same
     * path that createComment posts to.
     */
    public static void fetchCommentList(Context context, int pIndex, String columnID, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            if (Member.getInstance(context).isLogin())
                params.put("user_id", Member.getInstance(context).userId);
            params.put("page_index", pIndex);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/column/" + columnID + "/comments", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * picList must not be null because it is read without a check. An empty list still sends pics
     * as an empty JSON array.
     */
    public static void createComment(Context context, String columnID, int parentCommentID, String msg, List<String> picList, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            // comment_id is sent only for a positive parentCommentID; passing 0 or a negative
            // value leaves it out.
            if (parentCommentID > 0) {
                params.put("comment_id", parentCommentID);
            }
            params.put("content", msg);
            params.put("column_id", columnID);

            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < picList.size(); i++) {
                jsonArray.put(picList.get(i));
            }
            params.put("pics", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "quality/column/" + columnID + "/comments", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }


    /**
     * Liking and cancelling a like use the same path. isCancel picks DELETE and otherwise POST,
     * and no parameters are sent.
     */
    public static void setLike(Context context, int commentID, boolean isCancel, ICHttpManager.HttpServiceRequestCallBack callBack) {
        ICHttpManager.HttpMethod mtd = isCancel ? ICHttpManager.HttpMethod.HTTP_METHOD_DELETE : ICHttpManager.HttpMethod.HTTP_METHOD_POST;
        ICHttpManager.getInstance().request(context, "quality/comment/" + commentID + "/like", mtd, true, null, callBack);
    }

    /**
     * Both the column id and the comment id go into the path, so a comment is addressed within its
     * own column.
     */
    public static void deleteComment(Context context, String columnID, int commentID, ICHttpManager.HttpServiceRequestCallBack callBack) {
        ICHttpManager.getInstance().request(context, "quality/column/" + columnID + "/comments/" + commentID, ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, null, callBack);
    }
}
