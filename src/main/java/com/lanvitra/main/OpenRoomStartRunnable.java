/*
 * Starts the fragment's wait animation; waitAnimation must already be assigned when this runs.
 */
package com.lanvitra.main;

class OpenRoomStartRunnable implements Runnable {
    final OpenRoomGameFragment fragment;

    OpenRoomStartRunnable(OpenRoomGameFragment f) {
        fragment = f;
    }

    public void run() {
        fragment.waitAnimation.start();
    }
}
