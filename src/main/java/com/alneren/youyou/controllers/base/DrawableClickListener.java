/*
 * Single callback with no arguments, so a listener gets no view or drawable position passed in.
 */
package com.alneren.youyou.controllers.base;

/**
 * TextView 复合图片的点击回调（见 SystemUtil.setDrawableClick）
 */
public interface DrawableClickListener {

    void onDrawableClick();
}
