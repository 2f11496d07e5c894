/*
 * Cancel listener holding an AppUtils reference; its onCancel is empty, so cancelling the dialog
 * runs no extra code.
 */
package com.lanvitra.main.utils;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final AppUtils shareHelper;

    DialogCancelListener(AppUtils shareHelper) {
        this.shareHelper = shareHelper;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {

    }
}
