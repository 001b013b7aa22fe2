package com.bravovio.shopapp6.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Utils {

    /**
     * Lower-case hex MD5 of the UTF-8 text (32 characters); null when the text is null or MD5 is
     * not available.
     */
    public static String md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Fixing UTF-8 gives the same hash for the same text whatever the device's default
            // charset.
            return ByteHexUtil.byte2hex(digest.digest(str.getBytes(Charset.forName("UTF-8"))));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
