/*
 * Starts a CountdownThread with the scheduler's waitMillis, read when the message is handled, and
 * stores it in the scheduler's waitThread field.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class WaitThreadHandler extends Handler {
    final GameScheduler scheduler;

    WaitThreadHandler(GameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void handleMessage(Message msg) {
        scheduler.waitThread = new CountdownThread(scheduler.context, scheduler.waitMillis);
        scheduler.waitThread.start();
    }
}
