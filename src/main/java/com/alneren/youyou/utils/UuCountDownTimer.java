/*
 * Forwards onTick and onFinish from an anonymous CountDownTimerCopyFromAPI26 to this object's
 * abstract methods, so subclasses implement them directly.
 */
package com.alneren.youyou.utils;

import com.alneren.youyou.controllers.CountDownTimerCopyFromAPI26;

/**
 * 倒计时：由 CountDownTimerCopyFromAPI26 计时，start() 返回本对象，便于
 * {@code timer = new UuCountDownTimer(...) {...}.start();}
 */
public abstract class UuCountDownTimer {

    private final CountDownTimerCopyFromAPI26 timer;

    public UuCountDownTimer(long millisInFuture, long countDownInterval) {
        // The inner timer is built but not started here; counting begins only when start() is
        // called.
        timer = new CountDownTimerCopyFromAPI26(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                UuCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                UuCountDownTimer.this.onFinish();
            }
        };
    }

    /**
     * Being final, it always starts the inner timer, and returning this lets construction and
     * start be chained.
     */
    public final UuCountDownTimer start() {
        timer.start();
        return this;
    }

    public final void cancel() {
        timer.cancel();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();
}
