/*
 * Routes the app-version lookup result. A version whose active flag is 'N' sends the activity to
 * the forced-update screen. Any other flag, a missing flag or a null result goes on to player
 * resolution.
 */
package com.lanvitra.main;

import com.lanvitra.main.config.ResultListener;
import com.lanvitra.main.pojo.AppVersion;

class AppVersionCallback implements ResultListener {
    final BlankActivity activity;

    AppVersionCallback(BlankActivity a) {
        activity = a;
    }

    public void onResult(Object result) {
        if (result != null) {
            Character isActive = ((AppVersion) result).getActive();
            if ((isActive != null) && (isActive.charValue() == 'N')) {
                activity.showForceUpdate();
            } else {
                activity.resolvePlayer();
            }
        } else {
            activity.resolvePlayer();
        }
    }
}
