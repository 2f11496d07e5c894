package com.lanvitra.main.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The one memory cache of bitmaps shared by every ImageCache.
 */
class CacheManager {

	private static CacheManager instance;
	private final MemoryCache memoryCache;

	private CacheManager() {
		// an eighth of the heap, counted in kilobytes
		memoryCache = new MemoryCache((int) (Runtime.getRuntime().maxMemory() / 1024 / 8));
	}

	static synchronized CacheManager getInstance() {
		if (instance == null)
			instance = new CacheManager();
		return instance;
	}

	MemoryCache getMemoryCache() {
		return memoryCache;
	}

	/**
	 * Least recently used bitmaps go first once the size is passed. Storing null forgets the key,
	 * so get gives null for it, as for a key never stored.
	 */
	static class MemoryCache {
		private final LruCache<String, Bitmap> bitmaps;

		MemoryCache(int maxKiloBytes) {
			bitmaps = new LruCache<String, Bitmap>(maxKiloBytes) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount() / 1024;
				}
			};
		}

		Bitmap get(String key) {
			return bitmaps.get(key);
		}

		void put(String key, Bitmap value) {
			if (value == null)
				bitmaps.remove(key);
			else
				bitmaps.put(key, value);
		}
	}
}
