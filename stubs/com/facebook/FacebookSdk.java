// Stand-in for the Facebook SDK's setup (com.facebook.FacebookSdk): there is no Facebook service, so
// there is nothing to set up.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
