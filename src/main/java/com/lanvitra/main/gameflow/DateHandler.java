/*
 * Sets the fragment's startTime to the current date when GameRunner signals that the question
 * phase is over; the message content is ignored.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

import java.util.Date;

class DateHandler extends Handler {

    final GameRunner owner;

    DateHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.fragment.startTime = new Date();
    }
}
