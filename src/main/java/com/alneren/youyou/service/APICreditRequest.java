/*
 * Static request builders for the credit shop and prize endpoints. Each method picks GET or POST
 * and builds a path that can end with an id. It fills a JSONObject with paging or redeem fields
 * and calls the shared ICHttpManager with true as the fourth argument, so results arrive only
 * through the callback. List calls send the caller's page_index with a fixed page_size, which
 * leaves the caller to track the next page.
 */
package com.alneren.youyou.service;

import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_GET;
import static com.alneren.youyou.service.ICHttpManager.HttpMethod.HTTP_METHOD_POST;

import android.content.Context;

import com.alneren.youyou.Constants;
import com.alneren.youyou.service.ICHttpManager.HttpMethod;
import com.alneren.youyou.service.ICHttpManager.HttpServiceRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class APICreditRequest {

	/**
	 * 获取积分商城首页
	 * 
	 * @param activity
	 * @param cb
	 */
	public static void fetchHome(Context activity,
			HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "creditShop/home";
		// With no parameters, the body is null for the home call.
		JSONObject p = null;

		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}

	/**
	 * 获取积分商城首页的猜你喜欢列表
	 */
	public static void fetchHomeMoreGoods(Context activity, int pageIndex,
			HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "creditShop/home/goodsList";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			// page_size is always Constants.App.page_size for the credit shop lists. A caller that
			// counts pages must use the same value to tell whether more pages remain.
			p.put("page_size", Constants.App.page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
	
	/**
	 * 获取广场的兑换记录列表
	 * @param cb
	 */
	public static void fetchRecords(Context activity, int pageIndex, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "creditShop/redeem/records";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			p.put("page_size", Constants.App.page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}

	/**
	 * 积分商城热门兑换商品列表
	 * @param cb
	 */
	public static void fetchHotRecordsList(Context activity, int pageIndex, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "creditShop/hots";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			p.put("page_size", Constants.App.page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
	
	/**
	 * 获取指定类别下的分页列表
	 * @param cb
	 */
	public static void fetchCategoriseList(Context activity, int pageIndex, int categoryId, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		// The category id goes into the path, while paging stays in the JSON. For categoryId 5 and
		// pageIndex 2, the request is creditShop/goodsList/5 with page_index 2.
		String api = "creditShop/goodsList/"+categoryId;

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			p.put("page_size", Constants.App.page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
	
	/**
	 * 积分商城栏目列表
	 * @param cb
	 */
	public static void fetchCreditColumns(Context activity, int pageIndex, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "creditShop/columns";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			p.put("page_size", Constants.App.page_size);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}

	/**
	 * 获取指定某一次兑换记录的信息
	 */
	public static void fetchRecordsInfo(Context activity, int recordId, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		// The record id is appended to the path and no body is sent. fetchHistoryRecordsInfo
		// differs only by the extra record segment.
		String api = "creditShop/redeem/"+recordId;
		JSONObject p = null;

		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
	
	/**
	 * 获取指定某一次兑换记录的信息  包括兑奖纪录
	 */
	public static void fetchHistoryRecordsInfo(Context activity, int recordId, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		// Same shape as fetchRecordsInfo, but it hits redeem/record/{id}. For recordId 7 the path
		// is creditShop/redeem/record/7.
		String api = "creditShop/redeem/record/"+recordId;
		JSONObject p = null;

		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}

	/**
	 * 兑换某商品
	 * 
	 * POST:creditShop/redeem
	 */
	public static void redeem(Context activity, int goods_id, String redeem_info, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_POST;
		String api = "creditShop/redeem";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("goods_id", goods_id);
			// goods_id and redeem_info are forwarded exactly as given. Checking that the redeem
			// info is complete is left to the caller.
			p.put("redeem_info", redeem_info);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
	
	/**
	 * 获取抽奖记录列表 分页
	 * @param activity
	 * @param cb
	 */
	public static void myRecords(Context activity, int pageIndex, HttpServiceRequestCallBack cb) {
		HttpMethod m = HTTP_METHOD_GET;
		String api = "prize/myRecords";

		JSONObject p = null;
		try {
			p = new JSONObject();
			p.put("page_index", pageIndex);
			// Unlike the credit shop lists, which send Constants.App.page_size, this prize list
			// sends Constants.PageSize, so the two page sizes can differ.
			p.put("page_size", Constants.PageSize);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ICHttpManager.getInstance().request(activity, api, m, true, p, cb);
	}
}
