/*
 * A horizontal row that holds the tab views and draws a coloured bar under the selected tab, plus
 * a bottom border across its full width. SlidingTabLayout passes in the pager's page and scroll
 * fraction through onViewPagerPageChanged. onDraw then places the bar under that tab, sliding it
 * and blending its colour toward the next tab as the fraction grows. Colours come from a custom
 * TabColorizer when one is set, and otherwise from an array that cycles by tab index.
 */
package com.alneren.youyou.customview.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fixed Title Indicator line length
 */
class SlidingTabStrip extends LinearLayout {

    private static final int DEFAULT_BOTTOM_BORDER_THICKNESS = 0;
    /**
     * Alpha applied to the theme's foreground colour to make the bottom border colour.
     */
    private static final byte DEFAULT_BORDER_ALPHA = 0x26;
    private static final int SELECTED_INDICATOR_THICKNESS_DIPS = 3;
    private static final int DEFAULT_SELECTED_INDICATOR_COLOR = 0xFF33b5e5;

    private final int bottomBorderThickness;
    private final Paint bottomBorderPaint;

    private final int selectedIndicatorThickness;
    private final Paint selectedIndicatorPaint;

    private final int defaultIndicatorColor;
    /**
     * Two ways to narrow the bar: a non-zero indicatorWidth centres a bar of that many pixels
     * under the tab, and otherwise indicatorLength pixels are trimmed from each side.
     */
    private int indicatorLength;
    private int indicatorWidth;

    private final ColorArrayColorizer defaultIndicatorColorizer;
    private SlidingTabLayout.TabColorizer customIndicatorColorizer;

    /**
     * Page index and scroll fraction (0 to 1) last passed in; onDraw reads only these to place the
     * bar.
     */
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; clearing this flag lets the bar and border be
        // painted.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        // For a colour attribute resolved this way, data holds the ARGB value.
        final int themeForegroundColor = outValue.data;

        defaultIndicatorColor = modulateColorAlpha(themeForegroundColor, DEFAULT_BORDER_ALPHA);

        defaultIndicatorColorizer = new ColorArrayColorizer();
        defaultIndicatorColorizer.setColors(DEFAULT_SELECTED_INDICATOR_COLOR);

        bottomBorderThickness = (int) (DEFAULT_BOTTOM_BORDER_THICKNESS * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(defaultIndicatorColor);

        selectedIndicatorThickness = (int) (SELECTED_INDICATOR_THICKNESS_DIPS * density);
        selectedIndicatorPaint = new Paint();
    }

    void setCustomTabColorizer(SlidingTabLayout.TabColorizer customTabIndicatorColorizer) {
        this.customIndicatorColorizer = customTabIndicatorColorizer;
        invalidate();
    }

    void setIndicatorLength(int indicatorLength) {
        this.indicatorLength = indicatorLength;
        invalidate();
    }

    void setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        // Clears any custom colorizer so the new array takes effect.
        customIndicatorColorizer = null;
        defaultIndicatorColorizer.setColors(colors);
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        final SlidingTabLayout.TabColorizer tabColorizer = customIndicatorColorizer != null ? customIndicatorColorizer : defaultIndicatorColorizer;

        // Thick colored underline below the current selection
        if (childCount > 0 && selectedPosition < childCount) {

            View selectedTitle = getChildAt(selectedPosition);
            int offset;
            if (indicatorWidth != 0) {
                // Example: a tab from 100 to 300 with indicatorWidth 40 gives offset (200 - 40) /
                // 2 = 80, so the bar runs from 180 to 220.
                offset = (selectedTitle.getRight() - selectedTitle.getLeft() - indicatorWidth) / 2;
            } else {
                offset = indicatorLength;
            }

            int left = selectedTitle.getLeft() + offset;
            int right = selectedTitle.getRight() - offset;
            // 幕布color
            int color = tabColorizer.getIndicatorColor(selectedPosition);

            // Interpolation happens only mid-swipe and never past the last tab.
            if (selectionOffset > 0f && selectedPosition < (getChildCount() - 1)) {

                int nextColor = tabColorizer.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The next tab's colour gets weight selectionOffset, so at 0.25 the result is
                    // three quarters the current colour.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);

                // indicator and WrapperTitle move
                left = (int) (selectionOffset * (nextTitle.getLeft() + offset) + (1 - selectionOffset) * left);
                // Both edges move linearly toward where the bar would sit under the next tab.
                // Example: at fraction 0.5, current left 180, next tab left 300 and offset 80 give
                // 0.5 × 380 + 0.5 × 180 = 280.
                right = (int) (selectionOffset * (nextTitle.getRight() - offset) + (1 - selectionOffset) * right);
            }

            selectedIndicatorPaint.setColor(color);

            // 固定水平线
            canvas.drawRect(left, height - selectedIndicatorThickness, right, height, selectedIndicatorPaint);
        }

        // Thin underline along the entire bottom edge
        canvas.drawRect(0, height - bottomBorderThickness, getWidth(), height, bottomBorderPaint);
    }

    /**
     * Returns the color with its alpha component replaced by the given alpha.
     */
    private static int modulateColorAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces alpha; the byte is widened to int for Color.argb.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     * 
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend, 0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Example: ratio 0.25 blending red 200 (color1) with red 40 gives 50 + 30 = 80. Alpha is
        // not carried over, so the result is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    private static class ColorArrayColorizer implements SlidingTabLayout.TabColorizer {
        private int[] colors;

        @Override
        public final int getIndicatorColor(int position) {
            // Indices wrap around the array, so with three colours tab 4 uses colours[1].
            return colors[position % colors.length];
        }

        void setColors(int... colors) {
            this.colors = colors;
        }

    }

}
