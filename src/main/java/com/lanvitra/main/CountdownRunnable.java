/*
 * Background countdown that posts the seconds left, from 30 down, to the fragment's handler about
 * once a second. It stops at zero or once back is pressed.
 */
package com.lanvitra.main;

class CountdownRunnable implements Runnable {
    final InterstitialAdFragment fragment;
    int secondsLeft;

    CountdownRunnable(InterstitialAdFragment fragment) {
        this.fragment = fragment;
        secondsLeft = 30;
    }

    public void run() {
        try {
            while ((secondsLeft > 0) && (!fragment.isBackPressed)) {
                fragment.resultHandler
                        .obtainMessage(10, 10, 20, String.valueOf(secondsLeft))
                        .sendToTarget();
                Thread.sleep(1000L);
                secondsLeft -= 1;
            }
            // After the loop one more message carries the last count. That is "0" on a normal
            // finish, or the seconds left when back was pressed, e.g. "12".
            fragment.resultHandler
                    .obtainMessage(10, 10, 20, String.valueOf(secondsLeft))
                    .sendToTarget();
        } catch (Exception e) {
        }
    }
}
