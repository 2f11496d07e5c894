/*
 * Handler for ByteArrayLinesReader failures: any message, whatever its payload, ends the reader's
 * activity through finishWithError.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class ByteArrayErrorHandler extends Handler {
    final ByteArrayLinesReader reader;
    ByteArrayErrorHandler(ByteArrayLinesReader reader) {
        this.reader = reader;
    }
    public void handleMessage(Message msg) {
        reader.activity.finishWithError();
    }
}
