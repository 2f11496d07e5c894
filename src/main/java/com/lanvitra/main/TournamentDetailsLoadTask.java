package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.TournamentDetails;

import java.util.Locale;

/**
 * Fetches tournament details for SelectRoomFragment and passes them to showTournamentDetails. Only
 * the first parsed entry is used, and a reply that parses to nothing passes null. An error reply
 * shows a toast. A null reply dismisses a showing progress dialog and shows the network-error
 * message.
 */
class TournamentDetailsLoadTask extends WebServiceTask {
    final SelectRoomFragment fragment;

    TournamentDetailsLoadTask(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleDetailsResponse(final String tagValues) {
        if (tagValues != null) {
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                // Show error message
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                // Extract tournament details
                XmlParser parser = new XmlParser();
                SparseArray<Object> info = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.TournamentDetails");
                // The field is cleared before parsing, so it never keeps details from an earlier
                // load when this one yields nothing.
                fragment.tournamentDetails = null;
                if (info != null) {
                    fragment.tournamentDetails = (TournamentDetails) info.get(info.keyAt(0));
                }
                fragment.showTournamentDetails(fragment.tournamentDetails);
            }
        } else {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handleDetailsResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        // The inherited context is assigned before super.onPreExecute() so it is already set when
        // that hook runs.
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
