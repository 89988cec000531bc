package com.alneren.youyou.controllers;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

/**
 * Countdown driven by a main-thread Handler. onTick and onFinish run while holding this object's
 * lock, the same lock cancel and start take.
 */
public abstract class CountDownTimerCopyFromAPI26 {

    private String TAG = "CountDownTimer-26";

    /**
     * The number of millis from {@link #start()} until the countdown is done.
     */
    private final long millisInFuture;

    /**
     * The interval in millis that the user receives callbacks
     */
    private final long countdownInterval;

    /**
     * Elapsed realtime in millis when the countdown should stop.
     */
    private long stopTimeInFuture;

    /**
     * boolean representing if the timer was cancelled
     */
    private boolean cancelled = false;

    /**
     * @param millisInFuture The number of millis in the future from the call
     *   to {@link #start()} until the countdown is done and {@link #onFinish()}
     *   is called.
     * @param countdownInterval The interval along the way to receive
     *   {@link #onTick(long)} callbacks.
     */
    public CountDownTimerCopyFromAPI26(long millisInFuture, long countdownInterval) {
        this.millisInFuture = millisInFuture;
        this.countdownInterval = countdownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final synchronized void cancel() {
        // A message already being handled is not removed by removeMessages; the cancelled check in
        // handleMessage stops it.
        cancelled = true;
        mHandler.removeMessages(MSG);
    }


    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimerCopyFromAPI26 start() {
        // A non-positive duration finishes synchronously inside start and schedules no message.
        cancelled = false;
        if (millisInFuture <= 0) {
            onFinish();
            return this;
        }
        Log.i(TAG,"start → mMillisInFuture = " + millisInFuture + ", seconds = " + millisInFuture/1000);

        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // stop time is not affected by a clock change.
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
        Log.i(TAG,"start → mStopTimeInFuture = " + stopTimeInFuture);

        mHandler.sendMessage(mHandler.obtainMessage(MSG));
        return this;
    }


    /**
     * Callback fired on regular interval.
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();


    private static final int MSG = 1;


    // handles counting down
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            synchronized (CountDownTimerCopyFromAPI26.this) {
                if (cancelled) {
                    return;
                }

                // The remaining time is taken from the clock on each tick, not by subtracting
                // intervals, so late messages do not add drift.
                final long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
                Log.i(TAG,"handleMessage → elapsedRealtime = " + SystemClock.elapsedRealtime());
                Log.i(TAG,"handleMessage → millisLeft = " + millisLeft + ", seconds = " + millisLeft/1000);

                if (millisLeft <= 0) {
                    Log.i(TAG,"onFinish → millisLeft = " + millisLeft);
                    onFinish();
                } else {
                    final long lastTickStart = SystemClock.elapsedRealtime();
                    Log.i(TAG,"before onTick → lastTickStart = " + lastTickStart);
                    Log.i(TAG,"before onTick → millisLeft = " + millisLeft + ", seconds = " + millisLeft/1000);


                    onTick(millisLeft);
                    // take into account user's onTick taking time to execute
                    final long lastTickDuration = SystemClock.elapsedRealtime() - lastTickStart;
                    Log.i(TAG,"after onTick → lastTickDuration = " + lastTickDuration);
                    Log.i(TAG,"after onTick → elapsedRealtime = " + SystemClock.elapsedRealtime());

                    long delay;

                    // Example: 400 ms left with a 1000 ms interval and a 50 ms onTick gives delay
                    // 350, landing on the stop time.
                    if (millisLeft < countdownInterval) {
                        // just delay until done
                        delay = millisLeft - lastTickDuration;
                        Log.i(TAG,"millisLeft < mCountdownInterval!");

                        Log.i(TAG,"after onTick → delay1 = " + delay);

                        // special case: user's onTick took longer than the time left,
                        // send the next message without delay
                        if (delay < 0) delay = 0;
                        Log.i(TAG,"after onTick → delay2 = " + delay);

                    } else {
                        // Example: interval 1000 and onTick taking 2500 gives -1500, then -500,
                        // then 500, skipping the missed ticks. This loop needs countdownInterval >
                        // 0 to end.
                        delay = countdownInterval - lastTickDuration;
                        Log.i(TAG,"after onTick → delay1 = " + delay);


                        // special case: user's onTick took more than interval to
                        // complete, skip to next interval
                        while (delay < 0) delay += countdownInterval;
                        Log.i(TAG,"after onTick → delay2 = " + delay);

                    }

                    Log.i(TAG,"before send msg → elapsedRealtime = " + SystemClock.elapsedRealtime());

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
