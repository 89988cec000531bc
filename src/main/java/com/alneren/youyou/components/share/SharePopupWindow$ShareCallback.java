package com.alneren.youyou.components.share;

/**
 * Implemented by screens that show the share grid. window is null when the grid is hosted by
 * ShareFragment.
 */
public interface SharePopupWindow$ShareCallback
{
    /**
     * 选中分享item时回调.
     * @param window 点击的分享PopupWindow
     * @param shareId 点击的分享item ID.
     */
    public void onSelectedShareItem(SharePopupWindow window, int shareId);
}
