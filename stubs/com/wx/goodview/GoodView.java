// Small replacement for GoodView (JCenter only, not on Maven Central): only the members this app calls.
// A PopupWindow with a short text (e.g. "+1") that appears over a view, floats up and fades out.
package com.wx.goodview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class GoodView extends PopupWindow {

    private static final int DURATION = 800;
    private static final int DISTANCE_DP = 60;

    private final Context mContext;
    private final TextView mTextView;

    public GoodView(Context context) {
        super(context);
        mContext = context;
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setIncludeFontPadding(false);
        mTextView.setTextColor(Color.RED);
        FrameLayout content = new FrameLayout(context);
        content.addView(mTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(content);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setTouchable(false);
        setOutsideTouchable(false);
    }

    /** Text, its colour and its size in pixels. */
    public void setTextInfo(String text, int textColor, int textSize) {
        mTextView.setText(text);
        mTextView.setTextColor(textColor);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /** Shows the text centred over the view, then floats it up while it fades and closes itself. */
    public void show(View anchor) {
        if (isShowing() || anchor.getWindowToken() == null) {
            return;
        }
        int distance = (int) (DISTANCE_DP * mContext.getResources().getDisplayMetrics().density + 0.5f);
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The window leaves room above the text for its rise; the text starts over the middle of the view.
        int width = mTextView.getMeasuredWidth();
        int height = mTextView.getMeasuredHeight() + distance;
        setWidth(width);
        setHeight(height);
        showAsDropDown(anchor, (anchor.getWidth() - width) / 2, -anchor.getHeight() / 2 - height);

        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -distance));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(DURATION);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isShowing()) {
                            dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mTextView.startAnimation(set);
    }
}
