/*
 * Worker thread that decodes a byte buffer as text lines and keeps every line from the first one
 * whose timestamp field matches the given minute and second. The kept lines go back through
 * ByteArrayResultHandler, which publishes them as QuestionAnswerActivity.sessionNames. No match,
 * or any exception, goes through ByteArrayErrorHandler, which ends the activity. The static
 * exitRequested flag cuts the scan short.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvitra.main.QuestionAnswerActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ByteArrayLinesReader extends Thread {

    private final int minute;
    private final int second;
    private final byte[] data;
    /**
     * Both handlers are built when the reader is constructed, so with Handler's no-argument
     * constructor they bind to the constructing thread's Looper, and handleMessage runs there
     * rather than on this worker.
     */
    private final Handler listHandler = new ByteArrayResultHandler(this);
    private final Handler errorHandler = new ByteArrayErrorHandler(this);
    final QuestionAnswerActivity activity;

    public ByteArrayLinesReader(Context context, byte[] data, final int minute, final int second) {
        this.data = data;
        this.minute = minute;
        this.second = second;
        this.activity = (QuestionAnswerActivity) context;
    }
    public void run () {
        // The shared list is cleared first, so no stale lines stay visible while the new ones are
        // read.
        QuestionAnswerActivity.sessionNames = null;
        BufferedReader br;
        ArrayList<String> questionAnswers = new ArrayList<>();

        try
        {
            br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data)));

        String line = br.readLine();
        boolean questionFound = false;

        while (line != null && !QuestionAnswerActivity.exitRequested)
            {

                String[] cuts = line.split("\\|");
                // Field index 1 is trimmed, then characters 10–11 are read as the minute and 12–13
                // as the second. A line with no '|' or a short field throws, and the catch reports
                // an error.
                if(!questionFound && Integer.parseInt(cuts[1].trim().substring(10,12)) == minute && Integer.parseInt(cuts[1].trim().substring(12,14)) == second) {
                    questionFound = true;
                }
                if(questionFound) {
                    questionAnswers.add(line);
                }
                line = br.readLine();
            }

            if(questionAnswers.size() < 1)
            {
                errorHandler.obtainMessage(0, 0, 0, "Error Reading").sendToTarget();
            }
            else
            {
                Message listMsg = listHandler.obtainMessage();
                Bundle b = new Bundle();
                b.putStringArrayList("message", questionAnswers);
                listMsg.setData(b);
                listHandler.sendMessage(listMsg);
            }
        // On exit the shared list is cleared even though a result message may already be queued.
        if (QuestionAnswerActivity.exitRequested){
            QuestionAnswerActivity.sessionNames = null;
        }
        br.close();
        }
        catch (Exception e)
        {
            errorHandler.obtainMessage(0, 0, 0, "Error Reading").sendToTarget();
        }
    }
}
