/*
 * Shows question text from GameRunner on the fragment, together with the total number of questions
 * in the run.
 */
package com.lanvitra.main.gameflow;

import android.os.Handler;
import android.os.Message;

class QuestionLoadHandler extends Handler {

    final GameRunner owner;

    QuestionLoadHandler(GameRunner owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {

        owner.fragment.onQuestionReceived(msg.obj.toString(), owner.questions.size());

    }
}
