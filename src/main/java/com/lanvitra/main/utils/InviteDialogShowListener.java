/*
 * Fills the invite dialog's app list once the dialog is shown, when its content views can be
 * found. It wraps the items in an InviteAppAdapter and hands itself and the adapter to a
 * ShareTargetClickListener. That listener reads this object's fields to decide how and what to
 * share.
 */
package com.lanvitra.main.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.lanvitra.main.R;
import com.lanvitra.main.adapter.InviteAppAdapter;

class InviteDialogShowListener implements DialogInterface.OnShowListener {
    final AppUtils shareHelper;
    final AlertDialog dialog;
    final Object[] items;
    final Context context;
    /**
     * withImage selects sharing the bitmap as an image instead of text; progressDialog is used
     * only on the Facebook path.
     */
    final boolean withImage;
    final Activity activity;
    final Bitmap bitmap;
    final ProgressDialog progressDialog;

    InviteDialogShowListener(AppUtils shareHelper, AlertDialog dialog, Object[] items, Context context,
                             boolean withImage, Activity activity, Bitmap bitmap, ProgressDialog progressDialog) {
        this.shareHelper = shareHelper;
        this.dialog = dialog;
        this.items = items;
        this.context = context;
        this.withImage = withImage;
        this.activity = activity;
        this.bitmap = bitmap;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ListView theDialogList = (ListView) this.dialog.findViewById(R.id.inviteList);

        // With null items the list stays empty and gets no click listener.
        if (this.items != null) {
            final InviteAppAdapter inviteAppAdapter = new InviteAppAdapter(this.context, this.items);
            theDialogList.setAdapter(inviteAppAdapter);
            theDialogList.setOnItemClickListener(new ShareTargetClickListener(this, inviteAppAdapter));
        }
    }
}
