// Stand-in for the Facebook SDK's setup (com.facebook.FacebookSdk, named r in this build): there is no
// Facebook service, so there is nothing to set up.
package com.facebook;

import android.content.Context;

public class r {
    private r() {
    }

    public static void a(Context context) {
    }
}
