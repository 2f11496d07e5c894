/*
 * Handles the reply to the question-document request. Error replies and an empty base64 payload
 * end the activity with an error. Otherwise the decoded bytes are kept on the loader and handed to
 * the activity's loadQuestions.
 */
package com.lanvitra.main.gameflow;

import com.lanvitra.main.QuestionAnswerActivity;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.utils.EncodedImageDecoder;

import java.util.Locale;

public class DocumentTask extends WebServiceTask {
    final QuestionDocumentLoader loader;

    public DocumentTask(QuestionDocumentLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onPreExecute() {
        // The task's context comes from the loader and is set before the base class setup runs.
        context = loader.context;
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleDocument((String) result);
    }

    protected void handleDocument(String result) {
        if (result != null) {
            // A reply that equals "Exception" or contains "error" in any letter case counts as a
            // failure.
            if (result.equals("Exception") || result.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                loader.activity.finishWithError();
            } else {
                XmlParser xmlParser = new XmlParser();
                String encodedBytes = xmlParser.extractBase64Binary(result);
                if (encodedBytes == null || encodedBytes.equals("")) {
                    loader.activity.finishWithError();
                } else {

                    // Clears the activity's static sessionNames before the new questions load.
                    QuestionAnswerActivity.sessionNames = null;
                    loader.documentBytes = EncodedImageDecoder
                            .decodeBytes(encodedBytes);
                    loader.activity.loadQuestions(loader.documentBytes);

                }
            }
        } else {
            loader.activity.finishWithError();
        }
    }
}
