/*
 * Fetches tournament winners for InterstitialTimerHandler's polls. It stores the parsed scores in
 * the global result cache and sets resultsReady, so the later polls are skipped. A null,
 * "Exception" or error-containing response, or a null parse result, leaves both untouched.
 */
package com.lanvitra.main;

import android.util.SparseArray;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class TournamentScoreTask extends WebServiceTask {
    final InterstitialAdFragment fragment;

    TournamentScoreTask(InterstitialAdFragment fragment) {
        super();
        this.fragment = fragment;
    }

    protected void handleResult(String resultData) {
        if ((resultData != null)
                && (!resultData.equals("Exception"))
                && (!resultData.toLowerCase(Locale.getDefault()).contains(
                "ERROR".toLowerCase(Locale.getDefault())))) {
            XmlParser parser = new XmlParser();
            SparseArray<Object> result = parser.parseObjects(
                    resultData,
                    "com.lanvitra.main.pojo.TournamentScore");
            if (result != null) {
                // The cache is written before the flag, so code that sees resultsReady finds the
                // new data.
                fragment.globalState.setResultCache(result);
                fragment.resultsReady = true;
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.context = fragment.getActivity();
        super.onPreExecute();
    }
}
