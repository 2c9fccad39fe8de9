/*
 * Builds the MD5 digest of a string encoded as CP1252 and returns it as lowercase hex, or null if
 * the digest or charset is unavailable.
 */
package com.melroro.library.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import timber.log.Timber;

public class MD5Util {

    public static String hex(byte[] array) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < array.length; ++i) {
            // & 0xFF maps a negative byte to 0-255, and | 0x100 forces three hex digits so
            // substring keeps a zero-padded pair, e.g. 0x0A gives "10a", then "0a".
            sb.append(Integer.toHexString((array[i] & 0xFF) | 0x100).substring(1, 3));
        }
        return sb.toString();
    }

    public static String md5Hex(String message) {
        String re = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            re = hex(md.digest(message.getBytes("CP1252")));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // should never be the case
            Timber.e(e, e.getMessage());
        }
        return re;
    }
}
