/*
 * Start button handler that registers a player from the stored country, state, city and location
 * provider. It hands the outcome to PlayerInfoCallback.
 */
package com.lanvitra.main;

import android.view.View;

import com.lanvitra.main.config.PlayerRegistrar;

class EntryStartClickListener implements View.OnClickListener {
    final EntryActivity activity;

    EntryStartClickListener(EntryActivity act) {
        activity = act;
    }

    public void onClick(View v) {
        // The button stays disabled while registration is pending, so further taps are ignored.
        // PlayerInfoCallback re-enables it only when the result is null.
        v.setClickable(false);
        PlayerRegistrar playerRegistrar = new PlayerRegistrar(activity);
        playerRegistrar.setListener(new PlayerInfoCallback(this, v));
        playerRegistrar.register("", 0, "T", "",
                activity.globalState.getCountry(), activity.globalState.getState(),
                activity.globalState.getCity(), activity.globalState.getLocationProvider());
    }
}
