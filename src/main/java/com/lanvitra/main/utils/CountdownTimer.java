package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.SystemClock;

/**
 * Time is measured with elapsedRealtime, so changes to the wall clock do not shift the end.
 */
public abstract class CountdownTimer {
    private final long millisInFuture;
    final long countDownInterval;
    long stopTimeInMillis;
    boolean cancelled = false;

    /**
     * The handler is bound to the looper of the thread that constructs the timer, so that thread
     * needs a looper.
     */
    private final Handler handler = new CountdownHandler(this);

    /**
     * @param millisInFuture    millis in the future from the call to {@link #start()} until the countdown is done and {@link #onFinish()} is called.
     * @param countDownInterval the interval along the way to receive {@link #onTick(long)} callbacks.
     */
    public CountdownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // Removes the pending message. The flag also stops a tick already running from scheduling
        // the next one.
        handler.removeMessages(1);
        cancelled = true;

    }

    /**
     * Start the countdown.
     */
    public synchronized final CountdownTimer start() {
        // A zero or negative duration finishes at once, synchronously, with no tick.
        if (millisInFuture <= 0) {
            onFinish();
        } else {
            stopTimeInMillis = SystemClock.elapsedRealtime() + millisInFuture;
            handler.sendMessage(handler.obtainMessage(1));
            cancelled = false;
        }
        return this;
    }
}
