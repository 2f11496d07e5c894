package com.lanvitra.main;

import android.util.SparseArray;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.database.TopicRepository;

import java.util.Calendar;

/**
 * Downloads the topics, saves them to the database and stores the download date.
 *
 */
class TopicUploadTask extends WebServiceTask {

    final BlankActivity activity;
    final String imageUrl;

    TopicUploadTask(BlankActivity owner, String imageUrl) {
        super();
        activity = owner;
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onPreExecute() {
        context = activity;
        super.onPreExecute();
    }

    @Override
    protected String requestData(String... params) {

        // performs the actual web service task and returns the response
        String response = super.requestData(params);

        // parses the response and saves topics to DB
        XmlParser parser = new XmlParser();
        SparseArray<Object> objects = parser.parseObjects(response,
                "com.lanvitra.main.pojo.Topic");

        if (objects != null) {
            // clear the topic table before saving the new topics
            TopicRepository repo = new TopicRepository(activity);
            repo.clearTable("topic");
            repo.saveTopics(objects, imageUrl);

            // save topics downloaded date to preferences
            String downloadedDate = activity.dateFormat.format(Calendar.getInstance().getTime());
            activity.prefsEditor.putString("topicUploadedDate",
                    downloadedDate).commit();
        }
        return "";
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestData(java.util.Arrays.copyOf(params, params.length, String[].class));
    }
}
