/*
 * Asks the server for its current time with a query on vgetservernow through ServerTimeTask. That
 * task fills serverTime and starts the activity's time sync, or ends the activity with an error.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;

import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.pojo.DateAndTime;

public class ServerTimeLoader {
    private final ServerTimeTask task;
    private final String dateClassName = "com.lanvitra.main.pojo.DateAndTime";
    DateAndTime serverTime;
    final Context context;
    final QuestionAnswerActivity activity;

    public ServerTimeLoader(Context context) {
        task = new ServerTimeTask(this);
        this.context = context;
        this.activity = (QuestionAnswerActivity) this.context;
    }

    public void fetchServerTime() {
        task.execute("funYQSSelectData", "select * from vgetservernow", "vgetservernow");
    }
}
