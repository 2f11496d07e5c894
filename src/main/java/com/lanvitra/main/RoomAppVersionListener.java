package com.lanvitra.main;

import android.content.Intent;

import com.lanvitra.main.config.ResultListener;
import com.lanvitra.main.pojo.AppVersion;

/**
 * Reacts to an app-version check for SelectRoomFragment. When the returned AppVersion is marked
 * 'N', the app restarts at BlankActivity in a fresh task. Any other active value, including null,
 * does nothing, and a null response only dismisses a showing progress dialog.
 */
class RoomAppVersionListener implements ResultListener {
    final SelectRoomFragment fragment;

    RoomAppVersionListener(final SelectRoomFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object response) {
        if (response != null) {
            Character active = ((AppVersion) response).getActive();
            if (active != null && active == 'N') {
                // Inactive app version: restart at BlankActivity
                Intent startAppUpdate = new Intent(fragment.getActivity(), BlankActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the task's existing activities, so Back
                // cannot return to this screen.
                startAppUpdate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                fragment.startActivity(startAppUpdate);
            }
        } else if (fragment.progressDialog != null && fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
