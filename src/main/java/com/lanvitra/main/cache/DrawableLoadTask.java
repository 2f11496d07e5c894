/*
 * Copies a numbered series of drawable resources into the image cache in the background.
 * onPreExecute opens an ImageCache, then loadDrawables decodes and stores each image and closes
 * the cache.
 */
package com.lanvitra.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

public class DrawableLoadTask extends AsyncTask{
	
	private ImageCache cache;
	protected Context context;
	
	public DrawableLoadTask(Context context){
		this.context = context;	
	}
	protected String loadDrawables(String... values) {
		
		// values[0] is the name prefix and values[1] a decimal count. For example, ("p", "3")
		// stores drawables p0, p1 and p2 under those keys, and a non-numeric count throws
		// NumberFormatException.
		int countTo = Integer.parseInt(values[1]);
		for(int i = 0; i < countTo; i++){
			Bitmap value = BitmapFactory.decodeResource(
					context.getResources(), 
					context.getResources().getIdentifier(values[0] + i, "drawable",
							"com.lanvitra.main"));
			cache.put(values[0] + i, value);
		}
		// The cache is closed after the loop, so each run depends on the fresh ImageCache that
		// onPreExecute builds.
		cache.close();
		
		return "done";
	}

	@Override
	protected void onPreExecute() {
		cache = new ImageCache(context);
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object[] cacheVal) {
		// A raw execute call passes an Object[], so the arguments are copied into a String[].
		return loadDrawables(java.util.Arrays.copyOf(cacheVal, cacheVal.length, String[].class));
	}
	
	

}
