/*
 * Requests a question document by name through a DocumentTask built with this loader. That task
 * stores the decoded bytes in documentBytes and passes them to the activity.
 */
package com.lanvitra.main.gameflow;

import android.content.Context;

import com.lanvitra.main.QuestionAnswerActivity;

public class QuestionDocumentLoader {
    final Context context;
    final QuestionAnswerActivity activity;
    byte[] documentBytes = null;

    private final DocumentTask task = new DocumentTask(this);

    public QuestionDocumentLoader(Context context) {
        this.context = context;
        this.activity = (QuestionAnswerActivity) this.context;
    }

    public void fetchDocument(String docName) {
        task.execute("GetQADocument", docName);
    }
}
