package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.TournamentDetails;

import java.util.Locale;

/**
 * Fetches tournament details for TournamentFragment and passes the first parsed entry to
 * applyTournamentDetails, or null when nothing parses. Unlike TournamentDetailsLoadTask, the
 * result stays in a local variable rather than a fragment field. An error reply shows a toast and
 * skips applyTournamentDetails. A null reply shows the network-error message.
 */
class TournamentLoadTask extends WebServiceTask {
    final TournamentFragment fragment;

    TournamentLoadTask(final TournamentFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleTournamentResponse(final String tagValues) {
        if (tagValues != null) {
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                XmlParser parser = new XmlParser();
                SparseArray<Object> details = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.TournamentDetails");
                TournamentDetails tournament = null;
                if (details != null) {
                    tournament = (TournamentDetails) details.get(details
                            .keyAt(0));
                }

                // applyTournamentDetails must accept null, since that is what it receives when the
                // parse gives no entries.
                fragment.applyTournamentDetails(tournament);
            }
        } else {
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handleTournamentResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        // The inherited context is assigned before super.onPreExecute() so it is set when that
        // hook runs.
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
