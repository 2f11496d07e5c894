/*
 * Asks a web service whether a settings update exists and sets the drawer's Settings icon and the
 * global updateAvailable flag to match. A null response, "Exception" or any text containing
 * "error" changes nothing. Any flag other than "1", including null, counts as no update.
 */
package com.lanvitra.main;

import android.view.View;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;

import java.util.Locale;

class SettingsUpdateTask extends WebServiceTask {

    final QuizActivity activity;

    SettingsUpdateTask(QuizActivity owner) {
        super();
        activity = owner;
    }

    @Override
    protected void onPreExecute() {
        context = activity.getApplicationContext();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }

    /**
     * API Settings Update result process - Check for settings update available
     *
     * @param response response received from WS.
     */
    protected void handleResult(String response) {
        if (response != null && !response.equals("Exception") && !response.
                toLowerCase(Locale.getDefault()).
                contains("ERROR".toLowerCase(Locale.getDefault()))) {
            XmlParser parser = new XmlParser();
            String updateFlag = parser.extractFlag(response);

            if (updateFlag != null && updateFlag.equals("1")) { // update available, change icon
                // Every menu entry named "Settings" is updated, not only the first one found.
                for (int i = 0; i < activity.menuItems.length; i++) {
                    if (activity.menuItems[i].equals("Settings")) {
                        // Gets the row view at index i from the drawer's adapter and changes its
                        // image background, then notifies the adapter to redraw.
                        View imageView = activity.rightDrawer.getAdapter().
                                getView(i, null, null).findViewById(R.id.listViewImage);
                        imageView.setBackgroundResource(
                                R.drawable.icon_settings_update_available_draweritem);
                        activity.drawerAdapter.notifyDataSetChanged();
                        // The flag is stored as the text "true" or "false", not as a boolean.
                        activity.globalState.setUpdateAvailable("true");
                    }
                }
            } else {
                // no update available
                for (int i = 0; i < activity.menuItems.length; i++) {
                    if (activity.menuItems[i].equals("Settings")) {
                        View imageView = activity.rightDrawer.getAdapter().
                                getView(i, null, null).findViewById(R.id.listViewImage);
                        // Resets the plain icon, so an update that was shown earlier is cleared
                        // once the service reports none.
                        imageView.setBackgroundResource(R.drawable.icon_settings_draweritem);
                        activity.drawerAdapter.notifyDataSetChanged();
                        activity.globalState.setUpdateAvailable("false");
                    }
                }
            }
        }
    }
}
