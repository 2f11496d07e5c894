/*
 * Runs a chain of web service calls for the score screen, choosing how to parse each result by
 * fragment.loadStep. Step 3 shows the rank charts and starts step 1, step 1 stores the
 * overall-score bars and starts step 2, and step 2 stores the answering-pattern pies in the
 * activity and shows them. Each step creates a new PlayerScoreTask on the same fragment and stores
 * it in fragment.rankTask, setting loadStep first because the new task reads it only when its
 * result arrives. An error or null response ends the chain.
 */
package com.lanvitra.main;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.Bar;
import com.lanvitra.main.pojo.Pie;
import com.lanvitra.main.utils.AppUtils;

import java.util.Locale;

/**
 * Loads the player's rank, overall scores and answering pattern one after another.
 *
 */
class PlayerScoreTask extends WebServiceTask {

    /**
     * Owning fragment, which supplies the context, the loading indicator, loadStep and the
     * collections that each step fills.
     */
    final PlayerScoreFragment fragment;

    PlayerScoreTask(PlayerScoreFragment owner) {
        super();
        fragment = owner;
    }

    @Override
    protected void onPreExecute() {
        // The inherited context is taken from the fragment before the base preparation runs.
        context = fragment.getActivity();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        // The result is cast to String, so the base request must return a String or null.
        handleResult((String) result);
    }

    /**
     * Checks validity of response XML and processes result.
     * @param response Response received from web service
     */
    protected void handleResult(String response) {
        if (fragment.loadingIndicator != null)
            fragment.loadingIndicator.stop();

        if (response != null) {
            // Failure is the exact text "Exception" or any text containing "error" in any case,
            // e.g. "<Error>" lowercases to "<error>"; the user is then sent "Home".
            if (response.equals("Exception") || response.toLowerCase(Locale.getDefault())
                    .contains("ERROR".toLowerCase(Locale.getDefault()))) {
                    Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().
                            getString(R.string.errMsgWSException), Toast.LENGTH_LONG).show();
                if (fragment.loadingIndicator != null)
                    fragment.loadingIndicator.stop();
                fragment.listener.onMessage("Home");
            } else {
                SparseArray<Object> objects;
                XmlParser parser;
                // Each case starts the next, so the calls run in the order 3, 1, 2; any other
                // loadStep value parses nothing and only gets the playerInfo check below.
                switch (fragment.loadStep) {

                    case 1:
                        // overall scores got in response.
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.Bar");

                        if (objects != null) {
                            for (int i = 0; i < objects.size(); i++) {
                                Bar chart = (Bar) objects.get(objects.keyAt(i));
                                // Bars are stored under their position 0..n-1, not under the keys
                                // the parser used.
                                fragment.barsByTopic.append(i, chart);// saves the BarCharts
                            }
                        }

                        // The next step starts only while the fragment is attached and the
                        // activity has playerInfo; otherwise the chain stops and the check after
                        // the switch may show an error dialog.
                        if (fragment.getActivity() != null && ((QuizActivity) fragment.getActivity()).
                                playerInfo != null) {
                            //fetch answering pattern
                            fragment.loadStep = 2;
                            fragment.rankTask = new PlayerScoreTask(fragment);
                            fragment.rankTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"funYQSSelectData", "call SSAnsweringPattern(" +
                                            ((QuizActivity) fragment.getActivity()).playerInfo.getPlayerId() + ")"});
                            // Called right after step 2 is started, so the bars show while the pie
                            // data is still loading.
                            fragment.showScores();
                        }
                        break;

                    case 3:
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.PlayerRank");
                        // The parsed rank objects go to the fragment as they are, even if parsing
                        // returned null.
                        fragment.showScoreCharts(objects);
                        // get overall scores
                        if (fragment.getActivity() != null && ((QuizActivity) fragment.getActivity()).
                                playerInfo != null) {

                            fragment.loadStep = 1;
                            fragment.rankTask = new PlayerScoreTask(fragment);
                            fragment.rankTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new String[]{"funYQSSelectData", "call SSOverallScore(" +
                                            ((QuizActivity) fragment.getActivity()).playerInfo.getPlayerId() + ")"});
                        }
                        break;

                    case 2:
                        parser = new XmlParser();
                        objects = parser.parseObjects(response, "com.lanvitra.main.pojo.Pie");
                        // At least two pies are needed; an empty or single-pie result leaves
                        // pieCharts unchanged and skips showAnsweringPattern.
                        if (objects != null && objects.size() > 1) {
                            // store the pie charts in the activity
                            for (int i = 0; i < objects.size(); i++) {

                                Pie chart = (Pie) objects.get(objects.keyAt(i));
                                if (fragment.getActivity() != null) {
                                    ((QuizActivity) fragment.getActivity()).pieCharts.append(i, chart);
                                }
                            }
                            fragment.showAnsweringPattern();
                        }
                        break;
                }
                // Runs after every step with a successful response: an attached activity without
                // playerInfo gets the intent error dialog.
                if (fragment.getActivity() != null && ((QuizActivity) fragment.getActivity()).
                        playerInfo == null) {
                    AppUtils.showIntentErrorDialog(fragment.getActivity());
                }
            }
        } else {
            // A null response is treated as a network failure rather than a server error.
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }
}
