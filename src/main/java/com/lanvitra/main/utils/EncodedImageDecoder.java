package com.lanvitra.main.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Utility class for decoding encoded images
 */
public class EncodedImageDecoder {

    /**
     * Decodes and constructs a bitmap given an encoded bitmap string
     */
    public static Bitmap decodeBitmap(final String encoded) {
        Bitmap bitmap = null;
        try {
            byte[] decodedAsBytes = StringCodec.decode(encoded);
            // Returns null when StringCodec throws IOException or when the bytes are not a
            // decodable image.
            bitmap = BitmapFactory.decodeByteArray(decodedAsBytes, 0, decodedAsBytes.length);
        } catch (IOException e) {
        }

        return bitmap;
    }

    /**
     * Decodes an encoded bitmap string into raw bytes
     */
    public static byte[] decodeBytes(final String encoded) {
        byte[] decodedAsBytes = null;

        try {
            decodedAsBytes = StringCodec.decode(encoded);
        } catch (IOException e) {
        }

        // Null when StringCodec reports an IOException.
        return decodedAsBytes;
    }
}
