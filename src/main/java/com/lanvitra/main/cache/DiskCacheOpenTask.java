package com.lanvitra.main.cache;

import android.os.AsyncTask;

/**
 * Opens the disk cache off the main thread, then wakes every reader waiting on the owner's lock.
 */
class DiskCacheOpenTask extends AsyncTask{
	final ImageCache owner;
	DiskCacheOpenTask(ImageCache owner){
		this.owner = owner;
	}
	protected Void openDiskCache(String... args){
		synchronized (owner.lock) {
			try {
				// The limit is 10 * 1024 * 1024 = 10485760 bytes, with PNG at quality 100.
				owner.diskCache = new DiskCache(owner.context, args[0], 10 * 1024 * 1024,
						owner.compressFormat, 100);
			} catch (Exception e) {
			} finally {
				// loading is cleared whether or not the DiskCache could be built, so readers go on.
				owner.loading = false;
				owner.lock.notifyAll();
			}
		}
		return null;
	}
	
	@Override
	protected Object doInBackground(Object[] values) {
		return openDiskCache((String[])values);
	}

}
