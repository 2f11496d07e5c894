/*
 * Starts the fragment's game when GameRunner ends its questions and the fragment reports it has
 * not started.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class FinishHandler extends Handler {

    final GameRunner owner;

    FinishHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.fragment.startGame();
    }
}
