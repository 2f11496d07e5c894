package com.lanvitra.main;

/**
 * Runs on the UI thread for each RoomTimerThread pass and shows the elapsed remainingMillis as
 * 00:MM:SS. It calls fetchWaitTime when the minute count equals parameterSetup's file duration at
 * a zero second.
 */
class RoomTimerUpdater implements Runnable {
    final RoomTimerThread timerThread;

    RoomTimerUpdater(final RoomTimerThread timerThread) {
        this.timerThread = timerThread;
    }

    @Override
    public void run() {
        // Update the time displayed
        timerThread.fragment.seconds = (timerThread.fragment.remainingMillis / 1000) % 60;
        timerThread.fragment.minutes = (timerThread.fragment.remainingMillis / (1000 * 60)) % 60;
        // The hour part is always "00" and minutes wrap at 60. Example: 125,000 ms shows
        // "00:02:05".
        String tempString = "00"
                + ":"
                + (timerThread.fragment.minutes < 10 ? ("0" + timerThread.fragment.minutes) : timerThread.fragment.minutes);
        String tempString1 = tempString + ":"
                + (timerThread.fragment.seconds < 10 ? ("0" + timerThread.fragment.seconds) : timerThread.fragment.seconds);
        timerThread.fragment.waitSecsView.setText(tempString1);

        // With a duration of 2, the fetch fires when the display reads 00:02:00. A null
        // parameterSetup skips it.
        if (((QuizActivity) timerThread.fragment.getActivity()).parameterSetup != null && timerThread.fragment.minutes == ((QuizActivity) timerThread.fragment.getActivity()).parameterSetup
                .getTrFileDuration() &&
                timerThread.fragment.seconds == 0) {
            // Fetch wait time
            timerThread.fragment.fetchWaitTime();
        }
    }
}
