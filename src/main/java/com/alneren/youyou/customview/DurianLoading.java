/*
 * A vertical, centred loading indicator: an image with an optional line of text below it, both
 * built in code. Each showLoadUi call first stops the image's view animation and replaces the
 * image and text. Unless the call reports a failure or has no image, it then starts the image
 * moving. A frame-by-frame AnimationDrawable plays its own frames; any other drawable spins
 * endlessly.
 */
package com.alneren.youyou.customview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 加载中动画：一张转动的图片（帧动画则直接播放），下方可显示提示文字
 */
public class DurianLoading extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public DurianLoading(Context context) {
        this(context, null);
    }

    public DurianLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // The text stays hidden until showLoadUi asks for it.
        textView.setVisibility(GONE);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param loadFailed  true 显示加载失败（图片静止）
     * @param showText    是否显示提示文字
     * @param textResId   提示文字，0 表示没有
     * @param drawableRes 动画图片
     */
    public void showLoadUi(boolean loadFailed, boolean showText, int textResId, int drawableRes) {
        // Cancels a spin left over from an earlier call, so a failure or an empty state is shown
        // still and repeated calls do not stack rotations.
        imageView.clearAnimation();
        // A drawableRes of 0 clears the image.
        Drawable drawable = drawableRes == 0 ? null : ContextCompat.getDrawable(getContext(), drawableRes);
        imageView.setImageDrawable(drawable);
        // The text is shown only when the flag is set and the id is non-zero.
        if (showText && textResId != 0) {
            textView.setText(textResId);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
        // A failed load or a missing image stays still; the rotation was already cleared above.
        if (loadFailed || drawable == null) {
            return;
        }
        // An AnimationDrawable is started directly rather than rotated.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        } else {
            // One full turn around the image's centre.
            RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            // Each turn takes 1000 ms, repeats without end and runs at constant speed because of
            // the linear interpolator.
            rotate.setDuration(1000);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setInterpolator(new LinearInterpolator());
            imageView.startAnimation(rotate);
        }
    }
}
