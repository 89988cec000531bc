/*
 * Sends a POST to wsq/post with no parameters through the shared ICHttpManager. It passes true as
 * the fourth request argument and reports through the callback.
 */
package com.alneren.youyou.service;

import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_POST;

import android.content.Context;

import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONObject;

public class APICommunity {
	public static void postSuccess(final Context mActivity, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_POST;
		String api = "wsq/post";
		JSONObject p = null;
		
        ICHttpManager.getInstance().request(mActivity, api, m, true, p, cb);
	}
}
