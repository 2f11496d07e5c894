/*
 * Loads the player's favorite topics for SelectRoomFragment. An error reply only shows a toast.
 * Any other reply replaces globalState's favorites with the formatted parse result and rebuilds
 * the room list. A null reply just dismisses a showing progress dialog.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.utils.AppUtils;

import java.util.Locale;

class FavoriteTopicsLoadTask extends WebServiceTask {
    final SelectRoomFragment fragment;

    FavoriteTopicsLoadTask(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleTopicsResponse(final String tagValues) {
        if (tagValues != null) {
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                XmlParser parser = new XmlParser();
                SparseArray<Object> favorites = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.PlayerFavoriteTopic");
                // Favorites are cleared first, so a reply that parses to nothing keeps none from
                // an earlier load, and populateRoomList then runs with null favorites.
                fragment.globalState.setFavoriteTopics(null);
                if (favorites != null) {
                    fragment.globalState.setFavoriteTopics(AppUtils.formatTopics(favorites));
                }
                fragment.populateRoomList();
            }
        } else {
            // Only the null-reply path touches the dialog; the error and success branches leave it
            // as it is.
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handleTopicsResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
