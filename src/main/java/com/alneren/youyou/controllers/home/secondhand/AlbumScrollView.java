/*
 * A ScrollView that stops intercepting touch events between startDrag and stopDrag, so a child
 * handling horizontal swipes keeps the whole gesture while that flag is set.
 */
package com.alneren.youyou.controllers.home.secondhand;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * @Description：相册上下滑动时解决和图片左右滑动的冲突
 *
 */
public class AlbumScrollView extends ScrollView {
  private boolean dragging = false;

  public AlbumScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);

  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    return !dragging && super.onInterceptTouchEvent(ev);
  }

  public void startDrag() {
    dragging = true;
  }

  public void stopDrag() {
    dragging = false;
  }
}
