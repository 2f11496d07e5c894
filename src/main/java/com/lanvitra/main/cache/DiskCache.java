package com.lanvitra.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lanvitra.main.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Bitmaps kept as one file per key in <cache dir>/<uniqueName>. When the files pass maxBytes, the
 * least recently used ones are deleted.
 */
class DiskCache {

	/**
	 * The cache folder; null when it could not be made, or after close.
	 */
	File cache;
	private final int maxBytes;
	private final Bitmap.CompressFormat compressFormat;
	private final int quality;

	/**
	 * Without a usable folder, cache stays null and the cache holds nothing.
	 */
	DiskCache(Context context, String uniqueName, int maxBytes, Bitmap.CompressFormat compressFormat, int quality) {
		this.maxBytes = maxBytes;
		this.compressFormat = compressFormat;
		this.quality = quality;
		String path = getCacheDirPath(context);
		if (path != null) {
			File dir = new File(path, uniqueName);
			if (dir.isDirectory() || dir.mkdirs())
				cache = dir;
		}
	}

	/**
	 * The external cache dir when it is mounted or built in, else the internal one; null if
	 * neither is known.
	 */
	static String getCacheDirPath(Context context) {
		File dir = StorageUtils.getCacheDir(context);
		if (dir == null || !(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				|| !StorageUtils.isExternalStorageRemovable()))
			dir = context.getCacheDir();
		return dir != null ? dir.getPath() : null;
	}

	/**
	 * Null when the key is not stored or its file does not decode.
	 */
	Bitmap get(String key) {
		if (cache == null)
			return null;
		File file = new File(cache, key);
		if (!file.isFile())
			return null;
		// marks it as recently used
		file.setLastModified(System.currentTimeMillis());
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * A null bitmap stores nothing. The file is written under a temporary name first, so a reader
	 * never sees half of it.
	 */
	void put(String key, Bitmap value) throws IOException {
		if (cache == null || value == null)
			return;
		File temp = new File(cache, key + ".tmp");
		OutputStream out = new FileOutputStream(temp);
		try {
			value.compress(compressFormat, quality, out);
		} finally {
			out.close();
		}
		File file = new File(cache, key);
		if (!temp.renameTo(file))
			throw new IOException("Could not store " + key);
		trim(file);
	}

	// deletes the least recently used files, never the one just written, until the rest fit in maxBytes
	private void trim(File keep) {
		File[] files = cache.listFiles();
		if (files == null)
			return;
		long total = 0;
		for (File file : files)
			total += file.length();
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
			}
		});
		for (int i = 0; i < files.length && total > maxBytes; i++) {
			if (!files[i].equals(keep)) {
				total -= files[i].length();
				files[i].delete();
			}
		}
	}

	void close() {
		cache = null;
	}
}
