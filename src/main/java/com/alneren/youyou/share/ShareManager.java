/*
 * Sends content to a social platform through ShareSDK and reports the result as a status code.
 * `share` copies the app's `ShareParams` into a `Platform.ShareParams`, picks the platform by
 * integer code and registers this object as its listener. The three listener methods then post
 * status 0, 1 or 2 to the stored callback on the stored context's UI thread. Context and callback
 * are fields of a single shared instance. Each `share` call therefore replaces the previous call's
 * values, and any later result goes to the most recent caller.
 */
package com.alneren.youyou.share;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alneren.youyou.utils.LogTagFactory;
import com.alneren.youyou.utils.StringUtil;

import java.util.HashMap;

public class ShareManager implements PlatformActionListener {
    public static String TAG = LogTagFactory.tagName(ShareManager.class);
    private static ShareManager instance;
    /**
     * Must be an `Activity`, because every result callback casts it in order to call
     * `runOnUiThread`.
     */
    private Context context;

    public interface ShareManagerCallback{
        /**
         * status is 0 on completion, 1 on failure (errorMessage from the platform) and 2 on cancel;
         * code is always null here.
         */
        public void onShareComplete(int status, Integer code, String errorMessage);
        public void onLoadingComplete();
    };

    private ShareManagerCallback callback;

    /**
     * Created lazily under the class lock on first use; every later call returns that same object.
     */
    public static ShareManager getInstance(){
        if(instance == null){
            synchronized (ShareManager.class){
                if(instance == null) {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    /**
     * Share content to platform
     * @param context Handling activity
     * @param shareParams Share params, make sure set share type
     * @param callback Share status callback
     */
    public void share(Context context,ShareParams shareParams,ShareManagerCallback callback){
        this.context=context;
        this.callback=callback;
        // Any text field that is empty is simply left unset on the SDK parameters.
        Platform.ShareParams params=new Platform.ShareParams();

        //URL
        if(!StringUtil.isEmpty(shareParams.urlWithLinkId)){
            params.setUrl(shareParams.urlWithLinkId);
            params.setTitleUrl(shareParams.urlWithLinkId);
        }
        if(!StringUtil.isEmpty(shareParams.title)){
            params.setTitle(shareParams.title);
        }
        if(!StringUtil.isEmpty(shareParams.content)){
            params.setText(shareParams.content);
        }
        HashMap<String, Object> devInfo = new HashMap<String, Object>();
        // A non-empty image array wins over `imageURL`, and "BypassApproval" is set to "true" only
        // in that case. Otherwise the URL is set even when it is null or empty.
        if (shareParams.imageArray != null && shareParams.imageArray.length > 0) {
            params.setImageArray(shareParams.imageArray);
            devInfo.put("BypassApproval", "true");
        } else {
            devInfo.put("BypassApproval", "false");
            params.setImageUrl(shareParams.imageURL);
        }
        // `shareTo` must be one of the codes 1 to 5 handled by `getPlatform`, which returns null
        // for any other value.
        Platform platform = getPlatform(shareParams.shareTo);
        String platformName = platform.getName();
        // The dev info is registered under the chosen platform's name, so the "BypassApproval"
        // flag applies to that platform only.
        ShareSDK.setPlatformDevInfo(platformName, devInfo);
        //Set share params
        params.setShareType(shareParams.shareType);
        // The listener is attached before `share` so the SDK's result callbacks reach this
        // instance.
        platform.setPlatformActionListener(ShareManager.this);
        platform.share(params);
    }

    /**
     * To specify share platform
     * @param platformType 1:Wechat,2:WechatMoments,3:SinaWeibo,4:QZone,5:QQ
     * @return Platform , Null if no matched
     */
    private static Platform getPlatform(int platformType){
        Platform platform = null;
        // For example, code 3 selects `SinaWeibo`.
        switch (platformType){
            case 1:
                platform = ShareSDK.getPlatform(Wechat.NAME);
                break;
            case 2:
                platform = ShareSDK.getPlatform(WechatMoments.NAME);
                break;
            case 3:
                platform = ShareSDK.getPlatform(SinaWeibo.NAME);
                break;
            case 4:
                platform = ShareSDK.getPlatform(QZone.NAME);
                break;
            case 5:
                platform = ShareSDK.getPlatform(QQ.NAME);
                break;
        }
        return platform;
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        if(callback!=null){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onShareComplete(0, null, null);
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable) {
        Log.e(TAG, "share failed: " + throwable.toString());
        if(callback!=null){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only the error path passes a message: the throwable's localized text, which
                    // has also been logged above.
                    callback.onShareComplete(1, null, throwable.getLocalizedMessage());
                }
            });
        }
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.d(TAG, "share cancelled");
        if(callback!=null){
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onShareComplete(2,null,null);
                }
            });
        }
    }
}
