/*
 * Draws a divider below each item in a vertical list, or to its right in a horizontal list, and
 * reserves matching space in the item offsets. getItemOffsets and onDraw both ask hasDivider, so
 * the space reserved and the line drawn always agree. The divider is the theme's listDivider
 * drawable, with a flat colour as the fallback. The five-argument constructor always uses the flat
 * colour at an explicit thickness.
 */
package com.alneren.youyou.controllers.base.view.decoration;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分隔线。hasHeader 为 true 时第一项（头部）下不画线，hasFooter 为 true 时最后一项（加载更多）
 * 前后不画线。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read in the constructor to get the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private Drawable mDivider;
    private int mOrientation;
    private boolean hasHeader;
    private boolean hasFooter;
    /**
     * Thickness in pixels: the line's height in vertical lists and its width in horizontal ones.
     */
    private int mDividerSize;

    public DividerItemDecoration(Context context, int orientation, boolean hasHeader, boolean hasFooter) {
        // The TypedArray is recycled as soon as the drawable is read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        if (mDivider == null) {
            mDivider = new ColorDrawable(DIVIDER_COLOR);
        }
        // A ColorDrawable reports an intrinsic size of -1, so the colour fallback, or any theme
        // drawable without a size, ends up at the 1-pixel minimum set below.
        mDividerSize = orientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        if (mDividerSize <= 0) {
            mDividerSize = 1;
        }
        this.mOrientation = orientation;
        this.hasHeader = hasHeader;
        this.hasFooter = hasFooter;
    }

    /**
     * @param dividerSize 分隔线粗细（px）
     */
    public DividerItemDecoration(Context context, int orientation, boolean hasHeader, boolean hasFooter, int dividerSize) {
        this(context, orientation, hasHeader, hasFooter);
        // Replaces any theme drawable, so this constructor always paints the flat colour at
        // exactly dividerSize pixels. The minimum check above is not applied to this value.
        mDivider = new ColorDrawable(DIVIDER_COLOR);
        mDividerSize = dividerSize;
    }

    /**
     * Decides whether a divider follows the child. Children not bound to an adapter position get
     * none. Example with 10 items: with neither flag, positions 0 to 8 get a line and 9 does not;
     * hasHeader also removes it at 0; hasFooter removes it at 8 and 9, so no line touches the
     * footer item.
     */
    private boolean hasDivider(RecyclerView parent, View child) {
        int position = parent.getChildAdapterPosition(child);
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        // A missing adapter counts as zero items, which makes every position fail the final check.
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (hasHeader && position == 0) {
            return false;
        }
        if (hasFooter && position >= count - 2) {
            return false;
        }
        return position < count - 1;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                if (!hasDivider(parent, child)) {
                    continue;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The child's bottom margin and current translation are added so the line follows
                // the child during item animations.
                final int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(left, top, right, top + mDividerSize);
                mDivider.draw(c);
            }
        } else {
            final int top = parent.getPaddingTop();
            final int bottom = parent.getHeight() - parent.getPaddingBottom();
            for (int i = 0; i < parent.getChildCount(); i++) {
                final View child = parent.getChildAt(i);
                if (!hasDivider(parent, child)) {
                    continue;
                }
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Same placement rule as the vertical case, using the right edge, right margin and
                // horizontal translation.
                final int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, top, left + mDividerSize, bottom);
                mDivider.draw(c);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Items without a divider get zero offsets. Otherwise the space reserved equals the
        // thickness, at the same edge onDraw paints.
        if (!hasDivider(parent, view)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }
}
