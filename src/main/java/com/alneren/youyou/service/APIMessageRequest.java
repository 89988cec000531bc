/*
 * Wraps the message calls on the ICHttpManager singleton: a paged message list, marking one
 * message or all messages read, and the unread count. Each call passes true as the flag argument
 * and reports only through the caller's callback.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APIMessageRequest {
    /**
     * 获取消息
     */
    public static void messageList(final Context context, int page_index, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("page_index", page_index);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "message/messages", HttpMethod.HTTP_METHOD_GET, true,
                params, callback);
    }

    public static void markMessageRead(final Context context, int message_id, final HttpServiceRequestCallBack callback) {

        JSONObject params = new JSONObject();
        try {
            params.put("message_id", message_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The id is sent twice, in the path and as message_id in the body; for id 42 the path is
        // "message/42/read".
        ICHttpManager.getInstance().request(context, "message/" + message_id + "/read", HttpMethod.HTTP_METHOD_POST, true, params, callback);
    }

    public static void markAllMessageRead(final Context context, final HttpServiceRequestCallBack callback) {

        // No message id is given and null is passed as params.
        ICHttpManager.getInstance().request(context, "message/markAllMessageRead", HttpMethod.HTTP_METHOD_POST, true, null, callback);
    }

    public static void getUnreadMessageCount(final Context context, final HttpServiceRequestCallBack callback) {

        // The count is read with GET and no parameters.
        ICHttpManager.getInstance().request(context, "message/unreadCount", HttpMethod.HTTP_METHOD_GET, true, null, callback);
    }
}
