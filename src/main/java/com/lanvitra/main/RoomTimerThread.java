package com.lanvitra.main;

import android.text.Html;

/**
 * Background thread that counts a started room's elapsed time upward until durationMillis is
 * passed or the fragment is leaving. It first posts the "started" text with what 1. Each pass then
 * hands a RoomTimerUpdater to the UI thread, sleeps a second and adds 1000.
 */
class RoomTimerThread extends Thread {
    final SelectRoomFragment fragment;

    RoomTimerThread(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

	/* Run a loop to update the Timer */

    @Override
    public void run() {
        fragment.uiHandler.obtainMessage(1, 10, 20, Html.fromHtml("<font color='#000000'>" +
                fragment.getActivity().getResources().getString(R.string.tvStarted) + "</font>")).sendToTarget();

        while (fragment.remainingMillis <= fragment.durationMillis && !fragment.leaving) {
            try {
                // Update the screen
                fragment.getActivity().runOnUiThread(new RoomTimerUpdater(this));

                // Sleep for 1 sec
                Thread.sleep(1000);
            } catch (Exception e) {
                // An interrupt or any other exception is only printed. The loop keeps going and
                // still adds 1000.
                e.printStackTrace();
            }

            // Update the countdown value
            fragment.remainingMillis = fragment.remainingMillis + 1000;
        }
    }
}
