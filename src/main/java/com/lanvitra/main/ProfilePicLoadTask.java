/*
 * Handles the web-service reply that holds the player's profile picture. It decodes the base64
 * image, stores the bitmap to disk through BlankActivity and records the "profilepic" preference.
 * On every outcome it then lets BlankActivity proceed unless the activity is paused.
 */
package com.lanvitra.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.lanvitra.main.config.WebServiceTask;
import com.lanvitra.main.config.XmlParser;
import com.lanvitra.main.utils.EncodedImageDecoder;

import java.util.Locale;

class ProfilePicLoadTask extends WebServiceTask
{
    final BlankActivity activity;

    ProfilePicLoadTask(BlankActivity activity)
    {
        this.activity = activity;
    }

    protected void handleResult(String xmlString) {
        if(xmlString != null) {
            // A reply of "Exception", or any reply containing "error" in any case, counts as
            // failure: only a toast is shown and nothing is stored.
            if (xmlString.equals("Exception") || xmlString.toLowerCase(Locale.getDefault()).contains("ERROR".toLowerCase(Locale.getDefault())))
            {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.errMsgDisplayPicRetreive), Toast.LENGTH_LONG).show();
            }
            else
            {
                XmlParser xmlParser = new XmlParser();
                String strBase64 = xmlParser.extractBase64Binary(xmlString);

                // A reply with no base64 content stores nothing and leaves the preference
                // unchanged.
                if(strBase64 != null)
                {
                    Bitmap bmp = EncodedImageDecoder.decodeBitmap(strBase64);
                    activity.addProfileBitmapDisk(bmp);

                    activity.prefsEditor.putBoolean("profilepic", true).commit();
                }


            }
        }
        else {
            // A null reply is treated as having no picture: the flag is cleared and the bundled
            // noimage drawable is saved in its place.
            activity.prefsEditor.putBoolean("profilepic", false).commit();
            Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.noimage);
            activity.addProfileBitmapDisk(bmp);
        }

        // Reached on every path above, including failures.
        if(!activity.isPaused)
            activity.proceed();

    }



    @Override
    protected void onPostExecute(Object xmlString) {
        handleResult((String) xmlString);
    }

    @Override
    protected void onPreExecute() {
        this.context = activity;
        super.onPreExecute();
    }
}
