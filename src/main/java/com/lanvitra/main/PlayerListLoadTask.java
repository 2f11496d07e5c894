/*
 * Fills SettingsFragment's player spinner from a web-service reply. Parsed PlayerInfo entries
 * become two parallel arrays on the fragment: nicknames for display, and player ids at the same
 * index. The entry whose nickname matches the activity's current player becomes the selected
 * position. The fragment's playerLoadTask is checked while filling and again before the adapter is
 * built, so cancelling it stops the work part way. A null reply shows the network-error message,
 * and an error reply shows a toast.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class PlayerListLoadTask extends WebServiceTask {
    final SettingsFragment fragment;

    PlayerListLoadTask(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    protected void handlePlayerListResponse(final String tagValues) {
        if (tagValues != null) {
            // rows of players are data, even where a nickname holds the letters "error"
            if (tagValues.equals("Exception") || !tagValues.contains("<Table>") && tagValues.toLowerCase(
                    Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault()))) {
                // Show error message
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                // Prepare the Spinner for player selection
                fragment.playerAdapter = null;
                // playerAdapter was just set to null, so a reply that parses to nothing leaves it
                // null and the spinner keeps whatever adapter it had.
                XmlParser parser = new XmlParser();
                SparseArray<Object> players = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.PlayerInfo");
                if (players != null) {
                    fragment.playerSelectArgs = new String[players.size()];
                    fragment.playerIds = new Integer[players.size()];
                    PlayerInfo currentPlayer;
                    for (int index = 0; index < players.size(); index++) {
                        if (fragment.playerLoadTask == null || fragment.playerLoadTask.isCancelled()) {
                            // A break leaves the remaining slots of both arrays null. The check
                            // after the loop then skips building the adapter.
                            break;
                        } else {
                            currentPlayer = (PlayerInfo) players.get(players.keyAt(index));
                            fragment.playerIds[index] = currentPlayer
                                    .getPlayerId();
                            fragment.playerSelectArgs[index] = currentPlayer
                                    .getNickName();
                            if (((QuizActivity) fragment.getActivity()).playerInfo != null && ((QuizActivity) fragment.getActivity()).playerInfo.getNickName().equals(currentPlayer.getNickName())) {
                                // There is no break here, so with duplicate nicknames the last
                                // match wins, and with no match the previous position is kept.
                                // Example: nicknames Ana, Bo and Cy with current player Bo give
                                // position 1.
                                fragment.currentPlayerPosition = index;
                            }
                        }
                    }

                    // Set up the Spinner feed
                    if (fragment.playerLoadTask != null && !fragment.playerLoadTask.isCancelled()) {
                        fragment.playerAdapter = new ArrayAdapter<String>(fragment.getActivity(),
                                android.R.layout.simple_spinner_item, fragment.playerSelectArgs);
                        fragment.playerAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        fragment.playerSpinner.setAdapter(null);
                        fragment.playerSpinner.setAdapter(fragment.playerAdapter);
                        // currentPlayerPosition is used as an index into the new adapter, so it
                        // must be below the number of parsed players.
                        fragment.playerSpinner.setSelection(fragment.currentPlayerPosition);
                    }
                }
            }
        } else {
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handlePlayerListResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
