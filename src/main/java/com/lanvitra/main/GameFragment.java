/*
 * Base for question-answer game screens. Its callback methods are empty hooks for subclasses, and
 * a back press stops the game and reports the press as handled.
 */
package com.lanvitra.main;

import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Date;

public class GameFragment extends MainFragment {

    public int questionIndex;
    public boolean isAnswering;
    public Date startTime;
    public boolean hasStarted = false;
    public void startGame() {

    }
    public void onListReceived(ArrayList<String> subCategories) {

    }

    public void onCountdownTick(String secondsLeft) {

    }

    public void onQuestionReceived(String question, int questionCount) {

    }

    public void onRoundEnded() {

    }

    public void onCorrectAnswerReceived(String correctAnswer) {

    }

    @Override
    public boolean handleBackPressed() {
        stopGame();
        return true;
    }

    void stopGame() {
    }

    /**
     * Clears keep-screen-on, then leaves through the host's back handling unless the host already
     * has finishRequested set; the host must be a QuestionAnswerActivity.
     */
    public void exitGame() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (getActivity() != null && !((QuestionAnswerActivity) getActivity()).finishRequested) {
            getActivity().onBackPressed();
        }
    }
}
