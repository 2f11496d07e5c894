package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.QuestionAnswerActivity;

// Starts filtering the cached question lines from the scheduler's current minute and second
class CachedReaderHandler extends Handler {
    final GameScheduler scheduler;

    CachedReaderHandler(GameScheduler scheduler) {
        this.scheduler = scheduler;
    }

    /**
     * sessionNames is read when the message is handled. The minute and second are the values
     * already adjusted by run().
     */
    public void handleMessage(Message msg) {
        scheduler.cachedReader = new CachedLinesFilter( scheduler.context,
                QuestionAnswerActivity.sessionNames, scheduler.currentMinute, scheduler.currentSecond);
        scheduler.cachedReader.start();
    }
}
