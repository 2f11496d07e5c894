/*
 * Receives the player info result at login: a non-null result goes to the activity as PlayerInfo.
 * A null result resets whichever of the Digits or code confirmation fragments is visible and shows
 * a registration error toast.
 */
package com.lanvitra.main;

import android.widget.Toast;

import com.lanvitra.main.config.ResultListener;
import com.lanvitra.main.pojo.PlayerInfo;

/**
 * Called when player info received from WS at login.
 *
 */
class RegistrationResultCallback implements ResultListener {

    final RegistrationActivity activity;

    RegistrationResultCallback(RegistrationActivity owner) {
        activity = owner;
    }

    @Override
    public void onResult(Object result)
    {
        // Any non-null result is cast to PlayerInfo, so callers must pass that type.
        if(result != null)
            activity.onPlayerInfo((PlayerInfo)result);
        else {
            // show error
            RegisterByDigitsFragment fragment;
            fragment = (RegisterByDigitsFragment) activity.getSupportFragmentManager().
                    findFragmentByTag("RegisterByDigits");
            // Each fragment is checked on its own and acts only if found and visible; the toast
            // shows either way.
            if(fragment != null && fragment.isVisible())
                fragment.startDigitsLogin(); // launch digits again

            CodeConfirmationFragment codeFragment;
            codeFragment = (CodeConfirmationFragment) activity.getSupportFragmentManager().
                    findFragmentByTag("CodeConfirm");
            if(codeFragment != null && codeFragment.isVisible()) {
                // Clearing the code field lets the user enter the code again.
                codeFragment.setCodeText("");
            }
            Toast.makeText(activity.getApplicationContext(),
                    activity.getResources().
                            getString(R.string.errMsgWSPlayerRegis), Toast.LENGTH_LONG).show();
        }
    }
}
