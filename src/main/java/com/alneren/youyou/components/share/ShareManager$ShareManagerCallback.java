package com.alneren.youyou.components.share;

/**
 * ShareManager calls this on the UI thread and always passes null for stringResult.
 */
public interface ShareManager$ShareManagerCallback
{
    /**
     * @param errorCode 错误信息：-1）取消分享；0）分享成功；1）分享失败；
     * @param stringResult 暂时未用.
     * @param error 错误信息
     */
    void onShareComplete(int errorCode, Integer stringResult, String error);
}
