// Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog, named
// com.facebook.share.b.a_2 in this build): there is no Facebook service; the dialog accepts any
// content it is given and notes it in the log.
package com.facebook.share.b;

import android.app.Activity;
import android.util.Log;

public class a_2 {
    public a_2(Activity activity) {
    }

    /** Whether content of this type can be shared: always. */
    public static boolean a(Class<?> contentType) {
        return true;
    }

    /** Shares the content. */
    public void a(Object content) {
        Log.i("ShareDialog", "shared " + content.getClass().getSimpleName());
    }
}
