/*
 * Receives the registration outcome. A null result re-enables the start button for another try. A
 * player record is passed to the activity's login success handler.
 */
package com.lanvitra.main;

import android.view.View;

import com.lanvitra.main.config.ResultListener;
import com.lanvitra.main.pojo.PlayerInfo;

class PlayerInfoCallback implements ResultListener {
    final EntryStartClickListener owner;
    final View view;

    PlayerInfoCallback(EntryStartClickListener o, View v) {
        owner = o;
        view = v;
    }

    public void onResult(Object result) {
        if (result == null) {
            view.setClickable(true);
        } else {
            owner.activity.onLoginSuccess((PlayerInfo) result);
        }
    }
}
