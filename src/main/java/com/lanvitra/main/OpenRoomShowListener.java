/*
 * Sizes and starts the wait dialog once it is shown, at which point its views can be found. It
 * also hands the spinner image to the fragment.
 */
package com.lanvitra.main;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

class OpenRoomShowListener implements DialogInterface.OnShowListener {
    final OpenRoomGameFragment fragment;
    final int height;

    OpenRoomShowListener(OpenRoomGameFragment f, int h) {
        fragment = f;
        height = h;
    }

    public void onShow(DialogInterface dialog) {
        TextView text = (TextView) fragment.waitDialog
                .findViewById(R.id.tvQsWaitInfo1);
        // The info text gets 28% of the given height; e.g. 1000 px gives 1000 × 0.7 × 0.4 = 280
        // px.
        text.setHeight((int) (height * 0.7 * 0.4));
        // On API 10 and below the text colour is forced to white.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            text.setTextColor(Color.WHITE);
        }

        fragment.waitImage = ((ImageView) fragment.waitDialog
                .findViewById(R.id.ivspinner));
        // waitImage must be assigned before this call, since the animation runs on that view.
        fragment.startWaitAnimation();
    }
}
