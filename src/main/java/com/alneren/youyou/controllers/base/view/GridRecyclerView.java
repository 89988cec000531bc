/*
 * Shows a grid whose column count follows the item count and whose height grows to fit every row,
 * so it can sit inside another scrolling container without scrolling itself. setItemCount picks
 * the span count, and onMeasure always measures the height with an oversized AT_MOST limit.
 */
package com.alneren.youyou.controllers.base.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 九宫格图片列表：按图片数量决定列数（1 张 1 列，2、4 张 2 列，其余 3 列），高度随内容，不单独滚动。
 */
public class GridRecyclerView extends RecyclerView {

    private GridLayoutManager layoutManager;

    public GridRecyclerView(Context context) {
        this(context, null);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Starts with three columns. The override turns off vertical scrolling, so drags go to the
        // enclosing scroll view.
        layoutManager = new GridLayoutManager(context, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        setLayoutManager(layoutManager);
        setNestedScrollingEnabled(false);
    }

    /**
     * 设置要显示的图片数量
     */
    public void setItemCount(int count) {
        int spanCount;
        // Example: 4 items give 2 columns (a 2x2 grid), and 5 items give 3 columns (rows of 3 and
        // 2). A count of 0 or less falls into the single-column case.
        if (count <= 1) {
            spanCount = 1;
        } else if (count == 2 || count == 4) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        layoutManager.setSpanCount(spanCount);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Integer.MAX_VALUE >> 2 is a very large size that still fits in a MeasureSpec's size
        // bits, whose top two bits hold the mode. AT_MOST with this size lets the view take the
        // full height of its content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, expandSpec);
    }
}
