// Stand-in for Fabric (io.fabric.sdk.android.Fabric): the kits handed to it (the Crashlytics, Twitter
// and Digits stand-ins) need no starting.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
