package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final CountdownThread owner;

    CountdownHandler(CountdownThread owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.activity.finishWithError();
    }

}
