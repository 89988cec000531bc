/*
 * Sends one share to a third-party platform through ShareSDK and reports the outcome. share stores
 * the context, callback and params in the single shared instance, stamps a link id and builds the
 * platform parameters. It may cache the image first, then picks the platform by number and
 * registers itself as that platform's listener. ShareSDK's onComplete, onError or onCancel then
 * posts a result code to the stored callback on the UI thread of the stored context, which is cast
 * to Activity. Because these fields live in one instance, a later share call replaces the callback
 * and params that an earlier pending share will report to.
 */
package com.alneren.youyou.components.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alneren.youyou.models.Member;
import com.alneren.youyou.utils.LogTagFactory;

import java.util.HashMap;

public class ShareManager implements PlatformActionListener
{
    public static String TAG = LogTagFactory.tagName(ShareManager.class);
    private static ShareManager         instance;
    Context                             context;
    ShareManagerCallback                callback;
    ShareParams                         params;

    /**
     * Builds the link id by appending the member's user id to the current time in milliseconds as
     * text; for example a time of 1000 and user id 42 give "100042".
     */
    private static String createLinkId( Context context )
    {
        Member member = Member.getInstance(context);
        int uid = member.userId;
        String str = String.valueOf(System.currentTimeMillis());
        Log.d(TAG, str);
        return str + uid;
    }

    /**
     * Maps shareTo 1 to 5 onto WeChat friends, WeChat Moments, Sina Weibo, QZone and QQ; any other
     * value returns null. Only the WeChat case passes the context to ShareSDK.
     */
    static Platform getPlatform( Context context, int shareTo )
    {
        Platform platform = null;
        switch(shareTo)
        {
            case 1:
                platform = ShareSDK.getPlatform(context, Wechat.NAME);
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

    /**
     * Lazily creates the shared instance, locking only while it is still null.
     */
    public static ShareManager getInstance()
    {
        if(instance == null)
        {
            synchronized(ShareManager.class)
            {
                if(instance == null)
                {
                    instance = new ShareManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        Log.d(TAG, "share cancelled");
        if(callback != null)
        {
            // 回调切换到主线程
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // The field is read again when the Runnable runs on the UI thread, so the
                    // callback present at that moment is the one called.
                    if(callback != null)
                    {
                        // -1 means cancelled; the other two arguments are left null.
                        callback.onShareComplete(-1, null, null);
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap)
    {
        // Success is reported as code 0 with no message.
        if(callback != null)
        {
            // 回调切换到主线程
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(callback != null)
                    {
                        callback.onShareComplete(0, null, null);
                    }
                }
            });
        }
    }

    @Override
    public void onError(Platform platform, int i, final Throwable throwable)
    {
        Log.e(TAG, "share failed: " + throwable.toString());
        if(callback != null)
        {
            // 回调切换到主线程
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(callback != null)
                    {
                        // Failure is reported as code 1 with the throwable's localized message as
                        // the error text.
                        callback.onShareComplete(1, null, throwable.getLocalizedMessage());
                    }
                }
            });
        }
    }

    public void share(final Context context, ShareParams params, ShareManagerCallback callback)
    {
        this.context = context;
        this.callback = callback;
        this.params = params;

        // The link id is written back into the caller's ShareParams object, so the caller sees it
        // after share returns.
        params.linkId = createLinkId(this.context);

        final Platform.ShareParams shareParams = new Platform.ShareParams();

        shareParams.setTitle(params.title);
        shareParams.setText(params.content);
        shareParams.setUrl(params.shareURL);
        // The title link uses the same URL as the share link.
        shareParams.setTitleUrl(shareParams.getUrl());
        // 3: 新浪微博, 不设置图片
        if(3 != params.shareTo)
        {
            shareParams.setImageUrl(params.imageURL);
            shareParams.setImagePath(params.imageLocalPath);
        }

        // A fixed share type is applied for every platform.
        shareParams.setShareType(4);

        // Prefers the remote image, falling back to the local path. The image is loaded into the
        // disk cache first, and the share is sent whether loading succeeds, fails or is cancelled.
        String downloadImageURL = params.imageURL == null ? params.imageLocalPath : params.imageURL;
        if(downloadImageURL != null)
        {
            DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).build();
            ImageLoader.getInstance().loadImage(downloadImageURL, options, new ImageLoadingListener()
            {
                @Override
                public void onLoadingStarted(String imageUri, View view) {}

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                {
                    // The platform is looked up from the stored params when loading ends, not from
                    // the params argument; both are the same object unless another share call ran
                    // in between.
                    Platform platform = getPlatform(context, ShareManager.this.params.shareTo);
                    platform.setPlatformActionListener(ShareManager.this);
                    platform.share(shareParams);
                }

                @Override
                public void onLoadingComplete(String imageUri,
                                              View view,
                                              Bitmap loadedImage)
                {
                    Platform platform = getPlatform(context, ShareManager.this.params.shareTo);
                    platform.setPlatformActionListener(ShareManager.this);
                    platform.share(shareParams);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view)
                {
                    Platform platform = getPlatform(context, ShareManager.this.params.shareTo);
                    platform.setPlatformActionListener(ShareManager.this);
                    platform.share(shareParams);
                }
            });
        }
        else
        {
            // With no image at all, the share is sent at once without touching the image loader.
            Platform platform = getPlatform(context, this.params.shareTo);
            platform.setPlatformActionListener(this);
            platform.share(shareParams);
        }
    }

    /**
     * Implemented by callers to learn the result; delivery happens on the UI thread of the context
     * passed to share.
     */
    public interface ShareManagerCallback
    {
        /**
         * @param errorCode 错误信息：-1）取消分享；0）分享成功；1）分享失败；
         * @param stringResult 暂时未用.
         * @param error 错误信息
         */
        void onShareComplete(int errorCode, Integer stringResult, String error);
    }
}
