/*
 * A GridView that measures with an AT_MOST height of Integer.MAX_VALUE >> 2 instead of the height
 * its parent offers, so it takes the height of all its rows.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CalendarGridView extends GridView {
	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CalendarGridView(Context context) { super(context); }

	public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shifting right by 2 keeps the size clear of the top two bits, which MeasureSpec uses for the
	 * mode.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the grid grow to its full content height
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
