/*
 * Builds request paths and JSON bodies for the endpoints under the tao/ prefix and passes each one
 * to the shared ICHttpManager singleton. Most methods forward the caller's callback unchanged, so
 * the caller handles every response. The two exceptions are fineBrowseCount and fineShareCount,
 * which supply their own callbacks. fineBrowseCount is the only method that touches local storage:
 * after a successful upload it deletes the uploaded FineGoods rows through ActiveAndroid. Paged
 * calls always send page_index together with a page size taken from Constants.
 */
package com.alneren.youyou.service;

import android.content.Context;

import com.activeandroid.query.Delete;
import com.alneren.youyou.Constants;
import com.alneren.youyou.models.home.FineGoods;
import com.alneren.youyou.models.home.TaoGoods;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields and every method is static, so the ICHttpManager singleton is the only thing
 * shared between calls.
 */
public class APITaoRequest {
    /**
     * 上传专题浏览次数，成功后清除本地记录
     */
    public static void fineBrowseCount(Context context, List<FineGoods> list, final Map<String, Integer> map) {
        // The list is copied before the body is built. The delete in onSuccess then works on the
        // specials that went into this body, even if the caller changes its list after this method
        // returns and before the response arrives.
        final List<FineGoods> sent = new ArrayList<FineGoods>(list);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {

            // Each FineGoods becomes one {count, special_id} row. An empty list still posts an
            // empty specials array; on success that deletes nothing but still clears the map.
            for (FineGoods fineGoods : list) {
                JSONObject row = new JSONObject();

                row.put("count", fineGoods.getBrowseCount());
                row.put("special_id", fineGoods.getSpecial_id());
                jsonArray.put(row);
            }


            jsonObject.put("specials", jsonArray);
        } catch (JSONException e) {
            // A JSONException is only logged. The request below still goes out, with whatever rows
            // were added before the failure.
            e.printStackTrace();
        }
        // POSTs the counts. The callback is built here instead of being passed in, so callers
        // never learn the outcome.
        ICHttpManager.getInstance().request(context,
                "tao/specials/pageviews",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object payload) {

                        // This deletes only the stored FineGoods rows for the specials that were
                        // in the uploaded body. Rows for other specials added while the request
                        // is in flight are kept.
                        for (FineGoods sentGoods : sent) {
                            // The delete matches on special_id alone, so every stored row with
                            // that id is removed, not just one row per uploaded entry.
                            new Delete().from(FineGoods.class)
                                    .where("special_id = ?", sentGoods.getSpecial_id())
                                    .execute();
                        }
                        // This is the only place the map is used: on success it is emptied
                        // whatever keys it holds, and a null map is allowed and skipped.
                        if (map != null) {
                            map.clear();
                        }


                    }

                    // On failure nothing is deleted or cleared, so the stored rows and the map
                    // entries stay in place.
                    @Override
                    public void onFailure(Object tag, Object error) {
                    }
                });
    }
    //tao/specials/:special_id/share

    public static void fineShareCount(Context context, String special_id) {
        String path = "tao/specials/:special_id/share";
        // The placeholder is swapped for the given id, e.g. "42" gives tao/specials/42/share. A
        // null id makes String.replace throw NullPointerException before any request is made.
        path = path.replace(":special_id", special_id);

        // Both callbacks are empty, so the result of the share call is ignored.
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object tag, Object payload) {
                    }

                    @Override
                    public void onFailure(Object tag, Object error) {
                    }
                });
    }

    /**
     * Has no body, and the caller's callback receives the response as it is.
     */
    public static void fetchCommission(Context context, ICHttpManager.HttpServiceRequestCallBack request) {
        ICHttpManager.getInstance().request(context,
                "tao/commission",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                request);
    }


    public static void fetchGeneralize(Context context, ICHttpManager.HttpServiceRequestCallBack request) {
        ICHttpManager.getInstance().request(context,
                "tao/generalize",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                request);
    }

    /**
     * Paged order query. The body carries the tk_status filter plus page_index and the app-wide
     * Constants.App.page_size.
     */
    public static void fetchTaoOrder(Context context, int page_index, String tk_status, ICHttpManager.HttpServiceRequestCallBack request) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tk_status", tk_status);
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "tao/order_list",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                request);
    }

    /**
     * Uses the same paging fields as fetchTaoOrder but has no status filter.
     */
    public static void fetchTaoTeam(Context context, int page_index, ICHttpManager.HttpServiceRequestCallBack request) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page_index", page_index);
            jsonObject.put("page_size", Constants.App.page_size);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "tao/user_list",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                request);
    }

    public static void fetchColumnDetail(Context context, String column_id, ICHttpManager.HttpServiceRequestCallBack request) {

        String path = "tao/column/:column_id";
        // Fills in the column id, e.g. "7" gives tao/column/7. Here the fourth argument to request
        // is false, as in fetchCatList, fetchHome, fetchGoodsList and fetchGoodsDetail; every
        // other method in this class passes true.
        path = path.replace(":column_id", column_id);
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                null,
                request);
    }

    public static void fetchCatList(Context context, ICHttpManager.HttpServiceRequestCallBack request) {
        ICHttpManager.getInstance().request(context,
                "tao/cat_list",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                null,
                request);
    }

    public static void fetchHome(Context context, ICHttpManager.HttpServiceRequestCallBack request) {

        ICHttpManager.getInstance().request(context,
                "tao/home",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                null,
                request);
    }

    public static void fetchTaoText(Context context, String goods_id, ICHttpManager.HttpServiceRequestCallBack request) {

        String path = "tao/goods_list/:goods_id/create";
        // The goods id is inserted into the create path exactly as given, with no escaping, e.g.
        // "100" gives tao/goods_list/100/create.
        path = path.replace(":goods_id", goods_id);
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                request);
    }

    /**
     * send   goods_id    （商品id）
     * send   pic           （商品图片地址）
     */
    public static void fetchTaoImg(Context context, List<TaoGoods> list, ICHttpManager.HttpServiceRequestCallBack request) {

        // The request call sits inside the try block. So unlike the other builders, a
        // JSONException here means no request is sent and the callback is never invoked.
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();

            // Each TaoGoods contributes its id and its main picture as one row of goods_list, and
            // the rows keep the list's order.
            for (TaoGoods taoGoods : list) {
                JSONObject row = new JSONObject();
                row.put("goods_id", taoGoods.getGoods_id());
                row.put("pic", taoGoods.getMain_pic());
                jsonArray.put(row);
            }


            jsonObject.put("goods_list", jsonArray);


            ICHttpManager.getInstance().request(context,
                    "tao/goods_list/pic_text",
                    ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                    true,
                    jsonObject,
                    request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void fetchTaoQrCode(Context context, ICHttpManager.HttpServiceRequestCallBack request) {

        ICHttpManager.getInstance().request(context,
                "tao/getcode",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                request);
    }


    public static void fetchTaoURL(Context context, String goods_id, ICHttpManager.HttpServiceRequestCallBack request) {

        String path = "tao/goods_list/:goods_id/convert";
        // Fills the goods id into the convert path the same way, e.g. "100" gives
        // tao/goods_list/100/convert.
        path = path.replace(":goods_id", goods_id);
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                null,
                request);
    }

    /**
     * send	 page_index	 （当前页）
     * send	 page_size	 （每页数据）
     * send	 cat_id	 （需搜索商品项，分类id）
     * send	 keyword	 （需搜索商品项，关键词）
     * send	 search_source_type
     * send	 sort_type
     * send	 order_type
     * send	 user_type
     * 为空（或不大于0）的参数不发送
     */
    public static void fetchGoodsList(Context context, int page_index, String cat_id, String keyword,
                                      int search_source_type, String sort_type,
                                      String order_type, String user_type,
                                      ICHttpManager.HttpServiceRequestCallBack request) {
        JSONObject jsonObject = null;
        try {
            // The object is assigned before any put, so the request always receives an object,
            // with fewer keys if a put fails partway.
            jsonObject = new JSONObject();

            // Uses tao_page_size, as fetchSpecials does, instead of the Constants.App.page_size
            // used by the order and team lists.
            jsonObject.put("page_size", Constants.App.tao_page_size);
            jsonObject.put("page_index", page_index);
            // Each optional string filter is left out only when it is null. An empty string is
            // still sent as an empty value.
            if (cat_id != null) {

                jsonObject.put("cat_id", cat_id);

            }
            if (keyword != null) {
                jsonObject.put("keyword", keyword);

            }
            // search_source_type is the only numeric filter and is sent only when positive, so 0
            // or a negative value means no source filter.
            if (search_source_type > 0) {
                jsonObject.put("search_source_type", search_source_type);
            }
            if (sort_type != null) {
                jsonObject.put("sort_type", sort_type);
            }

            if (order_type != null) {
                jsonObject.put("order_type", order_type);
            }

            if (user_type != null) {
                jsonObject.put("user_type", user_type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context,
                "tao/goods_list",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                jsonObject,
                request);
    }


    /**
     * send	 page_index	 （当前页）
     * <p/>
     * send	cat_id	 （需搜索专题项，分类id）
     */
    public static void fetchSpecials(Context context, int page_index, int cat_id, ICHttpManager.HttpServiceRequestCallBack request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();

            jsonObject.put("page_size", Constants.App.tao_page_size);
            jsonObject.put("page_index", page_index);
            // cat_id is always sent, including 0, because this method treats no value as absent.
            jsonObject.put("cat_id", cat_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "tao/specials",
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                true,
                jsonObject,
                request);
    }

    public static void fetchGoodsDetail(Context context, String goods_id, ICHttpManager.HttpServiceRequestCallBack request) {
        String path = "tao/goods_list/:goods_id";
        // Fills in the goods id, e.g. "100" gives tao/goods_list/100; the goods id is the only
        // input and there is no body.
        path = path.replace(":goods_id", goods_id);
        ICHttpManager.getInstance().request(context,
                path,
                ICHttpManager.HttpMethod.HTTP_METHOD_GET,
                false,
                null,
                request);

    }


    public static void setInvalidCode(Context context, String code, ICHttpManager.HttpServiceRequestCallBack request) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            // The invitation code is POSTed as the single field of the body.
            jsonObject.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ICHttpManager.getInstance().request(context,
                "tao/invitation",
                ICHttpManager.HttpMethod.HTTP_METHOD_POST,
                true,
                jsonObject,
                request);
    }
}
