package com.lanvitra.main.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The profile picture kept on disk by key through ImageCache, as the app stores and reads it. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePicDiskCacheTest {

	@Test
	public void pictureIsReadBackFromDiskByItsKey() {
		Bitmap picture = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(10, 120, 200));
		ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication());
		assertNull(cache.get("h13-never-stored"));
		cache.put("profilepic", picture);
		// as after a restart: only the disk holds it
		CacheManager.getInstance().getMemoryCache().put("profilepic", null);

		Bitmap read = new ImageCache(RuntimeEnvironment.getApplication()).getProfilePic();
		assertEquals(24, read.getWidth());
		assertEquals(Color.rgb(10, 120, 200), read.getPixel(12, 12));
	}
}
