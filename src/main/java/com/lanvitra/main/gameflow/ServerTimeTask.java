/*
 * Turns the server-time reply into a DateAndTime and starts the activity's time sync with it.
 * Error replies, an unparsable reply or a record without a current day end the activity with an
 * error. A null reply only shows a network error and leaves the activity open.
 */
package com.lanvitra.main.gameflow;

import android.util.SparseArray;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.pojo.DateAndTime;

import java.util.Locale;

public class ServerTimeTask extends WebServiceTask {
    final ServerTimeLoader loader;

    public ServerTimeTask(ServerTimeLoader loader) {
        this.loader = loader;
    }

    @Override
    protected void onPreExecute() {
        context = loader.context;
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleServerTime((String) result);
    }

    protected void handleServerTime(String result) {
        if (result != null) {
            // A reply that equals "Exception" or contains "error" in any letter case counts as a
            // failure.
            if (result.equals("Exception") || result.toLowerCase(Locale.getDefault()).contains(
                    "ERROR".toLowerCase(Locale.getDefault()))) {
                loader.activity.finishWithError();
            } else {
                // Parsing xml response
                XmlParser xmlParser = new XmlParser();
                SparseArray<Object> objMap = xmlParser.parseObjects(result, "com.lanvitra.main.pojo.DateAndTime");

                if (objMap != null) {
                    // Only the first parsed record is used.
                    loader.serverTime = (DateAndTime) objMap.get(objMap.keyAt(0));
                    // A record with no current day is treated as a failed lookup.
                    if (loader.serverTime.getCurrentDay() != null) {
                        loader.activity.startTimeSync(loader.serverTime);
                    } else {
                        loader.activity.finishWithError();
                    }
                } else {
                    loader.activity.finishWithError();
                }
            }
        } else {
            FontHelper.showNetworkError(loader.activity);
        }
    }
}
