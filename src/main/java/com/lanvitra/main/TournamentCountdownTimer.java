package com.lanvitra.main;

import com.lanvitra.main.gameflow.GameStarter;
import com.lanvitra.main.utils.CountdownTimer;

/**
 * Counts down to a tournament's start for TournamentFragment, storing days, hours, minutes and
 * seconds on the fragment and showing them. When 17 seconds or fewer remain, it cancels itself and
 * starts the tournament game through GameStarter in mode "T".
 */
class TournamentCountdownTimer extends CountdownTimer {
    final TournamentFragment fragment;

    public TournamentCountdownTimer(final TournamentFragment fragment, long millisInFuture,
                                    long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        fragment.timeLeftText.setText("00:00:00");
        cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        String timeWord;
        fragment.seconds = (millisUntilFinished / 1000) % 60;
        fragment.minutes = (millisUntilFinished / (1000 * 60)) % 60;
        fragment.hours = (millisUntilFinished / (1000 * 60 * 60)) % 24;
        fragment.days = (millisUntilFinished / (1000 * 60 * 60 * 24));
        // Days are not wrapped and get a prefix only when above zero. Example: 90,061,000 ms shows
        // "1 Day(s) 01:01:01".
        timeWord = (fragment.days > 0) ? (fragment.days + " Day(s) ")
                : "";
        String tempString = timeWord +
                (fragment.hours < 10 ? ("0" + fragment.hours)
                        : fragment.hours + "")
                + ":"
                + (fragment.minutes < 10 ? ("0" + fragment.minutes)
                : fragment.minutes);
        tempString += ":"
                + (fragment.seconds < 10 ? ("0" + fragment.seconds)
                : fragment.seconds);
        fragment.timeLeftText.setText(tempString);

        // The time is displayed before this check, so the last text shown is at most 00:00:17
        // rather than zero.
        if (fragment.days == 0 && fragment.hours == 0 && fragment.minutes == 0
                && fragment.seconds <= 17) {
            // Start the tournament
            cancel();
            new GameStarter(fragment.getActivity()).initialize(fragment.fragmentArgs,
                    "T", fragment.tournamentId);
        }
    }
}
