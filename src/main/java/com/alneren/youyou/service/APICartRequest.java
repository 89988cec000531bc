/*
 * Static helpers for the cart endpoints. Each chooses an HTTP method and a path under cart and
 * packs its parameters into a JSONObject, or passes null when there are none. It then hands the
 * request and the caller's callback to the shared ICHttpManager. All five pass true as the fourth
 * request argument, return nothing and report results only through the callback.
 */
package com.alneren.youyou.service;

import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_DELETE;
import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_GET;
import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_POST;
import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_PUT;

import android.content.Context;
import android.content.Intent;

import com.alneren.youyou.Constants.ApiKey;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APICartRequest {

	/**
	 * 获取某用户的购物车列表
	 */
	public static void carts(Context ctx, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "cart/carts";
		// With no parameters, null is passed as the body for the list call.
		JSONObject p = null;

		ICHttpManager httpM = ICHttpManager.getInstance();
		httpM.request(ctx, api, m, true, p, cb);
	}

	/**
	 * 添加商品进购物车
	 * 
	 * POST：cart
	 */
	public static void addCart(Context ctx, Intent data, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_POST;
		String api = "cart";

		JSONObject p = null;
		try {
			p = new JSONObject();
			// Missing extras default to -1, except op_type, which defaults to 0. The server
			// therefore receives -1 for any id, count or type the caller did not put on the
			// Intent.
			p.put(ApiKey.product_id, data.getIntExtra(ApiKey.product_id, -1));
			p.put(ApiKey.shop_id, data.getIntExtra(ApiKey.shop_id, -1));
			p.put(ApiKey.num, data.getIntExtra(ApiKey.num, -1));
			p.put(ApiKey.type, data.getIntExtra(ApiKey.type, -1));
			p.put(ApiKey.op_type, data.getIntExtra(ApiKey.op_type, 0));
			p.put(ApiKey.goods_id, data.getIntExtra(ApiKey.goods_id, -1));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ICHttpManager httpM = ICHttpManager.getInstance();
		httpM.request(ctx, api, m, true, p, cb);
	}

	/**
	 * 修改购物车里面的商品数量
	 * 
	 * @param ctx
	 * @param data
	 * @param cb
	 */
	public static void updateCart(Context ctx, JSONObject data, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_PUT;
		String api = "cart";

		// The caller's object is sent as is, so it must already hold every field the endpoint
		// needs; nothing is added here.
		JSONObject p = data;
		ICHttpManager httpM = ICHttpManager.getInstance();
		httpM.request(ctx, api, m, true, p, cb);
	}

	/**
	 * 删除购物车里的商品
	 * 
	 * @param ctx
	 * @param cartIds
	 *            购物车id串
	 * @param cb
	 */
	public static void deleteCart(Context ctx, String cartIds, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_DELETE;
		String api = "cart";

		JSONObject p = null;
		try {
			p = new JSONObject();
			// cartIds is sent as one string under cart_ids. The caller joins the ids, and
			// cartPrice uses the same key.
			p.put("cart_ids", cartIds);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ICHttpManager httpM = ICHttpManager.getInstance();
		httpM.request(ctx, api, m, true, p, cb);
	}

	/**
	 * 选择购物车的情况获取价格
	 * 
	 * @param ctx
	 * @param cartids
	 *            购物车id串
	 * @param cb
	 */
	public static void cartPrice(Context ctx, String cartids, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "cart/price";

		JSONObject p = null;
		try {
			p = new JSONObject();
			// Uses the same cart_ids string as deleteCart, but as a GET to cart/price instead of a
			// DELETE.
			p.put("cart_ids", cartids);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ICHttpManager httpM = ICHttpManager.getInstance();
		httpM.request(ctx, api, m, true, p, cb);
	}
}
