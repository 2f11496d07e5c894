package com.lanvitra.main;

import com.lanvitra.main.config.WebServiceTask;

class QuestionAnswerTask extends WebServiceTask {

    final QuestionAnswerActivity activity;

    QuestionAnswerTask(QuestionAnswerActivity owner) {
        super();
        activity = owner;
    }

    @Override
    protected void onPreExecute() {
        context = activity.getApplicationContext();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    /**
     * Ignores the result received from the web service.
     * @param response response received from WS.
     */
    protected void handleResult(String response) {
    }
}
