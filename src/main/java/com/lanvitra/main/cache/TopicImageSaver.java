package com.lanvitra.main.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stores a topic's image in the image cache under its image name, downloading it from baseUrl +
 * image name when it is not given. Call it off the main thread: the download is synchronous.
 */
public class TopicImageSaver {

	private final Context context;
	private final String baseUrl;

	public TopicImageSaver(Context context, String baseUrl) {
		this.context = context;
		this.baseUrl = baseUrl;
	}

	/**
	 * A failed download stores nothing, and the topic keeps its default icon. The save runs after
	 * the disk cache of its SingleImageSaveTask has opened, since both go through the same serial
	 * executor.
	 */
	public void saveImage(String imageName, Bitmap image) {
		if (image == null)
			image = download(baseUrl + imageName);
		new SingleImageSaveTask(imageName, context).execute(new Bitmap[]{image});
	}

	private Bitmap download(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
