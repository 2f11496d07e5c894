/*
 * Saves a bitmap as the cached profile picture on a background thread. The cache is opened just
 * before the task runs and closed after the write.
 */
package com.lanvitra.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public abstract class CacheTask extends AsyncTask{
	
	private ImageCache cache;
	/**
	 * This must be set before execute, since onPreExecute builds the ImageCache from it.
	 */
	protected Context context;
	
	protected String saveBitmap(Bitmap... values) {
		if(values[0] != null){
			// Only the first bitmap is stored, and a null first argument skips the write but still
			// closes the cache.
			cache.put("profilepic", values[0]);
		}
		cache.close();
		return "done";
	}

	@Override
	protected void onPreExecute() {
		cache = new ImageCache(context);
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object[] cacheVal) {return saveBitmap(java.util.Arrays.copyOf(cacheVal, cacheVal.length, Bitmap[].class));}
}
