/*
 * Sends content to a social target through ShareManager and reports completed shares. Both
 * shareToSocial overloads and shareToSocialImageArray go through buildShareParams. It fills a
 * ShareParams with the inputs, a fresh link id and the link with that id appended.
 * shareWithCallback then hands the params to ShareManager and reacts to the result code. On
 * success it counts the share, either through the fine share count or through shareStatistics,
 * whose reply may show a credit dialog; cancel and failure show a toast and dismiss the picker.
 */
package com.alneren.youyou.utils;

import android.content.Context;

import com.alneren.youyou.R;
import com.alneren.youyou.service.APIPublicRequest;
import com.alneren.youyou.service.APITaoRequest;
import com.alneren.youyou.service.ICHttpManager;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.ShareParams;
import com.alneren.youyou.share.SharePopupWindow;

import java.util.Random;

import org.json.JSONObject;

public class ShareUtil {
    /**
     * 分享后的统计
     *
     * @param context     上下文
     * @param shareTo     分享目标
     * @param shareURL    分享的链接
     * @param object_type 对象类型
     * @param goods_id    对象id
     */
    public static void shareStatistics(final Context context, int shareTo, String shareURL, final String object_type, final String goods_id) {
        // Failures are ignored. On success a null result shows nothing; otherwise the reply's
        // credit object is passed to CreditUtil.showCreditDialog.
        APIPublicRequest.shareSucess(context, shareTo, shareURL, object_type, goods_id,
                new ICHttpManager.HttpServiceRequestCallBack() {
                    @Override
                    public void onSuccess(Object urlPath, Object result) {
                        if (result == null) return;
                        JSONObject jo = ((JSONObject) result).optJSONObject("credit");
                        CreditUtil.showCreditDialog(context, jo);
                    }

                    @Override
                    public void onFailure(Object urlPath, Object result) {
                    }
                });
    }

    /**
     * 给分享内容拼接 'link_id' 参数
     *
     * @param url    分享链接
     * @param linkId 链接id
     * @return 拼接好后的链接
     */
    private static String appendLinkId(String url, String linkId) {
        // A null or empty url yields an empty string, so no link id is added.
        if (StringUtil.isEmpty(url)) return "";
        // Example: /item?x=1 becomes /item?x=1&link_id=N, and /item becomes /item?link_id=N.
        return url.contains("?") ? url + "&link_id=" + linkId : url + "?link_id=" + linkId;
    }

    /**
     * 生成链接id (秒级时间戳 + 随机数)
     */
    private static String generateLinkId() {
        Random random = new Random();
        int rr = random.nextInt(1000);
        long nowTime = System.currentTimeMillis();
        // The random part is appended without padding, so it adds one to three digits. Seconds
        // 1000 with random 7 give 10007; with random 425 they give 1000425.
        return String.valueOf(nowTime / 1000) + rr;
    }

    /**
     * 发送到各社交平台 (图片数组)
     *
     * @param activity    上下文
     * @param position    分享目标
     * @param shareURL    分享链接
     * @param title       标题
     * @param content     内容
     * @param imageArray  图片素材
     * @param shareType   分享类型
     * @param object_type 对象类型
     * @param goods_id    商品Id
     */
    public static void shareToSocialImageArray(Context activity, SharePopupWindow window, int position, String shareURL, String title, String content, String[] imageArray, int shareType, String object_type, String goods_id) {
        // imageURL is passed as null, so the image array is used whenever it is given.
        ShareParams params = buildShareParams(position, shareURL, title, content, null, shareType, object_type, goods_id, imageArray);
        shareWithCallback(activity, params, window);
    }

    private static ShareParams buildShareParams(int position, String shareURL, String title, String content, String imageURL, int shareType, String object_type, String goods_id, String[] imageArray) {
        ShareParams params = new ShareParams();
        params.shareURL = shareURL;
        params.title = title;
        params.content = content;
        // A non-empty image URL wins, and the array is stored only when there is none, so at most
        // one of the two is set.
        if (!StringUtil.isEmpty(imageURL)) params.imageURL = imageURL; //优先图片url
        else if (imageArray != null) params.imageArray = imageArray; //最后才图片Array
        params.shareType = shareType;
        params.shareTo = position;
        params.object_type = object_type;
        params.goods_id = goods_id;
        params.linkId = generateLinkId();
        // urlWithLinkId is empty when shareURL is null or empty.
        params.urlWithLinkId = appendLinkId(params.shareURL, params.linkId);
        return params;
    }

    private static void shareWithCallback(Context activity, final ShareParams params, final SharePopupWindow window) {
        final Context context = activity;
        ShareManager.getInstance().share(activity, params, new ShareManager.ShareManagerCallback() {
            @Override
            public void onShareComplete(int resultCode, Integer statusCode, String errorMsg) {
                // Result codes other than 0, 1 and 2 take no action here.
                switch (resultCode) {
                    case 0: // 成功
                        // The success toast is skipped for image-array shares.
                        if (params.imageArray == null)
                            SystemUtil.showToast(context, R.string.share_success);
                        if (window != null) window.dismiss();
                        // Shares of object type fine are counted through APITaoRequest instead of
                        // shareStatistics, so they never reach the credit dialog.
                        if (params.object_type != null && params.object_type.equals("fine")) {
                            APITaoRequest.fineShareCount(context, params.goods_id);
                        } else {
                            // With a URL, statistics receive the link carrying the same link id
                            // built earlier, and no object type. Without a URL, the object type is
                            // sent instead.
                            if (params.shareURL != null) {
                                String shareUrl = appendLinkId(params.shareURL, params.linkId);
                                shareStatistics(context, params.shareTo, shareUrl, null, params.goods_id);
                            } else {
                                shareStatistics(context, params.shareTo, null, params.object_type, params.goods_id);
                            }
                        }
                        break;
                    case 2: // 取消
                        SystemUtil.showToast(context, R.string.share_canceled);
                        if (window != null) window.dismiss();
                        break;
                    case 1: // 失败
                        // Falls back to the share_failed string when the manager gives no message.
                        SystemUtil.showToast(context, errorMsg == null ? context.getString(R.string.share_failed) : errorMsg);
                        if (window != null) window.dismiss();
                        break;
                }
            }

            @Override
            public void onLoadingComplete() {
                // The picker is also dismissed once ShareManager reports that loading is done, so
                // it may already be closed when a result arrives.
                if (window != null) window.dismiss();
            }
        });
    }

    /**
     * 发送到各社交平台
     *
     * @param activity    上下文
     * @param position    分享目标
     * @param shareURL    分享链接
     * @param title       标题
     * @param content     内容
     * @param imageURL    图片素材
     * @param shareType   分享类型
     * @param object_type 对象类型
     * @param goods_id    商品Id
     */
    public static void shareToSocial(Context activity, SharePopupWindow window, int position, String shareURL, String title, String content, String imageURL, int shareType, String object_type, String goods_id) {
        ShareParams params = buildShareParams(position, shareURL, title, content, imageURL, shareType, object_type, goods_id, null);
        shareWithCallback(activity, params, window);
    }

    /**
     * 发送到各社交平台
     *
     * @param activity  上下文
     * @param position  分享目标
     * @param shareURL  分享链接
     * @param title     标题
     * @param content   内容
     * @param imageURL  图片素材
     * @param shareType 分享类型
     */
    public static void shareToSocial(Context activity, SharePopupWindow window, int position, String shareURL, String title, String content, String imageURL, int shareType) {
        // Delegates with no object type and no goods id, so a successful share always goes to
        // shareStatistics.
        shareToSocial(activity, window, position, shareURL, title, content, imageURL, shareType, null, null);
    }

}
