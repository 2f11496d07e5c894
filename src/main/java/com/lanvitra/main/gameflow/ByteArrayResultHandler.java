/*
 * Receives the reader's collected lines from the Bundle key "message" and publishes them as
 * QuestionAnswerActivity.sessionNames, on the handler's own thread.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.QuestionAnswerActivity;

class ByteArrayResultHandler extends Handler {
    final ByteArrayLinesReader reader;
    ByteArrayResultHandler(ByteArrayLinesReader reader) {
        this.reader = reader;
    }
    public void handleMessage(Message msg) {
        QuestionAnswerActivity.sessionNames = msg.getData().getStringArrayList("message");
    }
}
