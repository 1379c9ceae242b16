/*
 * Computes an MD5 digest and formats each byte as two hex digits, so a 16-byte digest becomes 32
 * characters.
 */
package com.xiaomi.ecosys.base.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex: the full 32 characters, or the middle 16.
 */
public class MD5 {
    private static String hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // An empty string signals failure; getMD5_16 passes it through unchanged because its
            // length is not 32.
            return "";
        }
    }

    public static String getMD5(String data) {
        return data == null ? "" : hex(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String getMD5_16(byte[] data) {
        String md5 = hex(data);
        // Characters 8 to 23 of the hex string, which are digest bytes 4 to 11, give the
        // 16-character form.
        return md5.length() == 32 ? md5.substring(8, 24) : md5;
    }
}
