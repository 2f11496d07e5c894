package com.lanvitra.main;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.lanvitra.main.database.TopicRepository;
import com.lanvitra.main.utils.ItemGroup;

/**
 * loadTopics runs in doInBackground, off the UI thread. onPostExecute hands the result back on the
 * UI thread.
 */
class TopicsLoadTask extends AsyncTask {
    final SelectTopicFragment fragment;

    TopicsLoadTask(final SelectTopicFragment fragment) {
        this.fragment = fragment;
    }

	/*
	 * Load the topic groups into a sparse array.
	 */

    protected SparseArray<ItemGroup> loadTopics(final String... whereClause) {
        TopicRepository topicDB = new TopicRepository(fragment.getActivity());

        // Skip loading while the fragment is paused or detached
        return (!fragment.paused && fragment.getActivity() != null && topicDB != null) ? topicDB.loadTopics() : null;
    }

    /**
     * A null result or a detached fragment leaves topicGroups unchanged, and nothing is shown.
     */
    protected void onTopicsLoaded(final SparseArray<ItemGroup> response) {
        if (response != null && fragment.getActivity() != null) {
            // Store the loaded topics in the activity
            ((QuizActivity) fragment.getActivity()).topicGroups = response;
            fragment.showTopics();
        }
    }

    @Override
    protected Object doInBackground(Object[] whereClause) {
        return loadTopics(java.util.Arrays.copyOf(whereClause, whereClause.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object response) {
        onTopicsLoaded((SparseArray<ItemGroup>) response);
    }
}
