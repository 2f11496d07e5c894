/*
 * Loads the list of rewards for RewardFragment. The fragment's progress dialog is started in
 * onPreExecute and stopped first in the handler, whatever the reply. Parsed rewards go to
 * showRewards. A reply that parses to nothing shows the empty view. An error reply navigates home
 * and shows a toast, and a null reply shows the network-error message.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class RewardLoadTask extends WebServiceTask {
    final RewardFragment fragment;

    RewardLoadTask(final RewardFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleResponse(final String tagValues) {
        if (fragment.progressDialog != null) {
            // Stopping comes before the null check, so the dialog stops on every path, including
            // the network-error one.
            fragment.progressDialog.stop();
        }

        if (tagValues != null) {
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                // Redirect to Home
                fragment.listener.onMessage("Home");
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                // Extract available rewards
                XmlParser parser = new XmlParser();
                SparseArray<Object> rewards = parser.parseObjects(tagValues, "com.lanvitra.main.pojo.Reward");
                if (rewards != null) {
                    fragment.showRewards(rewards);
                } else {
                    // The empty view takes the fragment's row layout parameters before it is made
                    // visible.
                    fragment.emptyView.setLayoutParams(fragment.rowLayoutParams);
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            }
        } else {
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handleResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        if (fragment.progressDialog != null) {
            fragment.progressDialog.start();
        }

        // context is assigned after the dialog starts and before super.onPreExecute() runs.
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
