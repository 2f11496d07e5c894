/*
 * Exits the fragment's game whenever GameRunner reports a server, parse or timing error.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class GameErrorHandler extends Handler {
    final GameRunner owner;

    GameErrorHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.fragment.exitGame();
    }
}
