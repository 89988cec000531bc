/*
 * A vertical, centred LinearLayout that holds an image with an optional line of text below it,
 * both built in code. showLoadUi sets the image and text, then plays one 600 ms entrance animation
 * on the whole layout. The animation is either a scale-up from the centre or a slide up from
 * below, and either one is paired with a fade-in.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 获得U币的动画，两种效果：图片由小放大弹出（changeScale），或向上浮出并淡入
 */
public class CreditAnimation extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public CreditAnimation(Context context) {
        this(context, null);
    }

    public CreditAnimation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // The text stays hidden until showLoadUi is asked to show it.
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param showText    是否显示提示文字
     * @param textResId   提示文字，0 表示没有
     * @param resId       图片
     * @param changeScale true 放大弹出，false 上浮淡入
     */
    public void showLoadUi(boolean showText, int textResId, int resId, boolean changeScale) {
        // A resId of 0 keeps whatever image was set before, rather than clearing it.
        if (resId != 0) {
            imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
        }
        // The text appears only when both the flag is set and the id is non-zero; either one alone
        // hides it.
        if (showText && textResId != 0) {
            textView.setText(textResId);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }

        // Passing true makes the child animations share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        if (changeScale) {
            // Grows from 20% to full size around the centre: a 100 px wide image starts at 20 px.
            set.addAnimation(new ScaleAnimation(0.2f, 1f, 0.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f));
        } else {
            // Moves from one full own height below its place (1f) up to its place (0), with no
            // horizontal movement.
            set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0));
        }
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Set on the AnimationSet, so this duration applies to both children.
        set.setDuration(600);
        // Runs on the layout itself, so the image and the text move together.
        startAnimation(set);
    }
}
