// Stand-in for the Facebook share dialog (com.facebook.share.widget.ShareDialog): there is no Facebook
// service; the dialog accepts any content it is given and notes it in the log.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

public class ShareDialog {
    public ShareDialog(Activity activity) {
    }

    /** Whether content of this type can be shared: always. */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    /** Shares the content. */
    public void show(Object content) {
        Log.i("ShareDialog", "shared " + content.getClass().getSimpleName());
    }
}
