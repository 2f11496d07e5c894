/*
 * Run after the hide delay, it dismisses the progress dialog of the task's controller if the
 * dialog is still shown.
 */
package com.lanvitra.main.utils;

class DelayedDismissRunnable implements Runnable {
    final DelayedShowTask task;

    DelayedDismissRunnable(DelayedShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.controller.dismissDialog();
    }
}
