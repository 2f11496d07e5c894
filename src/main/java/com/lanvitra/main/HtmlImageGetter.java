/*
 * Supplies images for Html.fromHtml by downloading each image source URL, decoding the stream into
 * a bitmap and wrapping it as a drawable sized to the bitmap. It reaches resources through the
 * owning HtmlParseTask's dialog activity. Because the download blocks, it is used from the parse
 * task's background thread.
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

class HtmlImageGetter implements Html.ImageGetter  {
	final HtmlParseTask parentTask;
	HtmlImageGetter(HtmlParseTask parentTask){
		this.parentTask = parentTask;
	}
    @Override
    public Drawable getDrawable(String source) {
      Drawable drawable = null;
 
      // Null or empty sources skip the download and return null.
      if (source != null && !source.equals("")){
        try
        {
          URL url = new URL(source);
 
          URLConnection conn= url.openConnection();
          conn.connect();
          
          InputStream is = conn.getInputStream();
          BufferedInputStream bis = new BufferedInputStream(is);
 
          Bitmap bitmap = BitmapFactory.decodeStream(bis);
          bis.close();
          drawable = new BitmapDrawable(parentTask.dialog.getActivity().getResources(), bitmap);
 
          // Bounds use the bitmap's own pixel size, so a 200x100 image is laid out at 200 by 100
          // px.
          drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        catch (Exception e)
        {
          // A malformed URL, a network error or a decode failure is only printed, so one bad image
          // does not abort parsing the whole message.
          e.printStackTrace();
        }
      }
      
      return drawable;
    }
}
