/*
 * Builds a device identifier and returns it as an uppercase MD5 hex string. computeDeviceId picks
 * a raw id, falling back from the secure ANDROID_ID to the telephony device id and then to a
 * random number, and md5Hex turns that id into hex. getDeviceId recomputes the id on each call and
 * stores the latest result in a static field.
 */
package com.lanvitra.main.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Random;

public class DeviceIdHasher {

    private static String deviceId = null;
    private static Context appContext;

    public static String getDeviceId(final Context context) {
        deviceId = computeDeviceId(context);
        return deviceId;
    }

    private static final String md5Hex(String message) {
        String digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuffer hexString = new StringBuffer();
            if (message != null) {
                md.update(message.getBytes());
                byte[] hash = md.digest();
                for (int i = 0; i < hash.length; i++) {
                    // Masking with 0xff stops negative bytes from sign-extending: byte -1 gives
                    // 255, i.e. "ff", not "ffffffff". A byte of 10 gives "a", which is padded
                    // below to "0a", so each byte yields exactly two digits.
                    String hex = Integer.toHexString(0xff & hash[i]);
                    while (hex.length() < 2)
                        hex = "0" + hex;
                    hexString.append(hex);
                }
            }
            digest = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            digest = "";
        }
        return digest;
    }

    private static String computeDeviceId(final Context context) {
        String deviceId = null;
        try {
            // Find the device id using android provider
            deviceId = Settings.Secure
                    .getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID);
            // A null id, or one equal to this fixed value, moves on to the telephony id.
            if ("9774d56d682e549c".equals(deviceId) || deviceId == null) {

                // If device id is no exist, find the device id using
                // telephone network primary identifier
                TelephonyManager tm = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                deviceId = tm.getDeviceId();

                // With no telephony id either, a random long is used, so the result then differs
                // from call to call.
                if (deviceId == null) {

                    // If no device id using telephone network unique
                    // identifier, create own device id
                    deviceId = String.valueOf((new Random()).nextLong());
                }

            }
        } catch (Exception e) {
            // Fail silently; a null id hashes to an empty string.
            deviceId = null;
        }
        return md5Hex(deviceId).toUpperCase(Locale.getDefault());
    }

}
