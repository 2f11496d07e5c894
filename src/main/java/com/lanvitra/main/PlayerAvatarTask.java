/*
 * Fetches a player's photo and shows it, rounded, in the dialog's profile image. The base64
 * payload is pulled from the XML response and decoded to a bitmap. A null response falls back to
 * the bundled noimage drawable.
 */
package com.lanvitra.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvitra.main.UI.FontHelper;
import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.utils.EncodedImageDecoder;

class PlayerAvatarTask extends WebServiceTask {
    final PlayerDialogFragment fragment;

    PlayerAvatarTask(PlayerDialogFragment f) {
        fragment = f;
    }

    protected void handleResult(String result) {
        // Nothing is drawn while the fragment's loading flag is set, whatever the response.
        if ((result != null) && (!fragment.loading)) {
            XmlParser parser = new XmlParser();
            String photoData = parser.extractBase64Binary(result);

            // A response with no image data leaves the current photo as it is.
            if (photoData != null) {
                Bitmap bitmap = EncodedImageDecoder.decodeBitmap(photoData);
                fragment.profilePhoto.setImageBitmap(new FontHelper()
                        .roundBitmap(bitmap, fragment.getActivity()));
            }
        } else if (fragment.loading) {
            // do nothing
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(fragment.getActivity()
                    .getResources(), R.drawable.noimage);
            fragment.profilePhoto.setImageBitmap(new FontHelper()
                    .roundBitmap(bitmap, fragment.getActivity()));
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String)result);
    }

    @Override
    protected void onPreExecute() {
        // The context comes from the fragment's current activity and is assigned before the base
        // setup runs.
        super.context = fragment.getActivity();
        super.onPreExecute();
    }
}
