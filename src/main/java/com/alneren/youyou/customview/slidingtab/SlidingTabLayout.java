/*
 * Horizontally scrolling row of tab views bound to a ViewPager. setViewPager installs an internal
 * page-change listener and builds one tab per adapter page inside a single SlidingTabStrip child,
 * which draws the selection indicator. While the pager scrolls, the internal listener moves the
 * strip's indicator and scrolls this view so the current tab stays near the left edge. It then
 * forwards each event to the listener given through setOnPageChangeListener. Tab clicks go the
 * other way: the clicked view is mapped back to its strip index, and that pager page is selected.
 * Tabs are built only in setViewPager, so set custom layouts, even distribution and content
 * descriptions before it; a title text colour set early is stored and applied after the build.
 */
package com.alneren.youyou.customview.slidingtab;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Supplies the indicator colour for a tab index; the strip asks for the selected tab and,
     * during a swipe, for the next one too.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * 自定义tab的View
     * 
     */
    public interface CustomTabView {
        /**
         * Receives each built tab and its index and may return a view to add in its place;
         * returning null keeps the built tab.
         */
        public View getCustomTabView(int position, View defaultTabView);
    }

    // 字体大小
    private static final int TAB_VIEW_TEXT_SIZE_SP = 12;
    // 标签文字的间距
    private static final int TAB_VIEW_PADDING_DIPS = 16;
    /**
     * Gap in dp kept between the left edge and the selected tab when scrolling; it is converted to
     * pixels once, in the constructor.
     */
    private static final int TITLE_OFFSET_DIPS = 24;

    private int titleOffset;
    /**
     * Colour resource id held by setTabTitleViewTextColor while no tabs exist; zero means nothing
     * is pending, and a non-zero value is applied at the end of populateTabStrip.
     */
    private int pendingTitleTextColor;
    /**
     * Layout inflated for each tab, with customTabTextId naming the TextView inside it that gets
     * the page title; a zero layout id means the default TextView tab is used.
     */
    private int customTabLayoutId;
    private int customTabTextId;
    /**
     * When true, each tab gets width 0 and weight 1 so the strip's width is split equally; it is
     * read only while tabs are built.
     */
    private boolean distributeEvenly;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private CustomTabView customTabView;
    private final SlidingTabStrip tabStrip;
    /**
     * Accessibility descriptions keyed by tab index, applied only when tabs are built.
     */
    private SparseArray<String> contentDescriptions = new SparseArray<String>();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 横向滚动条不显示
        this.setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strip fills this View
        this.setFillViewport(true);

        // Example: at density 2.0, 24 dp becomes 48 px; the cast drops any fractional pixel.
        titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);
        // The strip is this scroll view's only child; with fillViewport set it stretches to at
        // least the visible width, which weighted tabs need in order to fill the row.
        this.addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Set the custom to colorizer to be used.
     *
     * If you only require simple custmisation then you can use {@link #setSelectedIndicatorColors(int...)} to achieve
     * similar effects.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        // Takes precedence over the array colours until setSelectedIndicatorColors is called,
        // which clears it.
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    /**
     * Sets the colors to be used for indicating the selected tab. These colors are treated as a circular array. Providing one color will mean that all tabs
     * are indicated with the same color.
     */
    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }

    /**
     * Inset in pixels trimmed from each side of the tab's indicator, used only while the indicator
     * width is zero.
     */
    public void setIndicatorLength(int width) {
        tabStrip.setIndicatorLength(width);
    }

    /**
     * Pixel width of a bar centred under the tab; zero falls back to the inset length.
     */
    public void setIndicatorWidth(int width) {
        tabStrip.setIndicatorWidth(width);
    }

    /**
     * Set the {@link ViewPager.OnPageChangeListener}. When using {@link SlidingTabLayout} you are required to set any {@link ViewPager.OnPageChangeListener} through this method.
     * This is so that the layout can update it's scroll position correctly.
     * 
     * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The stored listener receives every event after the internal listener has updated the
        // tabs, because setViewPager replaces the pager's own listener.
        this.pageChangeListener = listener;
    }

    public void setCustomTabView(int layoutResId, int textViewId, CustomTabView customTabView) {
        this.customTabLayoutId = layoutResId;
        this.customTabTextId = textViewId;
        // These take effect only on the next setViewPager call.
        this.customTabView = customTabView;
    }

    /**
     * Sets the associated view pager. Note that the assumption here is that the pager content (number of tabs and tab titles) does not change after this call
     * has been made.
     */
    public void setViewPager(ViewPager viewPager) {
        // Old tabs are removed first, so repeated calls do not stack tabs; passing null leaves the
        // strip empty.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            // This replaces any listener already on the pager, which is why outside listeners must
            // go through setOnPageChangeListener.
            viewPager.setOnPageChangeListener(new PageChangeListener());
            populateTabStrip();
        }
    }

    /**
     * Create a default view to be used for tabs. This is called if no custom tab layout is set via
     * {@link #setCustomTabView(int, int, CustomTabView)}.
     */
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // LinearLayout params are required because populateTabStrip casts getLayoutParams to
        // LinearLayout.LayoutParams when distributing evenly.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable-item background so the tab shows the platform's touch
        // feedback.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        int padding = (int) (TAB_VIEW_PADDING_DIPS * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    private void populateTabStrip() {
        // The adapter must already be set on the pager; its count and titles are read once, here.
        final PagerAdapter adapter = viewPager.getAdapter();
        final OnClickListener tabClickListener = new TabClickListener();

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            // Passing tabStrip as root with attachToRoot false gives the view LinearLayout params
            // from its XML without adding it yet; it is added further down the loop.
            if (customTabLayoutId != 0) {
                // If there is a custom tab view layout id set, try and inflate
                // it
                tabView = LayoutInflater.from(getContext()).inflate(customTabLayoutId, tabStrip, false);
                tabTitleView = (TextView) tabView.findViewById(customTabTextId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            // A tab that is itself a TextView serves as its own title, which covers the default
            // tab and a custom layout whose root is a TextView.
            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            if (tabTitleView != null) {
                tabTitleView.setText(adapter.getPageTitle(i));
            }

            tabView.setOnClickListener(tabClickListener);
            // Indices with no entry yield null and leave the view's description as inflated.
            String desc = contentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            // The strip holds the returned view, but the click listener, description and selected
            // flag stay on tabView; TabClickListener climbs to the strip child, so clicks inside a
            // wrapper still resolve.
            if (customTabView != null) {
                final View customWithDefaultTabView = customTabView.getCustomTabView(i, tabView);
                tabStrip.addView(customWithDefaultTabView == null ? tabView : customWithDefaultTabView);
            } else {
                tabStrip.addView(tabView);
            }

            // Marks the pager's current page at build time; later changes are handled in
            // onPageSelected.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            // customize TextSize
            if (tabTitleView != null) {
                // Overrides the default 12 sp; the one-argument setTextSize uses sp units, so
                // titles end up at 14 sp.
                tabTitleView.setTextSize(14);
            }
        }

        if (pendingTitleTextColor != 0) {
            setTabTitleViewTextColor(pendingTitleTextColor);
        }
    }

    /**
     * textColor is a colour resource id resolved through ContextCompat.getColorStateList, so a
     * state list can follow each tab's selected flag. With no tabs it is only stored. Otherwise
     * each strip child that is a TextView is coloured directly, and any other child is searched
     * for customTabTextId.
     */
    public void setTabTitleViewTextColor(int textColor) {
        if (tabStrip == null || tabStrip.getChildCount() == 0) {
            pendingTitleTextColor = textColor;
            return;
        }

        /*
         * 更改title TextColor
         */

        for (int i = 0; i < tabStrip.getChildCount(); i++) {

            View tabView = tabStrip.getChildAt(i);

            if (tabView != null) {

                if (TextView.class.isInstance(tabView)) {
                    ((TextView) tabView).setTextColor(ContextCompat.getColorStateList(getContext(), textColor));
                } else {

                    TextView tabTitleView = (TextView) tabView.findViewById(customTabTextId);

                    if (tabTitleView != null) {

                        tabTitleView.setTextColor(ContextCompat.getColorStateList(getContext(), textColor));
                    }
                }
            }
        }

    }

    /**
     * Must be called before setViewPager, since descriptions are read only while tabs are built.
     */
    public void setContentDescription(int i, String desc) {
        contentDescriptions.put(i, desc);
    }

    /**
     * Aligns the scroll with the pager's current page each time the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset is in pixels. Example: tab 2 at left 300 with titleOffset 48 and offset 0
     * scrolls to 252, while tab 0 at offset 0 scrolls to its own left so the first tab stays
     * flush. Out-of-range indices return without scrolling.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                // If we're not at the first child and are mid-scroll, make the
                // view us the '1' tab
                // so that we can flank the view with padding for the titles
                targetScrollX -= titleOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * One instance is shared by every tab. It walks up from the clicked view to the ancestor that
     * is a direct strip child, then selects the page at that child's index; a view not under the
     * strip matches no index and is ignored.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            View child = v;
            while (child.getParent() instanceof View && child.getParent() != tabStrip) {
                child = (View) child.getParent();
            }
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                if (child == tabStrip.getChildAt(i)) {
                    viewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Last state reported by the pager; it starts at 0, which equals SCROLL_STATE_IDLE.
         */
        private int scrollState;

        /**
         * position is the left page of the visible pair, and positionOffset is its fraction toward
         * the next. Example: position 1, offset 0.5 and tab 1 width 200 px give extraOffset 100,
         * so the scroll sits 100 px past tab 1's aligned spot.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = tabStrip.getChildCount();
            if ((tabStripChildCount == 0) || (position < 0) || (position >= tabStripChildCount)) {
                return;
            }

            tabStrip.onViewPagerPageChanged(position, positionOffset);

            View selectedTitle = tabStrip.getChildAt(position);
            int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
            scrollToTab(position, extraOffset);

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            scrollState = state;

            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The indicator and scroll are snapped here only when idle; while dragging or
            // settling, onPageScrolled moves them.
            if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
                tabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            // Each tab's selected flag is set to whether it is the new page.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(position == i);
            }
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

    }

}
