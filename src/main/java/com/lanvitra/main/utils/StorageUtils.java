package com.lanvitra.main.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.nio.charset.Charset;

/**
 * Utility class for checking common storage information.
 */
public class StorageUtils {

    static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    static final Charset ASCII_CHARSET = Charset.forName("US-ASCII");

    /**
     * Get the external app cache directory.
     *
     * @param context The context to use
     * @return The external cache dir
     */
    public static File getCacheDir(Context context) {
        File cacheDir = null;
        // From API 8 the platform supplies the external cache dir. It can be null when storage is
        // unavailable, and then this method returns null.
        if (isFroyoOrLater()) {
            if (context.getExternalCacheDir() != null)
                cacheDir = context.getExternalCacheDir();
        } else {

            // Below API 8 the path is built by hand, for example
            // <storage>/Android/data/<package>/cache/. The directory is not created here.
            final String cacheDirPath = "/Android/data/" + context.getPackageName()
                    + "/cache/";

            if (Environment.getExternalStorageDirectory().getPath() != null) {
                File file = new File(Environment.getExternalStorageDirectory()
                        .getPath()
                        + cacheDirPath);
                cacheDir = file;

            }
        }
        return cacheDir;
    }

    /**
     * Check if external storage is built-in or removable.
     *
     * @return True if external storage is removable (like an SD card), false
     * otherwise.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        // Below API 9 external storage is always reported as removable.
        return true;
    }

    /**
     * Check if OS version has support for API level 8.
     *
     * @return True when running on API level 8 or later.
     * @see android.os.Build.VERSION_CODES#FROYO
     */
    private static boolean isFroyoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

}
