/*
 * Computes the MD5 hash of a string as a 32-character lowercase hex string, reusing one lazily
 * created MessageDigest and locking on it while hashing. Any exception, including one from a null
 * input, is logged and results in an empty string.
 */
package com.weldania.x7game;

import java.security.MessageDigest;

public class Md5Util {

    public static MessageDigest md5Digest;

    public static String md5(String s) {
        try {
            if (md5Digest == null)
                md5Digest = MessageDigest.getInstance("md5");
            MessageDigest digest = md5Digest;
            synchronized (digest) {
                byte[] result = digest.digest(s.getBytes());
                StringBuffer buffer = new StringBuffer();
                for (byte b : result) {
                    // Masking turns the signed byte into the range 0..255; a byte of 10 gives "a",
                    // which is padded below to "0a" so that every byte takes exactly two
                    // characters.
                    int number = b & 0xff;
                    String str = Integer.toHexString(number);
                    if (str.length() == 1) {
                        buffer.append("0");
                    }
                    buffer.append(str);
                }
                return buffer.toString();
            }
        } catch (Exception e) {
            GameLog.logException(e);
        }
        return "";
    }
}
