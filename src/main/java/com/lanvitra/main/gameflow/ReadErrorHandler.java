/*
 * Ends the filter's activity through finishWithError for any message from CachedLinesFilter,
 * whatever the message carries.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class ReadErrorHandler extends Handler {
    final CachedLinesFilter filter;
    ReadErrorHandler(CachedLinesFilter filter) {
        this.filter = filter;
    }
    public void handleMessage(Message msg) {
        filter.activity.finishWithError();
    }
}
