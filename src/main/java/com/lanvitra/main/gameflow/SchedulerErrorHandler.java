/*
 * Ends the scheduler's activity through finishWithError for any error the scheduler posts,
 * whatever the message text.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class SchedulerErrorHandler extends Handler {
    final GameScheduler scheduler;
    SchedulerErrorHandler(GameScheduler scheduler) {
        this.scheduler = scheduler;
    }
    public void handleMessage(Message msg) {
        scheduler.activity.finishWithError();
    }
}
