/*
 * Handles each countdown tick, sent as a Message whose obj is the remaining seconds as text. Each
 * tick is stored and shown on the visible session score fragment. At 2 an interstitial ad is
 * preloaded if either the start or the end ad flag is "Y". At 0 the end ad may be shown and the
 * session continued, or the session names go to the room's game fragment.
 */
package com.lanvitra.main;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.utils.InterstitialAdManager;

/**
 * Handles timer messages: updates the session score, loads or shows the interstitial ad and
 * moves on when the timer reaches zero.
 *
 */
class QuestionAnswerMessageHandler implements Handler.Callback {

    final QuestionAnswerActivity activity;

    QuestionAnswerMessageHandler(QuestionAnswerActivity owner) {
        activity = owner;
    }

    @Override
    @SuppressLint("NewApi")
    public boolean handleMessage(Message msg) {
        // The fragment is looked up again on every tick, so a removed or replaced fragment is
        // never used.
        activity.sessionScoreFragment =(
                (SessionScoreFragment) activity.getSupportFragmentManager().
                        findFragmentByTag("SessionScore"));
        // msg.obj must be non-null and hold integer text, or the parseInt calls below throw.
        activity.timerText = msg.obj.toString();
        if(activity.sessionScoreFragment != null && activity.sessionScoreFragment.isVisible()){
            activity.sessionScoreFragment.setTimerText(activity.timerText);
        }

        // At 2 seconds the ad is loaded ahead of time so it can be ready at 0; the manager is
        // created once and then reused.
        if(Integer.parseInt(msg.obj.toString()) == 2){
            if(activity.sessionScoreFragment != null && activity.sessionScoreFragment.isVisible()){
                if((activity.parameters != null && activity.parameters.getShowAdViewInInterSSStart() != null &&
                        activity.parameters.getShowAdViewInInterSSStart().equals("Y")) ||
                        (activity.parameters != null && activity.parameters.getShowAdViewInInterSSEnd() != null && activity.parameters.
                                getShowAdViewInInterSSEnd().equals("Y"))) {
                    if(activity.interstitialAdManager != null){
                        activity.interstitialAdManager.loadAd(activity.playerInfo.getDeviceNumber(),
                                activity.gameSettings.getRoomType());
                    }else {
                        activity.interstitialAdManager = new InterstitialAdManager(activity);
                        activity.interstitialAdManager.loadAd(activity.playerInfo.getDeviceNumber(),
                                activity.gameSettings.getRoomType());
                    }

                }
            }
        }
        if(Integer.parseInt(msg.obj.toString()) == 0){
            if (activity.sessionScoreFragment != null &&
                    activity.sessionScoreFragment.isVisible()){

                // The end ad is shown only for rooms that are not open, only when the end flag is
                // "Y", and only if a manager exists from an earlier load.
                if(!activity.sessionScoreFragment.openRoom && activity.parameters != null &&
                        activity.parameters.getShowAdViewInInterSSEnd() != null &&
                        activity.parameters.getShowAdViewInInterSSEnd().equals("Y")){
                    if(activity.interstitialAdManager != null){
                        activity.interstitialAdManager.displayAd();
                    }
                }
                // The session continues whether or not an ad was shown.
                activity.sessionScoreFragment.continueSession();
            }else{
                // With no visible score fragment, the zero tick goes to the game fragment unless
                // exit was requested; a missing or hidden game fragment, or no session names,
                // finishes with an error.
                if (!QuestionAnswerActivity.exitRequested) {
                    activity.gameFragment =
                            (GameFragment) activity.getSupportFragmentManager().
                                    findFragmentByTag(activity.roomFragmentTag);
                    if (activity.gameFragment != null && activity.gameFragment.isVisible() &&
                            QuestionAnswerActivity.sessionNames != null) {

                        activity.gameFragment.onListReceived(QuestionAnswerActivity.sessionNames);

                    } else {
                        activity.finishWithError();
                    }
                }
            }
            return true;
        }

        // Ticks other than zero return false and are not counted as handled.
        return false;
    }
}
