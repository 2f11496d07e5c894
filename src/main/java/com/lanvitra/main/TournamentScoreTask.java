package com.lanvitra.main;

import android.util.SparseArray;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class TournamentScoreTask extends WebServiceTask {
    final InterstitialAdFragment f;

    TournamentScoreTask(InterstitialAdFragment fr) {
        super();
        f = fr;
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
                f.globalState.setResultCache(result);
                f.resultsReady = true;
            }
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        super.context = f.getActivity();
        super.onPreExecute();
    }
}
