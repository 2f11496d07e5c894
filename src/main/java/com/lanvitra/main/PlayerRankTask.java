/*
 * Fetches the player's rank entries and builds the rank list inside the dialog's root view. A null
 * response is ignored, as is one that arrives while the fragment's loading flag is set. The parsed
 * data goes to RankListBuilder as it is.
 */
package com.lanvitra.main;

import android.util.SparseArray;

import com.lanvitra.main.UI.RankListBuilder;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

class PlayerRankTask extends WebServiceTask {
    final PlayerDialogFragment fragment;

    PlayerRankTask(PlayerDialogFragment f) {
        fragment = f;
    }

    protected void handleResult(String result) {
        if ((result != null) && (!fragment.loading)) {
            XmlParser parser = new XmlParser();
            SparseArray<Object> data = parser.parseObjects(result,
                    "com.lanvitra.main.pojo.PlayerRank");
            new RankListBuilder(fragment.rootView, fragment.getActivity(),
                    fragment.getChildFragmentManager()).build(data);
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        // The context is the fragment's current activity, assigned before the base setup runs.
        super.context = fragment.getActivity();
        super.onPreExecute();
    }
}
