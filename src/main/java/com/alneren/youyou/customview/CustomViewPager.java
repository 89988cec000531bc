/*
 * A ViewPager that consumes touches without turning pages, and whose scrolling can be switched off
 * with setScanScroll.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager {
    /**
     * True by default; when false, every scrollTo call, including the pager's own page moves,
     * leaves the scroll position unchanged.
     */
    private boolean scanScrollEnabled = true;

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanScroll(boolean enabled){
        scanScrollEnabled = enabled;
    }

    @Override
    public void scrollTo(int x, int y) {
        if(scanScrollEnabled){
            super.scrollTo(x, y);
        }
    }

    /**
     * Returns true without calling super, so touches that reach the pager are consumed and
     * dragging never turns a page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        return true;
    }
}
