package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.TimerTask;

/**
 * Task to be executed in future
 */
class DelayedShowTask extends TimerTask {
    final DelayedProgressDialog controller;

    /**
     * Constructs the object
     *
     * @param controller The controller to execute
     */
    public DelayedShowTask(DelayedProgressDialog controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Gives the timer thread its own looper, so the dismissal can be posted with a delay from
        // it.
        Looper.prepare();

        controller.handler.obtainMessage(1).sendToTarget();

        Handler handler = new Handler();
        // The dismissal runs on this timer thread's looper after hideDelay; loop() below blocks
        // the thread until then.
        handler.postDelayed(new DelayedDismissRunnable(this),
                controller.hideDelay);
        Looper.loop();
        Looper.myLooper().quit();
    }
}
