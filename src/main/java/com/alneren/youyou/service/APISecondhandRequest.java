/*
 * Builds requests for the second-hand feature: categories, paged listings, the user's own items,
 * single items, create, edit, mark sold, delete, and item comments. Each request goes through the
 * ICHttpManager singleton as GET, POST, PUT or DELETE. Item ids go into the URL path, and most
 * bodies are JSONObjects built fresh per call, though a few calls pass null as the body. Several
 * methods add the school id from the School singleton, which must therefore be set first. Create
 * and edit come in two forms: one reads an Intent's extras and posts to ApiSecondhand paths, the
 * other reads a SecondHandsAdd model and uses the secondhand paths.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.content.Intent;

import com.alneren.youyou.Constants;
import com.alneren.youyou.models.School;
import com.alneren.youyou.models.home.SecondHandsAdd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APISecondhandRequest {

    public static void categories(Context context, ICHttpManager.HttpServiceRequestCallBack callBack){
        // requestData starts null and is created inside the try. The no-argument JSONObject
        // constructor does not throw, so the object exists by the time the request is made.
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/categories";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, requestData, callBack);
    }

    /**
     * info_id is sent twice, once in the path and once in the body.
     */
    public static void secondhandDetail(Context context, int info_id, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("info_id", info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/"+info_id;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }

    /**
     * Deletes by int id and also sends info_id in the body. The String overload further down
     * deletes the same path with no body.
     */
    public static void deleteSecondhand(Context context, int info_id, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject rd = null;
        try {
            rd = new JSONObject();
            rd.put("info_id", info_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/"+info_id;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, rd, callBack);
    }


    /**
     * include_category controls only whether school_id is added. category_id is always sent, so a
     * category_id of 0 goes out as 0.
     */
    public static void secondhands(Context context, boolean include_category, int category_id, int page_index, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("category_id", category_id);
            requestData.put("page_index", page_index);
            requestData.put("page_size", Constants.App.page_size);
            if(include_category){
                requestData.put("school_id", School.getInstance(context).schoolId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/secondhands";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, requestData, callBack);
    }
    /**
     * The caller's requestData is modified in place by adding school_id, and it must be non-null
     * because only JSONException is caught.
     */
    public static void secondhand(Context context,JSONObject requestData,ICHttpManager.HttpServiceRequestCallBack callBack){
        try {
            requestData.put("school_id", School.getInstance(context).schoolId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/secondhands";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, requestData, callBack);
    }

    /**
     * Reads the form fields from the Intent extras. price defaults to -1 when its extra is absent.
     * Missing string extras come back null, and Android's JSONObject.put removes a key given a
     * null value, so those fields are left out.
     */
    public static void addSeccondhand(Context context, int type, Intent data, JSONArray pics, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("school_id", School.getInstance(context).schoolId);
            requestData.put("type", type);
            requestData.put("title", data.getStringExtra("title"));
            requestData.put("content", data.getStringExtra("content"));
            requestData.put("price", data.getDoubleExtra("price", -1));
            requestData.put("recency", data.getStringExtra("recency"));
            requestData.put("contact", data.getStringExtra("contact"));
            requestData.put("contact_info", data.getStringExtra("contact_info"));
            requestData.put("pics", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "ApiSecondhand/addSeccondhand";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, requestData, callBack);
    }

    /**
     * Builds the same body as addSeccondhand, except that info_id takes the place of school_id and
     * type.
     */
    public static void editSeccondhand(Context context, int info_id, Intent data, JSONArray pics, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("info_id", info_id);
            requestData.put("title", data.getStringExtra("title"));
            requestData.put("content", data.getStringExtra("content"));
            requestData.put("price", data.getDoubleExtra("price", -1));
            requestData.put("recency", data.getStringExtra("recency"));
            requestData.put("contact", data.getStringExtra("contact"));
            requestData.put("contact_info", data.getStringExtra("contact_info"));
            requestData.put("pics", pics);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "ApiSecondhand/editSeccondhand";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, requestData, callBack);
    }

    /**
     * A null reply_to_comment_id leaves that key out, so the comment is posted without a reply
     * target.
     */
    public static void comment(Context context, int info_id, String content, Integer reply_to_comment_id, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject rd = null;
        try {
            rd = new JSONObject();
            rd.put("info_id", info_id);
            rd.put("content", content);
            if(reply_to_comment_id != null){
                rd.put("reply_to_comment_id", reply_to_comment_id);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/comment";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, rd, callBack);
    }
    /**
     * Sends no body, and both ids go in the path. For example, infoId 5 and commentId 9 give
     * secondhand/5/comment/9, the same path that deleteMessage uses with DELETE.
     */
    public static void deleteComment(Context context, int commentId, int infoId, ICHttpManager.HttpServiceRequestCallBack callBack){
        String url = "secondhand/"+infoId+"/comment/"+commentId;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, null, callBack);
    }

    /**
     * comment_id is used both as the path segment and as the category_id value in the body. For
     * example, comment_id 12 gives secondhand/12/comments with category_id 12.
     */
    public static void commentsById(Context context, int comment_id, int page_index, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("category_id", comment_id);
            requestData.put("page_index", page_index);
            requestData.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/"+comment_id+"/comments";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, requestData, callBack);
    }

    /**
     * Unlike commentsById, the item id travels in the body under info_id and the path stays fixed.
     */
    public static  void comments(Context context, int info_id, int page_index, ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("info_id", info_id);
            requestData.put("page_index", page_index);
            // The page size here is Constants.App.page_size.
            requestData.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "ApiSecondhand/commentsById";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, requestData, callBack);
    }
    /**
     * getPics() must return a non-null list. Each entry is copied in order into a new JSONArray,
     * so an empty list sends pics as an empty array. original_price is sent here but not by the
     * Intent-based methods.
     */
    public static void secondHandAdd(Context context,SecondHandsAdd secondHandsAdd,ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject rd = null;
        try {
            rd = new JSONObject();
            rd.put("contact",secondHandsAdd.getContact());
            rd.put("contact_info",secondHandsAdd.getContact_info());
            rd.put("content",secondHandsAdd.getContent());
            rd.put("original_price",secondHandsAdd.getOriginal_price());
            rd.put("price",secondHandsAdd.getPrice());
            rd.put("recency",secondHandsAdd.getRecency());
            rd.put("title",secondHandsAdd.getTitle());

            // The array is rebuilt on every call, so changes made to the model's list afterwards
            // do not affect this body.
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<secondHandsAdd.getPics().size();i++){
                jsonArray.put(secondHandsAdd.getPics().get(i));
             }
            rd.put("pics",jsonArray);
            rd.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, rd, callBack);
    }
    /**
     * Builds the same body as secondHandAdd, including school_id, but sends it with PUT to the
     * item path. For example, id 7 gives secondhand/7.
     */
    public static void secondhandUpdate(Context context,int id,SecondHandsAdd secondHandsAdd,ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject rd = null;
        try {
            rd = new JSONObject();
            rd.put("contact",secondHandsAdd.getContact());
            rd.put("contact_info",secondHandsAdd.getContact_info());
            rd.put("content",secondHandsAdd.getContent());
            rd.put("original_price",secondHandsAdd.getOriginal_price());
            rd.put("price",secondHandsAdd.getPrice());
            rd.put("recency",secondHandsAdd.getRecency());
            rd.put("title",secondHandsAdd.getTitle());
            JSONArray jsonArray = new JSONArray();
            for (int i=0;i<secondHandsAdd.getPics().size();i++){
                jsonArray.put(secondHandsAdd.getPics().get(i));
            }
            rd.put("pics",jsonArray);
            rd.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = "secondhand/"+id;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_PUT, true, rd, callBack);
    }
    /**
     * Fetches one item with no body. secondhandDetail reaches the same path but also sends
     * info_id.
     */
    public static void secondHandDetail(Context context, int id, ICHttpManager.HttpServiceRequestCallBack callBack){
        String url = "secondhand/"+id;
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null, callBack);
    }
    /**
     * Marks an item as sold by posting with no body to secondhand/{id}/sold.
     */
    public static void soldOut(Context context, int id, ICHttpManager.HttpServiceRequestCallBack callBack){
        String url = "secondhand/"+id+"/sold";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, null, callBack);
    }

/**
 * String-id overload of deleteSecondhand. The id is concatenated into the path as given, and no
 * body is sent.
 */
public static void deleteSecondhand(Context context, String id, ICHttpManager.HttpServiceRequestCallBack callBack){
    String url = "secondhand/"+id;
    ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, null, callBack);
}
/**
 * Deletes one comment of item id. commentId is a String and goes into the path unchanged.
 */
public static void deleteMessage(Context context, int id,String commentId, ICHttpManager.HttpServiceRequestCallBack callBack){
    String url = "secondhand/"+id+"/comment/"+commentId;
    ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, null, callBack);
}

    /**
     * Sends only page_index and page_size, the latter taken from Constants.PageSize, with no
     * school_id in the body.
     */
    public static void fetchMineList(Context context, int pageIndex,ICHttpManager.HttpServiceRequestCallBack callBack){
        JSONObject requestData = null;
        try {
            requestData = new JSONObject();
            requestData.put("page_index", pageIndex);
            requestData.put("page_size", Constants.PageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "secondhand/mySecondhands";
        ICHttpManager.getInstance().request(context, url, ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, requestData, callBack);
    }
}
