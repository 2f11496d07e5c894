/*
 * Passes each answer-phase countdown value from GameRunner to the fragment's tick display.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class QuestionShowHandler extends Handler {

    final GameRunner owner;

    QuestionShowHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.fragment.onCountdownTick(msg.obj.toString());
    }
}
