/*
 * Image getter for Html.fromHtml that downloads each img source URL and decodes it into a drawable
 * sized to the bitmap. HtmlLoadTask calls it during its background work, so the blocking network
 * read stays off the UI thread.
 */
package com.lanvitra.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class HeaderImageGetter implements Html.ImageGetter {

        final HtmlLoadTask task;

        HeaderImageGetter(HtmlLoadTask task)
        {
            this.task = task;
        }

        public Drawable getDrawable(String source)
        {
            // A null or empty source returns null without opening any connection.
            if(source == null || source.equals(""))
            {
                return null;
            }

            Drawable drawable = null;

            try
            {
                URL url = new URL(source);
                URLConnection urlConnection = url.openConnection();
                urlConnection.connect();
                InputStream inputStream = urlConnection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                Bitmap bitmap = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();

                // The activity's resources let the drawable scale for the screen density.
                drawable = new BitmapDrawable( task.fragment.getActivity().getResources(),bitmap);

                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            }
            catch (Exception e)
            {
                // Failures are printed, and the method returns whatever drawable was built; that
                // is null if the failure came before construction.
                e.printStackTrace();
            }
            return drawable;
        }
}
