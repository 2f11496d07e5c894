/*
 * Keeps bitmaps in two levels: the shared in-memory cache from CacheManager, backed by a disk
 * cache that opens asynchronously. The constructor checks the stored app version, deletes the old
 * cache folder's files when the version has changed, records the new version and folder, and
 * starts DiskCacheOpenTask. Readers that miss in memory wait on lock until loading is cleared,
 * then read the disk cache and copy hits into memory. Writes go to disk under the lock and always
 * to memory. lock guards diskCache and loading, which DiskCacheOpenTask also sets.
 */
package com.lanvitra.main.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvitra.main.R;

import java.io.File;

public class ImageCache {

	final Context context;
	final Object lock = new Object();
	// true until DiskCacheOpenTask has opened the disk cache
	boolean loading = true;
	final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
	DiskCache diskCache;

	public ImageCache(Context context) {
		this.context = context;
		initCache();
	}

	/**
	 * Deletes only the direct children of the directory; File.delete fails on non-empty
	 * subdirectories, which stay in place.
	 */
	private static void deleteFiles(File targetDirectory) {
		if (targetDirectory == null)
			return;
		if (targetDirectory.isDirectory()) {
			String[] children = targetDirectory.list();
			if(children != null)
				for (int i = 0; i < children.length; i++) {
					new File(targetDirectory, children[i]).delete();
				}
		}
	}
	
	private void putMemory(String key, Bitmap value){
		CacheManager.getInstance().getMemoryCache().put(key, value);
	}

	private void initCache() {

		// With a null context nothing is read or saved and no open task starts, so loading stays
		// true.
		if (context == null) {
			return;
		}

		SharedPreferences settings = context.getSharedPreferences("MyPrefsFile",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		String appVersion = settings.getString("AppVersion", null);
		String cachePath = settings.getString("CacheFolderPath", null);
		editor.apply();
		// read version from app info
		PackageInfo pInfo = null;
		try {
			pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		boolean saveVersion = false;
		boolean clearCache = false;
		// If app version is not saved, save the current app version
		if (appVersion == null || appVersion.equals("")) {
			saveVersion = true;
		} else { // if there is version info, determine if older cache needs to
					// be cleared
			if (!appVersion.equals(pInfo.versionName)) {
				saveVersion = true;
				clearCache = true;
			}
		}

		if (clearCache) {
			try {
				if(cachePath != null && cachePath.equals("") == false){
					File targetFile = new File(cachePath);
					if (targetFile != null && targetFile.isDirectory()) {
						deleteFiles(targetFile);
					}
				}
			} catch (Exception e) {
			}
		}
		// Save current app version and cache folder path if new or changed
		if (saveVersion) {
			// Without a readable package version, "1.0" is stored and also passed to the disk-open
			// task.
			if (pInfo != null && pInfo.versionName != null) {
				appVersion = pInfo.versionName;
			} else {
				appVersion = "1.0";
			}

			editor.putString("AppVersion", appVersion).apply();
			// The recorded path is the cache directory followed by "/" and the version name, and
			// the next version change clears that folder.
			if (DiskCache.getCacheDirPath(this.context) != null) {
				editor.putString("CacheFolderPath",
						DiskCache.getCacheDirPath(this.context) + "/" + appVersion).apply();
			} else {
				editor.putString("CacheFolderPath", null).apply();
			}
		}
		// open the disk cache in the background
		new DiskCacheOpenTask(this).execute(new String[]{appVersion});
	}

	public Bitmap getProfilePic() {
		Bitmap value = null;
		// A memory hit returns at once without taking lock or waiting for the disk cache.
		if (CacheManager.getInstance().getMemoryCache()
				.get("profilepic") != null) {
			value = CacheManager.getInstance().getMemoryCache()
					.get("profilepic");
		} else {
			synchronized (lock) {
				// Waits until DiskCacheOpenTask clears loading, once its attempt to build DiskCache
				// ends. Interrupts are ignored and the wait continues.
				while (loading) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
				try {
					// A disk hit is copied into memory. Otherwise the bundled noimage drawable is
					// decoded and stored through put, which re-enters lock; Java monitors are
					// reentrant, so this does not block.
					if(this.diskCache != null && this.diskCache.cache != null && this.diskCache.get("profilepic") != null){
						value = this.diskCache.get("profilepic");
						putMemory("profilepic", value);
					}else{
						value = BitmapFactory.decodeResource(context.getResources(), R.drawable.noimage);
						put("profilepic", value);
					}
				} catch (Exception e) {
				}
			}
		}
		return value;
	}

	public Bitmap get(String key) {
		Bitmap value = null;
		if (CacheManager.getInstance().getMemoryCache().get(key) != null) {
			value = CacheManager.getInstance().getMemoryCache().get(key);
		} else {
			synchronized (lock) {
				while (loading) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
					}
				}
				try {
					// If the disk cache never opened, diskCache is null and the exception is
					// swallowed, so the result is null.
					value = diskCache.get(key);
					putMemory(key, value);
				} catch (Exception e) {
				}
			}
		}
		return value;
	}

	public void put(String key, Bitmap value) {
		synchronized (lock) {
			try {
				// put does not wait on loading. Before the disk cache opens, or after close, this
				// write throws inside the try and only the memory copy is kept.
				diskCache.put(key, value);
			} catch (Exception e) {
			}
		}
		putMemory(key, value);
	}
	
	/**
	 * Returns countTo entries for keys prefix0 through prefix(countTo-1), each taken from memory,
	 * from disk, or from the drawable of that name. For example, prefix "p" with countTo 2 gives
	 * p0 and p1, and an entry stays null if its load throws.
	 */
	public Bitmap[] getBitmaps(String prefix, int countTo){
		Bitmap[] result = new Bitmap[countTo];
		for(int i = 0; i < countTo; i++){
			if (CacheManager.getInstance().getMemoryCache().get(prefix + i) != null) {
				result[i] = CacheManager.getInstance().getMemoryCache().get(prefix + i);
			} else {
				synchronized (lock) {
					while (loading) {
						try {
							lock.wait();
						} catch (InterruptedException e) {
						}
					}
					try {
						if(this.diskCache != null && this.diskCache.cache != null && this.diskCache.get(prefix + i) != null){
							result[i] = this.diskCache.get(prefix + i);
							putMemory(prefix + i, result[i]);
						}else{
							result[i] = BitmapFactory.decodeResource(context.getResources(), 
								context.getResources().getIdentifier(prefix + i, "drawable",
										"com.lanvitra.main"));
							put(prefix + i, result[i]);
						}
					} catch (Exception e) {
					}
				}
			}
		}
		return result;
	}

	public void close() {
		// diskCache is nulled after closing, so later disk reads and writes on this instance fail
		// inside their try blocks.
		if(this.diskCache != null && this.diskCache.cache != null){
			this.diskCache.close();
			this.diskCache = null;
		}
	}
}
