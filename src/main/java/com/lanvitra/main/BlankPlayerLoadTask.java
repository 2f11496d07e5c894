/*
 * Turns a web-service reply into BlankActivity's next step. An error reply shows a toast and sends
 * the user home. A parsed player is handed to the activity. A reply that parses to nothing puts
 * the activity into registration mode. A null reply does nothing at all. onPreExecute points the
 * inherited context at the activity before the base-class hook runs.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class BlankPlayerLoadTask extends WebServiceTask {
    final BlankActivity activity;

    BlankPlayerLoadTask(final BlankActivity activity) {
        this.activity = activity;
    }

    protected void handlePlayerResponse(final String tagValues) {
        if (tagValues != null) {
            // Any reply whose lowercased text contains "error" counts as a failure, so
            // "<Error>Timeout</Error>" lands here just like the literal "Exception".
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                // Show error message
                Toast.makeText(activity.getApplicationContext(), activity.getString(
                        R.string.technicalProblem), Toast.LENGTH_LONG).show();
                activity.goHome();
            } else {
                // Fetch player details
                XmlParser parser = new XmlParser();
                SparseArray<Object> players = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.PlayerInfo");
                PlayerInfo playerInfo = null;

                if (players != null) {
                    // Only the first parsed entry is read. loadDocument gets its player id before
                    // onPlayerResolved receives the whole object, and a null entry skips both
                    // calls.
                    playerInfo = (PlayerInfo) players.get(players.keyAt(0));
                    if (playerInfo != null) {
                        activity.loadDocument(playerInfo.getPlayerId());
                        activity.onPlayerResolved(playerInfo);
                    }
                } else {
                    // The player has to register
                    activity.isRegistering = true;
                    activity.startListening();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handlePlayerResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        context = activity;
        super.onPreExecute();
    }
}
