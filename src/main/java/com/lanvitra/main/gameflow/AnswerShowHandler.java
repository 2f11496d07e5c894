/*
 * Shows the correct-answer text that GameRunner posts after each answer phase by passing it to the
 * fragment.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class AnswerShowHandler extends Handler {

    final GameRunner owner;

    AnswerShowHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.fragment.onCorrectAnswerReceived(msg.obj.toString());
    }
}
