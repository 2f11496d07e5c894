package com.lanvitra.main.utils;

import android.util.Base64;

import java.io.IOException;

/**
 * Decodes the Base64 text in which the server sends picture data
 */
class StringCodec {

    /**
     * Characters outside the Base64 alphabet, such as line breaks, are skipped. Bad padding throws
     * IOException.
     */
    static byte[] decode(final String encoded) throws IOException {
        try {
            return Base64.decode(encoded, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException("Not Base64 data", e);
        }
    }
}
