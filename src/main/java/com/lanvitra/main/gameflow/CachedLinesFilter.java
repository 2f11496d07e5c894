/*
 * Worker thread that repeats the minute/second filtering of ByteArrayLinesReader over lines
 * already held in memory: the cached sessionNames that CachedReaderHandler hands in. Lines from
 * the first one whose timestamp matches onward are sent through CachedListHandler, which replaces
 * sessionNames with them. Null or empty input, no match, or any exception posts to
 * ReadErrorHandler, which ends the activity. The handlers are created at construction time, so
 * they run on the constructing thread's Looper.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.QuestionAnswerActivity;

import java.util.ArrayList;

class CachedLinesFilter extends Thread {

    final QuestionAnswerActivity activity;
    private final int minute;
    private final int second;
    private final ArrayList<String> lines;
    private final Handler listHandler = new CachedListHandler(this);
    private final Handler errorHandler = new ReadErrorHandler(this);

    public CachedLinesFilter(Context context, ArrayList<String> lines, final int minute, final int second) {
        this.minute = minute;
        this.second = second;
        this.lines = lines;
        this.activity = (QuestionAnswerActivity) context;
    }

    public void run() {
        try {
            ArrayList<String> lines = null;
            if (this.lines != null) {
                lines = this.lines;
            }
            // Clearing the static field leaves the list object captured in the constructor intact,
            // so the scan below still sees the cached lines even when they came from sessionNames.
            QuestionAnswerActivity.sessionNames = null;
            ArrayList<String> questionAnswers = new ArrayList<>();
            if (lines != null && lines.size() > 0) {
                boolean questionFound = false;
                String line;
                for (int i = 0; i < lines.size(); i++) {
                    line = lines.get(i);
                    // Null entries are skipped. Once exitRequested is set, the loop keeps counting
                    // but adds nothing more, so whatever was already collected is still reported.
                    if (line != null && !QuestionAnswerActivity.exitRequested) {
                        String[] cuts = line.split("\\|");
                        // Same parse as the byte reader: characters 10–11 of the trimmed second
                        // field are the minute and 12–13 the second. A malformed line throws into
                        // the catch.
                        if (!questionFound && Integer.parseInt(cuts[1].trim().substring(10, 12)) == minute && Integer.parseInt(cuts[1].trim().substring(12, 14)) == second) {
                            questionFound = true;
                        }
                        if (questionFound) {
                            questionAnswers.add(line);
                        }
                    }
                }
                if (questionAnswers.size() < 1) {
                    errorHandler.obtainMessage(0, 0, 0, "Error Reading").sendToTarget();
                } else {
                    Message listMsg = listHandler.obtainMessage();
                    Bundle b = new Bundle();
                    b.putStringArrayList("message", questionAnswers);
                    listMsg.setData(b);
                    listHandler.sendMessage(listMsg);
                }
            } else {
                // Null or empty input has nothing to filter and is reported as a read failure.
                errorHandler.obtainMessage(0, 0, 0, "Error Reading").sendToTarget();
            }
            if (QuestionAnswerActivity.exitRequested) {
                QuestionAnswerActivity.sessionNames = null;
            }
        } catch (final Exception e) {
            errorHandler.obtainMessage(0, 0, 0, "Error Reading").sendToTarget();
        }
    }
}
