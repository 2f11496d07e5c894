/*
 * Works out which question file a game session reads and from which minute and second, using the
 * clock values and the GameSetting. It then hands off through handlers built at construction time:
 * WaitThreadHandler starts a countdown, and either CachedReaderHandler re-filters cached lines or
 * QuestionDocumentLoader fetches the file. Those handlers read the package-visible fields
 * currentMinute, currentSecond, waitMillis and context when they handle their messages, so run
 * must set these fields before posting. Every failure posts to SchedulerErrorHandler, which ends
 * the activity, but posting does not stop run.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;
import android.os.Handler;

import com.lanvitra.main.GlobalState;
import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.R;
import com.lanvitra.main.pojo.DateAndTime;
import com.lanvitra.main.pojo.GameSetting;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class GameScheduler extends Thread {
    /**
     * Filled in by CachedReaderHandler when cached lines are re-filtered.
     */
    CachedLinesFilter cachedReader;
    /**
     * Filled in by WaitThreadHandler when the countdown starts.
     */
    CountdownThread waitThread;
    final Context context;

    /**
     * These start as the clock values. run moves them forward to the point where question reading
     * should begin.
     */
    int currentMinute = 0;
    int currentSecond = 0;
    private int currentHours = 0;
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;

    /**
     * Holds seconds while it is computed, then milliseconds after scaling.
     */
    int waitMillis = 0;
    private String filePath;
    private final GameSetting gameSetting;
    final QuestionAnswerActivity activity;
    private final GlobalState globalState;
    /**
     * Keeps the wait computation to at most once per scheduler instance.
     */
    private boolean waitComputed = false;
    private final Handler cachedHandler = new CachedReaderHandler(this);
    private final Handler waitHandler = new WaitThreadHandler(this);
    private final Handler errorHandler = new SchedulerErrorHandler(this);

    /**
     * The context must be a QuestionAnswerActivity whose application context is GlobalState;
     * otherwise the casts throw ClassCastException.
     */
    public GameScheduler(final Context context, final DateAndTime dateAndTime,
            final GameSetting gameSetting) {

        currentDay = dateAndTime.getCurrentDay();
        currentMonth = dateAndTime.getCurrentMonth();
        currentYear = dateAndTime.getCurrentYear();
        currentHours = dateAndTime.getCurrentHours();
        currentMinute = dateAndTime.getCurrentMinute();
        currentSecond = dateAndTime.getCurrentSecond();

        this.context = context;
        this.globalState = ((GlobalState)context.getApplicationContext());
        this.gameSetting = gameSetting;
        activity = (QuestionAnswerActivity) this.context;
    }

    @Override
    @SuppressWarnings({"ConstantConditions", "WeakerAccess"})
    public void run() {

        if (gameSetting != null) {

            // An id of 0 marks a missing game and later posts an error.
            int gameId = 0;
            if (gameSetting.getGameId() != 0) {
                gameId = gameSetting.getGameId();
            }
            gameSetting.setGameId(gameId);
            // Minimum lead time in seconds before a question slot. It comes from integer resources
            // for each room type and stays 0 for any other type.
            int notAcceptedWait = 0;
            String dirName = "";
            String extPath = "";
            // Only "OR" and "T" set a directory. Any other room type leaves dirName and extPath
            // empty and takes the gameId-keyed cache branch below.
            if(gameSetting.getRoomType() != null) {
                switch (gameSetting.getRoomType()) {
                    case "OR": {
                        extPath = "OR";
                        dirName = String.valueOf(gameId);
                        if (activity.getResources().getInteger(R.integer.notAcceptedTimeDiffForOR) != 0) {
                            notAcceptedWait = context.getResources().getInteger(R.integer.notAcceptedTimeDiffForOR);
                        }
                        break;
                    }
                    case "T": {
                        extPath = "T";
                        dirName = "tournament";
                        if (context.getResources().getInteger(R.integer.notAcceptedTimeDiffForT) != 0) {
                            notAcceptedWait = context.getResources().getInteger(R.integer.notAcceptedTimeDiffForT);
                        }
                        break;
                    }
                }
            }

            if (dirName == null || gameId == 0)
                errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();

            int questionTime = 0;
            if (gameSetting != null) {
                questionTime = gameSetting.getLastQsTimeInAMinute();
            }
            if (questionTime != 0) {
                // Four-digit year, two-digit month and two-digit day, all zero-padded.
                String currentFile = String.format("%04d", currentYear) + String.format("%02d", currentMonth) + String.format("%02d", currentDay);

                // Moves to the next minute when the last question time of this minute has passed,
                // or is fewer than notAcceptedWait seconds away. For example, with questionTime 50
                // and notAcceptedWait 10, second 45 gives 5 < 10 and advances the minute, while
                // second 30 gives 20 and stays.
                if ((currentMinute < 59 && currentSecond >= questionTime) || (currentMinute < 59 && currentSecond < questionTime && (questionTime - currentSecond) < notAcceptedWait)) {
                    currentMinute = currentMinute + 1;
                } else if ((currentMinute == 59 && currentSecond >= questionTime) || (currentMinute == 59 && currentSecond < questionTime && (questionTime - currentSecond) < notAcceptedWait)) {
                    currentMinute = 0;

                    if (currentHours == 23) {
                        currentHours = 0;
                        SimpleDateFormat userFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                        Calendar userCalendar = Calendar.getInstance();
                        try {
                            userCalendar.setTime(userFormat.parse(currentFile));
                            userCalendar.add(Calendar.DATE, 1);
                            currentFile = userFormat.format(userCalendar.getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    } else {
                        currentHours = currentHours + 1;
                    }
                }

                int fileDuration;
                int searchedMinute = 0;

                // Round the minute down to the start of the file slot it falls into
                outer:
                {
                    // The minute is stepped through in multiples of fileDuration. With 15 and
                    // minute 37, the steps 0, 15 and 30 pass, then 45 exceeds it, giving 30. A
                    // minute past the last step at or below 60 leaves searchedMinute at 0.
                    if (gameSetting != null && gameSetting.getFileDuration() != 0) {
                        fileDuration = gameSetting.getFileDuration();
                        int minuteInterval = 0;
                        for (int durCounter = 0; durCounter <= 60; durCounter = durCounter + fileDuration) {
                            if (currentMinute == durCounter) {
                                searchedMinute = durCounter;
                                break outer;
                            } else if (currentMinute < durCounter) {
                                searchedMinute = minuteInterval;
                                break outer;
                            } else {
                                minuteInterval = durCounter;
                            }
                        }
                    } else {
                        errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
                    }
                }
                String fileExt = ".TXT";
                // Directory, backslash, date, two-digit hour, two-digit slot minute, "00" and
                // ".TXT". For example, "tournament", hour 14 and slot minute 30 produce
                // "tournament\" followed by the date and "143000.TXT".
                filePath = dirName + "\\" + currentFile + String.format("%02d", currentHours) + String.format("%02d", searchedMinute) + "00" + fileExt;

                gameSetting.setGameFilePath(filePath);
                if (gameSetting != null && gameSetting.getQuestionSpacedAt() != null && gameSetting.getOneQsAnsDuration() != 0) {

                    if (!waitComputed) {
                        waitComputed = true;
                        // Wait until the next question slot; skip one answer period if it is too close
                        for (int slotSecond : gameSetting.getQuestionSpacedAt()) {
                            // Slots are checked in list order, and the first one after
                            // currentSecond is taken. For example, with slots 10, 30 and 50,
                            // second 25, notAcceptedWait 10 and an answer duration of 20: slot 30
                            // is 5 seconds away, which is below 10, so the wait becomes 25 and the
                            // start second 50. If no slot follows currentSecond, the wait stays 0.
                            if (currentSecond < slotSecond) {
                                waitMillis = (slotSecond - currentSecond);
                                if (waitMillis < notAcceptedWait) {
                                    waitMillis = waitMillis + gameSetting.getOneQsAnsDuration();
                                    currentSecond = currentSecond + waitMillis;
                                } else {
                                    currentSecond = slotSecond;
                                }
                                // A start second pushed past the minute wraps around, so 70
                                // becomes 10.
                                if (currentSecond == 60) {
                                    currentSecond = 0;
                                } else if (currentSecond > 60) {
                                    currentSecond = currentSecond - 60;
                                }
                                break;
                            }
                        }
                        waitMillis = waitMillis * 1000;
                        // A zero wait means no usable slot was found. Otherwise WaitThreadHandler
                        // starts a CountdownThread with waitMillis.
                        if (QuestionAnswerActivity.exitRequested || waitMillis == 0) {
                            errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
                        } else {
                            waitHandler.obtainMessage(0, 0, 0, "Wait time thread").sendToTarget();
                        }
                    }
                } else {
                    errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
                }
                // Records the wait and the computed start point in the setting for later stages.
                gameSetting.setGameWaitInMilliSec(waitMillis);
                gameSetting.setQuestionReadFromMinutes(currentMinute);
                gameSetting.setQuestionReadFromSeconds(currentSecond);
                // OR rooms key the cache on the file path. The last file path is kept,
                // so the same file again reuses sessionNames. A new file clears the cache and the
                // score and answer counters, then fetches the file.
                if (extPath.equals("OR")) {
                    globalState.setFilePath(filePath);
                    if (globalState.getLastFilePath() != null && globalState.getLastFilePath().equals(globalState.getFilePath())) {
                        // Reuse needs a non-empty cached list. The cached path re-filters it from
                        // currentMinute and currentSecond through CachedLinesFilter; an empty
                        // cache is fetched again.
                        if (QuestionAnswerActivity.sessionNames != null && QuestionAnswerActivity.sessionNames.size() > 0) {
                            cachedHandler.obtainMessage(0, 0, 0, "Read Cached Data").sendToTarget();
                        } else {
                            new QuestionDocumentLoader(activity).fetchDocument(filePath);
                        }
                    } else {
                        QuestionAnswerActivity.sessionNames = null;

                        // Clearing the cached game id makes a later non-OR run with any id start
                        // fresh.
                        globalState.setCachedGameId(null);
                        globalState.setLastFilePath(globalState.getFilePath() != null ? globalState.getFilePath() : null);
                        globalState.setSessionScore(0);
                        globalState.setCorrectCount(0);
                        globalState.setIncorrectCount(0);
                        new QuestionDocumentLoader(activity).fetchDocument(filePath);
                    }
                } else {
                    // Other rooms key the cache on gameId instead of the file path.
                    if (globalState.getCachedGameId() != null && globalState.getCachedGameId().equals(gameId)) {
                        if (QuestionAnswerActivity.sessionNames != null && QuestionAnswerActivity.sessionNames.size() > 0) {
                            cachedHandler.obtainMessage(0, 0, 0, "Read Cached Data").sendToTarget();
                        } else {
                            new QuestionDocumentLoader(activity).fetchDocument(filePath);
                        }
                    } else {
                        QuestionAnswerActivity.sessionNames = null;

                        // Clearing lastFilePath makes the next OR run always treat its path as new
                        // and fetch it.
                        globalState.setCachedGameId(gameId);
                        globalState.setLastFilePath(null);
                        globalState.setSessionScore(0);
                        globalState.setCorrectCount(0);
                        globalState.setIncorrectCount(0);
                        new QuestionDocumentLoader(activity).fetchDocument(filePath);
                    }
                }
                // This posts a second error for a missing id, after a fetch may already have been
                // started.
                if (gameId == 0) {
                    errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
                }
            } else {
                // A last-question time of 0 cannot place a slot, so the scheduler reports an
                // error.
                errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
            }
        } else {
            // Without a setting nothing can be scheduled.
            errorHandler.obtainMessage(0, 0, 0, "Error processing").sendToTarget();
        }
    }
}
