package com.lanvitra.main;

import android.view.View;
import android.widget.Toast;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

/**
 * Asks the web service whether a reward can be claimed and shows or hides the fragment's claim
 * view to match. The parsed flag is kept in statusText. Only the exact string "1" makes the view
 * visible; any other flag, including null, hides it. An error reply shows a toast and leaves the
 * view as it was. A null reply only dismisses a showing progress dialog.
 */
class RewardClaimableTask extends WebServiceTask {
    final SelectRoomFragment fragment;

    RewardClaimableTask(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    protected void handleRewardResponse(final String tagValues) {
        if (tagValues != null) {
            // Comparing against lowercase "error" matches the same replies as the other tasks'
            // check.
            if (tagValues.equals("Exception") || tagValues.toLowerCase(Locale.getDefault()).contains(
                    "error")) {
                Toast.makeText(fragment.getActivity(), fragment.getActivity().getResources().getString(
                        R.string.errMsgWSException), Toast.LENGTH_LONG).show();
            } else {
                XmlParser parser = new XmlParser();
                fragment.statusText = parser.extractFlag(tagValues);
                if (fragment.statusText != null && fragment.statusText.equals("1")) {
                    fragment.claimRewardView.setVisibility(View.VISIBLE);
                } else {
                    fragment.claimRewardView.setVisibility(View.GONE);
                }
            }
        } else {
            if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
                fragment.progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onPostExecute(Object response) {
        handleRewardResponse((String) response);
    }

    @Override
    protected void onPreExecute() {
        context = fragment.getActivity();
        super.onPreExecute();
    }
}
