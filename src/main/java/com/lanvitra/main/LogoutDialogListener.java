/*
 * Logs the player out when the dialog button is pressed. It blanks the stored identity, wipes the
 * session-store preferences file, stops any running player load and then starts phone registration
 * again.
 */
package com.lanvitra.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.lanvitra.main.verify.PhoneVerifier;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    LogoutDialogListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Remove stored variable values
        fragment.preferencesEditor.putString("uniqueid", "");
        // The keys are overwritten with "" and 0 rather than removed. commit() writes them
        // synchronously before the next steps run.
        fragment.preferencesEditor.putInt("playerid", 0);
        fragment.preferencesEditor.commit();

        // Clear the Digits session store
        SharedPreferences sessionPrefs = fragment.getActivity().
                getSharedPreferences("com.digits.sdk.android:digits:session_store", Context.MODE_PRIVATE);
        if (sessionPrefs != null) {
            sessionPrefs.edit().clear().commit();
        }

        // Cancel a running player load
        if (fragment.playerLoadTask != null && !fragment.playerLoadTask.isCancelled()) {
            // cancel(true) may interrupt the running task. PlayerListLoadTask checks isCancelled
            // on this same task, so a player list still being filled stops and its spinner is left
            // untouched.
            fragment.playerLoadTask.cancel(true);
        }

        // Start registration again
        new PhoneVerifier(fragment.getActivity(), fragment.fragmentArgs).startRegistration("");
    }
}
