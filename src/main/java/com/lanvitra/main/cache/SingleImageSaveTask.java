/*
 * Saves one bitmap into the image cache on a background thread, under the name given at
 * construction, then closes the cache.
 */
package com.lanvitra.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

public class SingleImageSaveTask extends AsyncTask{
	
	private ImageCache cache;
	private String imageName;
	protected Context context;
	
	public SingleImageSaveTask(String imageName, Context context) {
		this.imageName = imageName;
		this.context = context;
		// The ImageCache, and so its disk-open task, is created on the thread that constructs this
		// task.
		this.cache = new ImageCache(context);
	}
	
	protected String saveBitmap(Bitmap... values) {
		if(values[0] != null){
			cache.put(imageName, values[0]);
		}
		cache.close();
		return "done";
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected Object doInBackground(Object[] cacheVal) {
		// The cast needs an argument array whose runtime type is Bitmap[], such as execute(new
		// Bitmap[]{b}). A plain varargs call builds an Object[] and throws ClassCastException.
		return saveBitmap((Bitmap[])cacheVal);
	}	
}
