/*
 * Loads a player's details into the dialog and fills in the nickname and a location line. The
 * loading indicator starts in onPreExecute and stops when the response arrives. A response that is
 * exactly "Exception", or that contains "error" in any letter case, shows a toast and backs out of
 * the screen. A null response instead closes the dialog and shows a network error.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class PlayerInfoTask extends WebServiceTask {
    final PlayerDialogFragment fragment;

    PlayerInfoTask(PlayerDialogFragment f) {
        fragment = f;
    }

    protected void handleResult(String result) {
        if (fragment.loadingHelper != null)
            fragment.loadingHelper.stop();

        if (result != null) {
            if ((!result.equals("Exception"))
                    && (!result.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault())))) {
                XmlParser parser = new XmlParser();
                SparseArray<Object> data = parser.parseObjects(result,
                        "com.lanvitra.main.pojo.PlayerInfo");
                // Only the first parsed record is used. Nothing is filled in while the fragment's
                // loading flag is set.
                if ((data != null) && (!fragment.loading)) {
                    fragment.playerInfo = ((PlayerInfo) data.get(data
                            .keyAt(0)));
                    if (fragment.playerInfo != null) {
                        fragment.nickName.setText(fragment.playerInfo
                                .getNickName());
                        // City is shown only when it is present, non-empty and not the literal
                        // text "null".
                        if ((fragment.playerInfo.getCity() != null)
                                && (!fragment.playerInfo.getCity().equals(""))
                                && (!fragment.playerInfo.getCity().equals("null")))
                            fragment.location.setText(fragment.playerInfo
                                    .getCity());
                        // State uses the same missing-value test and is then either shown alone or
                        // appended to the city; e.g. city A and state B give "A, B".
                        if ((fragment.playerInfo.getState() == null)
                                || (fragment.playerInfo.getState().equals(""))
                                || (fragment.playerInfo.getState().equals(
                                "null"))) {
                        } else if (fragment.location.getText().toString()
                                .equals("")) {
                            fragment.location.setText(fragment.playerInfo
                                    .getState());
                        } else {
                            fragment.location.setText(fragment.location
                                    .getText()
                                    + ", "
                                    + fragment.playerInfo.getState());
                        }
                    }
                }
            } else {
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.errMsgWSException),
                        Toast.LENGTH_LONG).show();
                fragment.getActivity().onBackPressed();
            }
        } else {
            // The dialog is closed before the error is shown, so the empty dialog is not left on
            // screen.
            fragment.getDialog().dismiss();
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        if (fragment.loadingHelper != null) {
            // A zero show delay makes the indicator appear at once.
            fragment.loadingHelper.setShowDelay(0L);
            fragment.loadingHelper.start();
        }
        super.context = fragment.getActivity();
        super.onPreExecute();
    }
}
