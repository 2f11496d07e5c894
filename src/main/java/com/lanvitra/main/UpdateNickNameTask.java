/*
 * Saves the nickname typed in the registration flow through the web service, and the fragment's
 * progress helper shows for the whole call. A reply with a nickname stores the typed name in the
 * activity's PlayerInfo, puts that PlayerInfo into both the home bundle and the activity extras,
 * and opens home. A reply without a nickname, or one that cannot be parsed, shows the name as
 * unavailable.
 */
package com.lanvitra.main;

import android.util.SparseArray;
import android.widget.Toast;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.PlayerInfo;

import java.util.Locale;

class UpdateNickNameTask extends WebServiceTask {
    final NickNameFragment fragment;

    UpdateNickNameTask(NickNameFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected void handleResult(String result) {
        // The helper is stopped before any outcome is handled, so it does not stay up after an
        // error.
        if (fragment.helper != null)
            fragment.helper.stop();

        if (result != null) {
            if ((!result.equals("Exception"))
                    && (!result.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault())))) {
                XmlParser parser = new XmlParser();
                SparseArray<Object> data = parser.parseObjects(result,
                        "com.lanvitra.main.pojo.PlayerInfo");
                if (data != null) {
                    PlayerInfo playerInfo = (PlayerInfo) data.get(data
                            .keyAt(0));
                    if ((playerInfo.getNickName() == null)
                            || (playerInfo.getNickName().trim().equals(""))) {
                        // A null or blank nickname in the reply is treated as unavailable.
                        fragment.showAvailability(false);
                    } else {
                        ((RegistrationActivity) fragment.getActivity()).playerInfo
                                .setNickName(fragment.etNickName.getText().toString());
                        // The nickname just set comes from the edit field, not from the reply; the
                        // same PlayerInfo is stored under "PlayerInfo" in both bundles before
                        // openHome.
                        fragment.homeBundle
                                .putParcelable(
                                        "PlayerInfo",
                                        ((RegistrationActivity) fragment.getActivity()).playerInfo);

                        ((RegistrationActivity) fragment.getActivity()).extras
                                .putParcelable(
                                        "PlayerInfo",
                                        ((RegistrationActivity) fragment.getActivity()).playerInfo);

                        fragment.openHome();
                    }
                }else {
                    fragment.showAvailability(false);
                }
            }else {
                // An error reply shows the nickname check error and leaves the screen as it is.
                Toast.makeText(
                        fragment.getActivity(),
                        fragment.getActivity().getResources()
                                .getString(R.string.errMsgWSNicknameCheck),
                        Toast.LENGTH_LONG).show();
            }
        } else {
            FontHelper.showNetworkError(fragment.getActivity());
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        if (fragment.helper != null) {
            // A zero delay shows the helper at once rather than after a wait.
            fragment.helper.setShowDelay(0L);
            fragment.helper.start();
        }

        super.context = fragment.getActivity();
        super.onPreExecute();
    }
}
