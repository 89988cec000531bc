package com.alneren.youyou.controllers.home;

import com.alneren.youyou.R;
import com.alneren.youyou.share.ShareManager;
import com.alneren.youyou.share.SharePopupWindow;
import com.alneren.youyou.utils.SystemUtil;

/**
 * 分享结果：成功、失败、取消各提示一次并关闭分享面板。
 */
class ShareResultCallback implements ShareManager.ShareManagerCallback {

    private final HotDetailActivity.HotDetailFragment fragment;
    private final SharePopupWindow popupWindow;

    ShareResultCallback(HotDetailActivity.HotDetailFragment fragment, SharePopupWindow popupWindow) {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void onShareComplete(int status, Integer code, String errorMessage) {
        if (fragment.getActivity() == null) {
            return;
        }
        switch (status) {
            case 0:
                SystemUtil.showToast(fragment.getActivity(), R.string.share_success);
                break;
            case 1:
                SystemUtil.showToast(fragment.getActivity(), R.string.share_failed);
                break;
            case 2:
                SystemUtil.showToast(fragment.getActivity(), R.string.share_canceled);
                break;
            default:
                return;
        }
        popupWindow.dismiss();
    }

    @Override
    public void onLoadingComplete() {
    }
}
