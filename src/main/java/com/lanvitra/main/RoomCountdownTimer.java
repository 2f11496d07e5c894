package com.lanvitra.main;

import com.lanvitra.main.utils.CountdownTimer;

/**
 * Counts down to a room's start for SelectRoomFragment. It writes hours, minutes and seconds into
 * the fragment and shows them as HH:MM:SS. Creating the timer posts the "starts in" text with what
 * 0 to uiHandler. On finish the fields are zeroed and fragment.startCountdown() runs.
 */
class RoomCountdownTimer extends CountdownTimer {
    final SelectRoomFragment fragment;

    public RoomCountdownTimer(final SelectRoomFragment fragment, long millisInFuture,
                              long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;

        fragment.uiHandler.obtainMessage(0, 10, 20, fragment.getActivity().getResources().getString(R.string.tvStartsIn)).sendToTarget();
    }

    @Override
    public void onFinish() {
        fragment.waitSecsView.setText("00:00:00");
        fragment.hours = 0;
        fragment.minutes = 0;
        fragment.seconds = 0;
        fragment.remainingMillis = 0;
        fragment.startCountdown();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.seconds = (millisUntilFinished / 1000) % 60;
        fragment.minutes = (millisUntilFinished / (1000 * 60)) % 60;
        // Hours wrap at 24 and days are dropped. Example: 3,725,000 ms gives 1 h, 2 min and 5 s,
        // shown as "01:02:05".
        fragment.hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;

        if (fragment.hours == 0 && fragment.minutes == 0 && fragment.seconds == 1) {
            // timeFlag becomes "neg" only on a tick that lands exactly on 00:00:01.
            fragment.timeFlag = "neg";
        }

        String tempString = fragment.hours < 10 ? ("0" + fragment.hours) : fragment.hours + "";
        String tempString1 = tempString + ":" + (fragment.minutes < 10 ? ("0" + fragment.minutes) : fragment.minutes);
        tempString = tempString1 + ":" + (fragment.seconds < 10 ? ("0" + fragment.seconds) : fragment.seconds);
        fragment.waitSecsView.setText(tempString);
    }
}
