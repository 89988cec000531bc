// Small replacement for EasyPopup (JCenter/JitPack only, not on Maven Central): only the members this app calls.
// A PopupWindow built in a chain (setContentView ... createPopup()) and shown beside an anchor view by a vertical
// and a horizontal gravity (see VerticalGravity / HorizontalGravity), optionally dimming a view while it shows.
package com.zyyoona7.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup {

    /** Where the popup goes vertically against the anchor. */
    public static final class VerticalGravity {
        public static final int CENTER = 0;
        public static final int ABOVE = 1;
        public static final int BELOW = 2;
        public static final int ALIGN_TOP = 3;
        public static final int ALIGN_BOTTOM = 4;
    }

    /** Where the popup goes horizontally against the anchor. */
    public static final class HorizontalGravity {
        public static final int CENTER = 0;
        public static final int LEFT = 1;
        public static final int RIGHT = 2;
        public static final int ALIGN_LEFT = 3;
        public static final int ALIGN_RIGHT = 4;
    }

    private final Context mContext;
    private PopupWindow mPopupWindow;
    private View mContentView;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle = -1;
    private boolean mFocusAndOutsideEnable;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    private ViewGroup mDimmedView;
    private ColorDrawable mDimDrawable;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public EasyPopup(Context context) {
        mContext = context;
    }

    public EasyPopup setContentView(int layoutId) {
        mLayoutId = layoutId;
        mContentView = null;
        return this;
    }

    public EasyPopup setContentView(int layoutId, int width, int height) {
        mWidth = width;
        mHeight = height;
        return setContentView(layoutId);
    }

    public EasyPopup setContentView(View contentView, int width, int height) {
        mContentView = contentView;
        mLayoutId = 0;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    /** Focusable, and closed by a touch outside it. */
    public EasyPopup setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return this;
    }

    /** How dark the dim is, from 0 (none) to 1 (black). */
    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    /** The view dimmed while the popup shows (by default the anchor's root view). */
    public EasyPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    public EasyPopup createPopup() {
        if (mContentView == null && mLayoutId != 0) {
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        mPopupWindow = new PopupWindow(mContext);
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        if (mAnimationStyle != -1) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
                if (mOnDismissListener != null) {
                    mOnDismissListener.onDismiss();
                }
            }
        });
        return this;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public View getView(int id) {
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity) {
        showAtAnchorView(anchor, vertGravity, horizGravity, 0, 0);
    }

    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            createPopup();
        }
        int[] offset = offsets(anchor, vertGravity, horizGravity, mPopupWindow.getWidth(), mPopupWindow.getHeight());
        applyDim(anchor);
        mPopupWindow.showAsDropDown(anchor, offset[0] + x, offset[1] + y);
    }

    /** Moves and resizes the showing popup. */
    public void updateLocation(int width, int height, View anchor, int vertGravity, int horizGravity, int x, int y) {
        if (mPopupWindow == null) {
            return;
        }
        mPopupWindow.setWidth(width);
        mPopupWindow.setHeight(height);
        int[] offset = offsets(anchor, vertGravity, horizGravity, width, height);
        mPopupWindow.update(anchor, offset[0] + x, offset[1] + y, width, height);
    }

    /** Size of the popup for a width or height setting: pixels, or measured content / anchor root size. */
    private int resolveSize(int setting, int measured, int parentSize) {
        if (setting >= 0) {
            return setting;
        }
        return setting == ViewGroup.LayoutParams.MATCH_PARENT ? parentSize : measured;
    }

    /** Offsets for showAsDropDown, which measures from the anchor's bottom-left corner. */
    private int[] offsets(View anchor, int vertGravity, int horizGravity, int widthSetting, int heightSetting) {
        View root = anchor.getRootView();
        int rootWidth = root.getWidth() > 0 ? root.getWidth() : mContext.getResources().getDisplayMetrics().widthPixels;
        int rootHeight = root.getHeight() > 0 ? root.getHeight() : mContext.getResources().getDisplayMetrics().heightPixels;
        int measuredWidth = 0;
        int measuredHeight = 0;
        if (mContentView != null) {
            int widthSpec = widthSetting >= 0
                    ? View.MeasureSpec.makeMeasureSpec(widthSetting, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(rootWidth, widthSetting == ViewGroup.LayoutParams.MATCH_PARENT
                    ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST);
            int heightSpec = heightSetting >= 0
                    ? View.MeasureSpec.makeMeasureSpec(heightSetting, View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST);
            mContentView.measure(widthSpec, heightSpec);
            measuredWidth = mContentView.getMeasuredWidth();
            measuredHeight = mContentView.getMeasuredHeight();
        }
        int width = resolveSize(widthSetting, measuredWidth, rootWidth);
        int height = resolveSize(heightSetting, measuredHeight, rootHeight);
        int anchorWidth = anchor.getWidth();
        int anchorHeight = anchor.getHeight();

        int xOff;
        switch (horizGravity) {
            case HorizontalGravity.LEFT:
                xOff = -width;
                break;
            case HorizontalGravity.RIGHT:
                xOff = anchorWidth;
                break;
            case HorizontalGravity.ALIGN_LEFT:
                xOff = 0;
                break;
            case HorizontalGravity.ALIGN_RIGHT:
                xOff = anchorWidth - width;
                break;
            case HorizontalGravity.CENTER:
            default:
                xOff = (anchorWidth - width) / 2;
                break;
        }
        int yOff;
        switch (vertGravity) {
            case VerticalGravity.ABOVE:
                yOff = -(anchorHeight + height);
                break;
            case VerticalGravity.BELOW:
                yOff = 0;
                break;
            case VerticalGravity.ALIGN_TOP:
                yOff = -anchorHeight;
                break;
            case VerticalGravity.ALIGN_BOTTOM:
                yOff = -height;
                break;
            case VerticalGravity.CENTER:
            default:
                yOff = -(anchorHeight + height) / 2;
                break;
        }
        return new int[]{xOff, yOff};
    }

    private void applyDim(View anchor) {
        if (!mBackgroundDimEnable) {
            return;
        }
        clearDim();
        ViewGroup target = mDimView;
        if (target == null && anchor.getRootView() instanceof ViewGroup) {
            target = (ViewGroup) anchor.getRootView();
        }
        if (target == null) {
            return;
        }
        mDimDrawable = new ColorDrawable(Color.BLACK);
        mDimDrawable.setBounds(0, 0, target.getWidth(), target.getHeight());
        mDimDrawable.setAlpha((int) (255 * Math.max(0f, Math.min(1f, mDimValue))));
        target.getOverlay().add(mDimDrawable);
        mDimmedView = target;
    }

    private void clearDim() {
        if (mDimmedView != null && mDimDrawable != null) {
            mDimmedView.getOverlay().remove(mDimDrawable);
        }
        mDimmedView = null;
        mDimDrawable = null;
    }
}
