/*
 * Handles a tap on an app in the invite dialog by sharing with that app. The tapped ResolveInfo's
 * package name is matched by substring. For the messaging and mail targets, an explicit
 * ACTION_SEND intent is built for the chosen activity, filled with text or with an image from the
 * cached bitmap, and started for a result after the dialog closes. For Facebook, the AppUtils
 * Facebook helpers share a photo or a link. Everything it shares comes from the
 * InviteDialogShowListener it holds, and taps on other packages do nothing.
 */
package com.lanvitra.main.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lanvitra.main.R;
import com.lanvitra.main.adapter.InviteAppAdapter;

import java.io.File;

class ShareTargetClickListener implements AdapterView.OnItemClickListener {
    final InviteDialogShowListener inviteDialog;
    final InviteAppAdapter adapter;

    ShareTargetClickListener(InviteDialogShowListener inviteDialog, InviteAppAdapter adapter) {
        this.inviteDialog = inviteDialog;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is expected to hold ResolveInfo entries; the cast fails otherwise.
        ResolveInfo item = (ResolveInfo) this.adapter.getItem(position);
        // Set true by a branch that wants the bitmap attached through the file provider URI in the
        // shared block below.
        boolean sendFile = false;

        String packageName = item.activityInfo.packageName;
        // The checks use contains, so any package whose name includes one of these strings
        // matches; a tapped package matching none of them, not even "facebook", leaves the dialog
        // open.
        if (packageName.contains("com.twitter") || packageName.contains("whatsapp") || packageName.contains("mms") ||
                packageName.contains("android.email") || packageName.contains("android.gm")) {
            Intent shareIntent = new Intent();
            // The explicit component sends the intent to the exact activity the user tapped rather
            // than to a chooser.
            shareIntent.setComponent(new ComponentName(packageName, item.activityInfo.name));
            shareIntent.setAction(Intent.ACTION_SEND);

            // The if-else order settles a name that matches several substrings: "com.twitter" wins
            // over "whatsapp" or "mms", which win over the mail names.
            if (packageName.contains("com.twitter")) {
                if (this.inviteDialog.withImage) {
                    sendFile = true;

                } else {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.inviteDialog.activity.getResources().getString(R.string.twitterContent));
                    sendFile = false;
                }
            } else if (packageName.contains("whatsapp") || packageName.contains("mms")) {
                if (this.inviteDialog.withImage) {
                    // Within this branch a name without "mms" must contain "whatsapp"; only mms
                    // gets the file attached here.
                    if (!packageName.contains("mms")) {
                        sendFile = true;
                    } else {
                        try {
                            File file = this.inviteDialog.shareHelper.saveBitmapToCache(this.inviteDialog.context, this.inviteDialog.bitmap, "lanvitra.jpeg");
                            // The file is attached by a file URI, so it is made readable by
                            // everyone so that the receiving app can open it.
                            file.setReadable(true, false);
                            shareIntent.setType("image/jpeg");
                            shareIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.fromFile(file));
                            sendFile = false;
                        } catch (Exception e) {
                            // On failure the intent goes out with no type and no stream.
                            Toast.makeText(this.inviteDialog.context.getApplicationContext(),
                                    this.inviteDialog.context.getResources().getString(R.string.errorAttachingFile), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.inviteDialog.activity.getResources().getString(R.string.smsContent));
                    sendFile = false;
                }
            } else if (packageName.contains("android.email") || packageName.contains("android.gm")) {
                if (this.inviteDialog.withImage) {
                    // With an image, the mail carries only the subject as text; the image is
                    // attached in the block below.
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.inviteDialog.activity.getResources().getString(R.string.emailSubject));
                    sendFile = true;
                } else {
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, this.inviteDialog.activity.getResources().getString(R.string.emailText));
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, this.inviteDialog.activity.getResources().getString(R.string.emailSubject));
                    sendFile = false;
                }
            }

            // The bitmap is saved as "lanvitra.jpeg" before the content URI is attached, and the URI
            // names that same file, so both names must match. If saving fails only a toast
            // appears, and the intent is still started without the image.
            if (sendFile) {
                try {
                    this.inviteDialog.shareHelper.saveBitmapToCache(this.inviteDialog.context, this.inviteDialog.bitmap, "lanvitra.jpeg");
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.lanvitra.main.fileProvider/lanvitra.jpeg"));

                } catch (Exception e) {
                    Toast.makeText(this.inviteDialog.context.getApplicationContext(),
                            this.inviteDialog.context.getResources().getString(R.string.errorAttachingFile), Toast.LENGTH_LONG).show();
                }
            }

            this.inviteDialog.dialog.dismiss();

            // Request code 1 lets the activity's onActivityResult recognise the return from this
            // share.
            this.inviteDialog.activity.startActivityForResult(shareIntent, 1);
        } else if (packageName.contains("facebook")) {
            this.inviteDialog.dialog.dismiss();

            if (this.inviteDialog.progressDialog != null && !this.inviteDialog.progressDialog.isShowing()) {
                this.inviteDialog.progressDialog.setCancelable(false);
                this.inviteDialog.progressDialog.show();

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    this.inviteDialog.progressDialog.setContentView(R.layout.gingerbread_progressdialog);
                }
            }

            if (this.inviteDialog.progressDialog != null && this.inviteDialog.progressDialog.isShowing()) {
                this.inviteDialog.progressDialog.dismiss();
            }

            // Saving to the cache must come before the call, because the photo is passed as the
            // file provider URI of "lanvitra.jpeg" and not as the bitmap.
            if (this.inviteDialog.withImage) {
                try {
                    this.inviteDialog.shareHelper.saveBitmapToCache(this.inviteDialog.context, this.inviteDialog.bitmap, "lanvitra.jpeg");
                    AppUtils.shareFacebookPhoto(this.inviteDialog.activity, Uri.parse("content://com.lanvitra.main.fileProvider/lanvitra.jpeg"));
                } catch (Exception e) {
                    Toast.makeText(this.inviteDialog.context.getApplicationContext(),
                            this.inviteDialog.context.getResources().getString(R.string.errorAttachingFile), Toast.LENGTH_LONG).show();
                }
            } else {
                // Without an image a link is shared, with its title, description and image URL all
                // read from string resources.
                AppUtils.shareFacebookLink(this.inviteDialog.activity, this.inviteDialog.activity.getResources().getString(R.string.facebook_invite_title),
                        this.inviteDialog.activity.getResources().getString(R.string.facebook_invite_description), this.inviteDialog.activity.getResources().getString(R.string.facebook_invite_imageurl));
            }
        }
    }
}
