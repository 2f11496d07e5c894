/*
 * Ends the owner thread's activity with an error for every message posted to it, whatever the
 * message holds.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class CountdownErrorHandler extends Handler {
    final CountdownThread owner;

    CountdownErrorHandler(CountdownThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.activity.finishWithError();
    }

}
