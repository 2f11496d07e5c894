// Stand-in for Fabric (io.fabric.sdk.android.Fabric, named a.a.a.a.f in this build): the kits handed
// to it (the Crashlytics, Twitter and Digits stand-ins) need no starting.
package a.a.a.a;

import android.content.Context;

public class f {
    private f() {
    }

    public static void a(Context context, Object... kits) {
    }
}
