/*
 * Acts on the countdown messages from CountdownRunnable on the thread this handler was created on,
 * switching on the seconds value carried as text. At 24 it shows the interstitial ad. At 15, 10
 * and 5 it starts a TournamentScoreTask to fetch the winners for the current player. At 0 it shows
 * the tournament score. Any other value, including a count left over after a back press, does
 * nothing.
 */
package com.lanvitra.main;

import android.os.Handler;
import android.os.Message;

class InterstitialTimerHandler extends Handler {
    final InterstitialAdFragment fragment;

    InterstitialTimerHandler(InterstitialAdFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        switch (msg.obj.toString()) {
            case "24":
                // The activity is read on each message because a detached fragment returns null,
                // and the ad manager may also be unset.
                if ((!fragment.isBackPressed) && ((QuestionAnswerActivity) fragment.getActivity()) != null)
                    if (((QuestionAnswerActivity) fragment.getActivity()).interstitialAdManager != null)
                        ((QuestionAnswerActivity) fragment.getActivity()).interstitialAdManager
                                .displayAd();
                break;
            // This first poll runs even if results are already in or back was pressed. The polls
            // at 10 and 5 are skipped once results are ready or the user has left.
            case "15":
                if (fragment.playerInfo != null) {
                    fragment.resultPoller = new TournamentScoreTask(fragment);
                    fragment.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + fragment.playerInfo.getPlayerId() + ")");
                }
                break;
            case "10":
                if ((!fragment.resultsReady) && (!fragment.isBackPressed)
                        && fragment.playerInfo != null) {
                    fragment.resultPoller = new TournamentScoreTask(fragment);
                    fragment.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + fragment.playerInfo.getPlayerId() + ")");
                }
                break;
            case "5":
                if ((!fragment.resultsReady) && (!fragment.isBackPressed)
                        && fragment.playerInfo != null) {
                    fragment.resultPoller = new TournamentScoreTask(fragment);
                    fragment.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + fragment.playerInfo.getPlayerId() + ")");
                }
                break;
            case "0":
                if (!fragment.isBackPressed) {
                    fragment.showTournamentScore();
                }
                break;
        }
    }
}
