/*
 * Click handler that closes the dialog of the given CommonDialogFragment when the attached view is
 * tapped.
 */
package com.lanvitra.main;

import android.view.View;

class CommonDialogDismissListener implements View.OnClickListener {
    final CommonDialogFragment fragment;

    CommonDialogDismissListener(CommonDialogFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        fragment.getDialog().dismiss();
    }
}
