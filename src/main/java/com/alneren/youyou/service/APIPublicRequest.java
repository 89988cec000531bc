/*
 * Builds parameters for the app's shared endpoints and hands each one to the ICHttpManager
 * singleton's request, with a path, an HTTP method, a boolean flag and the caller's callback.
 * These endpoints cover app launch, region and school lookup, search, SMS codes, favorites,
 * sharing, distributor applications and feedback. Every method is static and the class holds no
 * state; several methods read login state from Member or the current school from School at call
 * time. Results reach callers through the callback. saveShareInfo answers its callback at once
 * without a request, and the two-argument getSmsVerifyCode supplies its own callback and shows UI
 * itself.
 */
package com.alneren.youyou.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alneren.youyou.Constants;
import com.alneren.youyou.R;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.models.School;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.utils.StringUtil;
import com.alneren.youyou.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共的HTTP Service
 */
public class APIPublicRequest
{

    /**
     * No parameters are sent; the token is requested with a null params object.
     */
    public static void getRongUserToken(Context context, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/getRongCloudToken", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, null, callBack);
    }

    /**
     * Sends the device type, device id and the given schoolID, plus user_id when a member is
     * logged in. The request goes out even if building the parameters fails part-way.
     */
    public static void launchApp(Context context, int schoolID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        // The device id is read before the try block, so any exception from StringUtil.getDeviceId
        // is not caught here.
        String deviceId = StringUtil.getDeviceId(context);
        try
        {
            params.put("device_type", Constants.App.android);
            params.put("device_id",deviceId);
            params.put("school_id", schoolID);
            Member member = Member.getInstance(context);
            if(member.isLogin())
              params.put("user_id", member.userId);
            // The catch below also takes NullPointerException, so a failure in these logging steps
            // or in the Member lookup only prints a trace, and the launch request is still sent.
            Log.d(">>>>>>>>>>device_id", deviceId);
            Log.d(">>>>>>>>>>device_type", "Android" +Constants.App.android);
        }catch (JSONException | NullPointerException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/launchApp", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params, callBack);
    }

    /**
     * screen is sent unchanged as the only parameter; the callback receives whatever ad data the
     * server returns for it.
     */
    public static void fetchLaunchAd(Context context, String screen, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("screen", screen);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/launchAd", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }

    /**
     * No request is made. The callback's onSuccess is invoked immediately on the calling thread
     * with a null tag and a null payload, so callers must handle null in onSuccess.
     */
    public static void saveShareInfo(Context context, ShareParams params, ICHttpManager.HttpServiceRequestCallBack callBack)
    {

        callBack.onSuccess(null, null);
    }

    public static void getProvList(Context context, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/getProvList", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null, callBack);
    }

    /**
     * provID is sent as province_id. The result is meant to feed getSchoolsByCityID or getAreaByID
     * once a city has been chosen.
     */
    public static void getCityByID(Context context, int provID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("province_id", provID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/getCityByID", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);

    }

    public static void getSchoolsByCityID(Context context, int cityID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("city_id", cityID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/getSchoolsByCityID", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }


    /**
     * cityId is sent under the key city_id, which is the same key getSchoolsByCityID uses, but
     * here it is posted to the area endpoint.
     */
    public static void getAreaByID(Context context, int cityId, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = null;
        try
        {
            params = new JSONObject();
            params.put("city_id", cityId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/getAreaByID", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }

    /**
     * The caller's JSONObject is sent as is, to the same upload path as the list overload below.
     */
    public static void uploadPictures(Context context, JSONObject params, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/uploadPicture", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }

    /**
     * Only elements that are File instances are added; any other value in the list is skipped
     * without error.
     */
    public static void uploadPictures(Context context, ArrayList<Object> params, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject jsonObject = new JSONObject();

        try
        {
            for (int i = 0; i < params.size(); i++)
            {
                // The key uses the list index, not a running count of files. For example, [File,
                // String, File] produces pic0 and pic2 with no pic1.
                String key = "pic" + i;
                Object value = params.get(i);
                if (value instanceof File)
                {
                    jsonObject.put(key, value);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/uploadPicture", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, jsonObject, callBack);
    }

    public static void fetchCityByName(Context context, String cityName, String areaName, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("city_name", cityName);
            // area_name is sent only when areaName is neither null nor the empty string; otherwise
            // the lookup is by city name alone.
            if (areaName != null && !"".equals(areaName))
            {
                params.put("area_name", areaName);
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/getCityByName", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }

    /**
     * Page size here is Constants.App.page_size, not Constants.PageSize.
     */
    public static void searchSecondHand(Context context, String keyword, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("keyword", keyword);
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.App.page_size);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "ApiPublic/searchSecondHand", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }

    /**
     * Unlike searchSecondHand, this sends no school_id, so results are not tied to the current
     * school.
     */
    public static void searchHot(Context context, String keyword, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("keyword", keyword);
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.App.page_size);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "ApiPublic/searchHot", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }

    /**
     * Both the carrier name and the tracking id are sent unchanged.
     */
    public static void expressInfo(Context context, String expressName, String expressID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("express_name", expressName);
            params.put("express_id", expressID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/expressInfo", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    public static void getExpressName(Context context, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/getExpressName", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null, callBack);
    }


    /**
     * The school id comes from the argument, not from the School singleton, so the caller chooses
     * which school to check.
     */
    public static void hasDistributor(Context context, int schoolID, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("school_id", schoolID);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/hasDistributor", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }


    /**
     * Lets the caller build the full parameter set; the overload below fills in the standard
     * fields itself.
     */
    public static void distributorApply(Context context, JSONObject params, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/distributorApply", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params, callBack);
    }


    /**
     * tel is sent as mobile, schoolName as remark and schoolDuty as duty. school_id comes from the
     * School singleton rather than from schoolName.
     */
    public static void distributorApply(Context context, String name, String tel, String QQ, String schoolName, String schoolDuty, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("name", name);
            params.put("mobile", tel);
            params.put("qq", QQ);
            params.put("remark", schoolName);
            params.put("duty", schoolDuty);
            params.put("school_id", School.getInstance(context).schoolId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/distributorApply", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params, callBack);
    }


    /**
     * The caller's params are forwarded without change to a GET request.
     */
    public static void nearbySchools(Context context, JSONObject params, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        ICHttpManager.getInstance().request(context, "common/nearbySchools", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }


    public static void searchSchool(Context context, String keyword, int pIndex, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("keyword", keyword);
            params.put("page_index", pIndex);
            // The page size is a fixed 50 here, not a shared constant, so paging for school search
            // changes independently of the other lists.
            params.put("page_size", 50);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/searchSchool", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack);
    }


    /**
     * Signs the request with an MD5 token of the app token followed by the current time in
     * seconds. The seconds value is also sent, so the two can be checked against each other.
     */
    public static void getSmsVerifyCode(Context context, String mobile, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        String appToken = Constants.App.App_TOKEN;
        // Dividing by 1000 turns milliseconds into whole seconds. For example, 1234567 ms gives
        // 1234, so the text hashed is the app token followed by "1234".
        long timeStamp = System.currentTimeMillis() / 1000;

        String tmpToken1 = appToken + timeStamp;
        String token = StringUtil.getMD5(tmpToken1);

        JSONObject params = new JSONObject();
        try
        {
            params.put("mobile", mobile);
            params.put("token", token);
            // The timestamp is sent as a string. It must be the same value that was appended to
            // the app token on the line above.
            params.put("timestamp", "" + timeStamp);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/getSmsVerifyCode", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, params, callBack); //common/getSmsVerifyCode
    }

    public static void getBankName(Context context, ICHttpManager.HttpServiceRequestCallBack callBack)
    {

        ICHttpManager.getInstance().request(context, "common/banks", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null, callBack); //common/banks
    }

    public static void fetchVersion(Context context, ICHttpManager.HttpServiceRequestCallBack callBack)
    {

        ICHttpManager.getInstance().request(context, "common/version", ICHttpManager.HttpMethod.HTTP_METHOD_GET, false, null, callBack); //common/version
    }

    /**
     * This uses the same path and parameters as addFavorite; only the DELETE method tells removal
     * apart from adding.
     */
    public static void deleteFavorite(Context context, String goodsId, int goodsType, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("goods_id", goodsId);
            params.put("goods_type", goodsType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "user/favorite/", ICHttpManager.HttpMethod.HTTP_METHOD_DELETE, true, params, callBack);
    }

    public static void addFavorite(Context context, String goodsId, int goodsType, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("goods_id", goodsId);
            params.put("goods_type", goodsType);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "user/favorite/", ICHttpManager.HttpMethod.HTTP_METHOD_POST, true, params, callBack);
    }


    /**
     * The list path is the plural user/favorites/, while add and delete use user/favorite/.
     */
    public static void getFavorite(Context context, int pageIndex, ICHttpManager.HttpServiceRequestCallBack callBack)
    {
        JSONObject params = new JSONObject();
        try
        {
            params.put("page_index", pageIndex);
            params.put("page_size", Constants.PageSize);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "user/favorites/", ICHttpManager.HttpMethod.HTTP_METHOD_GET, true, params, callBack);
    }

    /**
     * Convenience overload. It shows a toast before the request is sent, ignores success, and
     * shows a failure dialog built from error. context is final because the anonymous
     * callback uses it, so it must be able to show a toast and a dialog.
     */
    public static void getSmsVerifyCode(final Context context, String mobile)
    {
        // The toast appears before the request is sent and whatever the result, so it shows even
        // when the request later fails.
        Toast.makeText(context,context.getString(R.string.wait_sms_code), Toast.LENGTH_LONG).show();
        getSmsVerifyCode(context, mobile, new ICHttpManager.HttpServiceRequestCallBack()
        {
            // Success is ignored on purpose; the user only needs to be told when sending the code
            // fails.
            @Override
            public void onSuccess(Object tag, Object payload)
            {

            }

            @Override
            public void onFailure(Object tag, Object error)
            {
                // The failure dialog is built from the error object exactly as the callback
                // receives it.
                SystemUtil.showFailureDialog(context, error);
            }

        });
    }

    /**
     * share_to is always sent. object_type, share_url and goods_id are added only when
     * StringUtil.isEmpty reports them as not empty, and user_id is added only when a member is
     * logged in.
     */
    public static void shareSucess(Context context, int share_to, String share_url, String object_type, String goods_id, ICHttpManager.HttpServiceRequestCallBack callBack) {

        JSONObject params = new JSONObject();
        try {
            params.put("share_to", share_to);
            if (!StringUtil.isEmpty(object_type)) {
                params.put("object_type", object_type);
            }
            if (!StringUtil.isEmpty(share_url)) {
                params.put("share_url", share_url);
            }
            if (!StringUtil.isEmpty(goods_id)) {
                params.put("goods_id", goods_id);
            }
            if(Member.getInstance(context).isLogin()) {
                params.put("user_id", Member.getInstance(context).userId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/share/", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params, callBack); //common/share
    }

    /**
     * advice is always sent. contact and nickname are added only when TextUtils.isEmpty is false
     * for them, that is when they are neither null nor of zero length.
     */
    public static void feedback(Context context, String content, String phone, String nickName, List<String> imgs, ICHttpManager.HttpServiceRequestCallBack callBack) {
        JSONObject params = new JSONObject();
        try {
            params.put("advice", content);
            // pics is added only for a non-null, non-empty list. Each entry is copied in order, so
            // an empty list sends no pics key at all rather than an empty array.
            if (imgs != null && imgs.size() > 0) {
                JSONArray images = new JSONArray();
                for (int i = 0; i < imgs.size(); i++) {
                    images.put(imgs.get(i));
                }
                params.put("pics", images);
            }
            if (!TextUtils.isEmpty(phone)) {
                params.put("contact", phone);
            }
            if (!TextUtils.isEmpty(nickName)) {
                params.put("nickname", nickName);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ICHttpManager.getInstance().request(context, "common/feedback/", ICHttpManager.HttpMethod.HTTP_METHOD_POST, false, params, callBack); //common/feedback
    }
}
