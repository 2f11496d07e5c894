/*
 * Runs when GameRunner finds a "T" room question late. It shows the progress dialog at once, hides
 * it after GameRunner's waitTime, then toasts that the game is out of sync with the server.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lanvitra.main.R;

class SyncErrorHandler extends Handler {

    final GameRunner owner;

    SyncErrorHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        if (owner.progressHelper != null) {

            owner.progressHelper.setShowDelay(0);
            owner.progressHelper.setHideDelay(owner.waitTime);
            owner.progressHelper.start();

        }
        Toast.makeText(
                owner.activity,
                owner.activity.getResources().getString(
                        R.string.notSyncWithDB), Toast.LENGTH_LONG)
                .show();
    }
}
