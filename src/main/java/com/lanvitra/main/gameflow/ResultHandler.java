/*
 * Ends the round on the fragment when GameRunner posts its result message.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler {

    final GameRunner owner;

    ResultHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.fragment.onRoundEnded();

    }
}
