/*
 * Publishes the filtered cached lines from the Bundle key "message" as
 * QuestionAnswerActivity.sessionNames, on the handler's thread.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.QuestionAnswerActivity;

class CachedListHandler extends Handler {
    final CachedLinesFilter filter;
    CachedListHandler(CachedLinesFilter filter) {
        this.filter = filter;
    }
    public void handleMessage(Message msg) {
        QuestionAnswerActivity.sessionNames = msg.getData().getStringArrayList("message");
    }
}
