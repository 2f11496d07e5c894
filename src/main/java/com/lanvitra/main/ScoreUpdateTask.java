/*
 * Records the player's answer to the current question on the server and applies any points
 * awarded. onPreExecute runs first on the UI thread: it grades the answer, updates the right and
 * wrong counts and, for a right answer, measures the answer time. requestData then builds the
 * UpdateSessionScore call from those values and sends it. handleResult parses the returned score
 * and adds it to the player, both bundles and the session total. With any other answerCode the
 * caller's parameters go out unchanged, and an accepted response only closes the progress dialog.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.config.PlayerRegistrar;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.Score;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ScoreUpdateTask extends WebServiceTask {
    final OpenRoomGameFragment fragment;
    /**
     * Reset to empty before each run. If the activity or its player is missing, this empty string
     * replaces the second parameter.
     */
    public String sqlCall;
    /**
     * "Y" for a correct answer, otherwise "N", including when no answer was selected.
     */
    public String answerFlag;
    /**
     * Seconds from question start to answer. It is set only for a correct answer, so other answers
     * send 0.0.
     */
    double elapsedSeconds = 0.0D;

    public ScoreUpdateTask(OpenRoomGameFragment f) {
        super();
        fragment = f;
    }

    /**
     * params[0] and params[1] go to the base request. For answerCode 3 the second is overwritten,
     * so at least two parameters must be passed.
     */
    protected String requestData(String... params) {
        if (fragment.answerCode == 3) {
            if (fragment.getActivity() != null)
                if (((QuestionAnswerActivity) fragment.getActivity()).playerInfo != null) {
                    // Text values pass through escapeSql, and single quotes in the answer are
                    // first turned into double quotes. E.g. player 7, game 2, question 15,
                    // answered correctly in 3.25 s, ends with 'Y', 3.25).
                    sqlCall = ("call UpdateSessionScore("
                            + ((QuestionAnswerActivity) fragment.getActivity()).playerInfo
                            .getPlayerId()
                            + ", "
                            + ((QuestionAnswerActivity) fragment.getActivity()).gameSettings.getGameId()
                            + ", "
                            + fragment.questionSet.getQuestionId()
                            + ", '"
                            + PlayerRegistrar.escapeSql(((QuestionAnswerActivity) fragment.getActivity()).gameSettings.getGameFilePath())
                            + "', '"
                            + PlayerRegistrar.escapeSql(fragment.questionSet.getQuestionTimestamp())
                            + "', '"
                            + PlayerRegistrar.escapeSql(fragment.selectedAnswer.replace("'", "\"").trim())
                            + "', '" + answerFlag.trim() + "', "
                            + elapsedSeconds + ")");
                }
            params[1] = this.sqlCall;
        }

        return super.requestData(params[0], params[1]);
    }

    protected void handleResult(String result) {
        if (result != null) {
            if ((!result.equals("Exception"))
                    && (!result.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault())))) {
                // Only code 3 parses a score. Every accepted response then closes the progress
                // dialog.
                switch (fragment.answerCode) {
                    case 3:
                        XmlParser parser = new XmlParser();
                        SparseArray<Object> data = parser.parseObjects(result,
                                "com.lanvitra.main.pojo.Score");
                        if (data != null) {
                            Score score = (Score) data.get(data.keyAt(0));
                            int points = 0;
                            // A score of "0", "" or "null" leaves points at 0, so nothing is
                            // updated. Any other text must be a whole number for parseInt.
                            if (((score != null) && (!score.getScore().equals("0")))
                                    && (!score.getScore().equals(""))
                                    && (!score.getScore().equals("null")))
                                points = Integer.parseInt(score.getScore());
                            if (points != 0) {
                                // Points go to both score and balanced coins; e.g. score 40, coins
                                // 10 and 5 points give 45 and 15. The updated record is then
                                // stored in the activity's and the fragment's bundles.
                                if (((QuestionAnswerActivity) fragment.getActivity()).playerInfo != null) {
                                    ((QuestionAnswerActivity) fragment.getActivity()).playerInfo
                                            .setScore(((QuestionAnswerActivity) fragment.getActivity()).playerInfo
                                                    .getScore() + points);
                                    ((QuestionAnswerActivity) fragment.getActivity()).playerInfo
                                            .setBalancedCoins(((QuestionAnswerActivity) fragment.getActivity()).playerInfo
                                                    .getBalancedCoins() + points);
                                    ((QuestionAnswerActivity) fragment.getActivity()).intentBundle
                                            .putParcelable(
                                                    "PlayerInfo",
                                                    ((QuestionAnswerActivity) fragment.getActivity()).playerInfo);
                                    fragment.bundle
                                            .putParcelable(
                                                    "PlayerInfo",
                                                    ((QuestionAnswerActivity) fragment.getActivity()).playerInfo);
                                }
                                // The session score starts at points when none is stored yet;
                                // otherwise the points are added to it.
                                fragment.globalState
                                        .setSessionScore(fragment.globalState
                                                .getSessionScore() != null ? Integer
                                                .valueOf(fragment.globalState
                                                        .getSessionScore()
                                                        + points)
                                                : Integer.valueOf(points));
                                // If time is already up the points are added now. Otherwise they
                                // wait in pendingScoreDelta, replacing any earlier pending value.
                                if (fragment.timeUp)
                                    fragment.addScore(points);
                                else
                                    fragment.pendingScoreDelta = points;
                            }
                        }
                }

                if ((fragment.progressDialog != null)
                        && (fragment.progressDialog.isShowing()))
                    fragment.progressDialog.dismiss();
            } else {
                // A rejected response also closes the wait dialog. The toast is skipped when the
                // fragment is detached.
                if ((fragment.waitDialog != null)
                        && (fragment.waitDialog.isShowing()))
                    fragment.waitDialog.dismiss();
                if (fragment.getActivity() != null)
                    Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.errMsgWSException),
                        Toast.LENGTH_LONG).show();
                if ((fragment.progressDialog != null)
                        && (fragment.progressDialog.isShowing()))
                    fragment.progressDialog.dismiss();
            }
        } else {
            // A null response shows the score-update error message instead of the general one.
            if (fragment.getActivity() != null)
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity()
                                .getResources()
                                .getString(
                                        R.string.errMsgWSExceptionScoreUpdation),
                        Toast.LENGTH_LONG).show();
            if ((fragment.progressDialog != null)
                    && (fragment.progressDialog.isShowing()))
                fragment.progressDialog.dismiss();
        }
    }

    @Override
    protected Object doInBackground(Object[] args) {
        // Converts the Object arguments to String[]; a non-String element makes copyOf throw
        // ArrayStoreException.
        return requestData(java.util.Arrays.copyOf(args, args.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.context = fragment.getActivity();
        super.onPreExecute();

        // Defaults before grading: no call is built yet and the answer is flagged wrong.
        sqlCall = "";
        answerFlag = "N";

        if (fragment.answerCode == 3) {
            // A null or empty answer counts as neither right nor wrong and leaves the flag at "N".
            if ((fragment.selectedAnswer != null)
                    && (!fragment.selectedAnswer.equals(""))) {
                // Both sides are trimmed, so "Paris " matches "Paris", but letter case still
                // matters.
                if (fragment.selectedAnswer.trim().equals(
                        fragment.questionSet.getCorrectAnswer().trim())) {
                    answerFlag = "Y";
                    fragment.rightAnswers += 1;
                    fragment.globalState.setCorrectCount(Integer
                            .valueOf(fragment.rightAnswers));
                } else {
                    fragment.wrongAnswers += 1;
                    fragment.globalState.setIncorrectCount(Integer
                            .valueOf(fragment.wrongAnswers));
                }
            }

            if (answerFlag.equals("Y")) {
                // diff is in milliseconds and toMillis returns it unchanged, so e.g. 3250 ms
                // becomes 3.25 after dividing by 1000.
                long diff = fragment.answerTime.getTime()
                        - fragment.startTime.getTime();
                elapsedSeconds = TimeUnit.MILLISECONDS.toMillis(diff) / 1.0D;
                elapsedSeconds /= 1000.0D;
            }
        }
    }
}
