package com.lanvitra.main;

import android.os.Handler;
import android.os.Message;

class InterstitialTimerHandler extends Handler {
    final InterstitialAdFragment f;

    InterstitialTimerHandler(InterstitialAdFragment fr) {
        super();
        f = fr;
    }

    public void handleMessage(Message msg) {
        switch (msg.obj.toString()) {
            case "24":
                if ((!f.isBackPressed) && ((QuestionAnswerActivity) f.getActivity()) != null)
                    if (((QuestionAnswerActivity) f.getActivity()).roomRequester != null)
                        ((QuestionAnswerActivity) f.getActivity()).roomRequester
                                .displayAd();
                break;
            case "15":
                if (f.playerInfo != null) {
                    f.resultPoller = new TournamentScoreTask(f);
                    f.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + f.playerInfo.getPlayerId() + ")");
                }
                break;
            case "10":
                if ((!f.resultsReady) && (!f.isBackPressed)
                        && f.playerInfo != null) {
                    f.resultPoller = new TournamentScoreTask(f);
                    f.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + f.playerInfo.getPlayerId() + ")");
                }
                break;
            case "5":
                if ((!f.resultsReady) && (!f.isBackPressed)
                        && f.playerInfo != null) {
                    f.resultPoller = new TournamentScoreTask(f);
                    f.resultPoller
                            .execute("funYQSSelectData",
                                    "call GetTournamentWinners("
                                            + f.playerInfo.getPlayerId() + ")");
                }
                break;
            case "0":
                if (!f.isBackPressed) {
                    f.showTournamentScore();
                }
                break;
        }
    }
}
