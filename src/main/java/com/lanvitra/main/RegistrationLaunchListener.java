/*
 * Opens the registration screen and forwards the entry activity's bundle. Its positionText is
 * chosen from phoneState: 1 gives "Register", any other value gives "RegisterByDigits".
 */
package com.lanvitra.main;

import android.content.Intent;
import android.view.View;

class RegistrationLaunchListener implements View.OnClickListener {
    final EntryActivity activity;

    RegistrationLaunchListener(EntryActivity a) {
        activity = a;
    }

    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), RegistrationActivity.class);
        // This writes into the activity's own bundle, so the key stays set there for later
        // launches.
        if (activity.phoneState == 1)
            activity.incomingBundle.putString("positionText", "Register");
        else
            activity.incomingBundle.putString("positionText", "RegisterByDigits");

        intent.putExtra("bundle", activity.incomingBundle);
        activity.startActivity(intent);
    }
}
