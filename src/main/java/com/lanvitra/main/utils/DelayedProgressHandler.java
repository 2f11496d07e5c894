package com.lanvitra.main.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Handles delayed execution period of a task
 */
class DelayedProgressHandler extends Handler {
    final DelayedProgressDialog controller;

    /**
     * Constructs the object
     *
     * @param controller The controller object
     */
    DelayedProgressHandler(DelayedProgressDialog controller) {
        this.controller = controller;
    }

    /**
     * Runs on the looper of the thread that created the controller; the message content is
     * ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        controller.showDialog();
    }
}
