/*
 * Encrypts and decrypts UTF-8 text with AES-128 in CBC mode. Both the key and the IV are derived
 * from arbitrary strings, so encrypt and decrypt only match when they are given the same two
 * strings.
 */
package com.xy.common.xysdk.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding，结果为 Base64。key 与 iv 取 MD5 得到 16 字节。
 */
public class AesCipher {

    /**
     * An MD5 digest is already 16 bytes, so copyOf keeps all of it. Any string, long or short,
     * becomes a fixed-size AES-128 key or IV.
     */
    private static byte[] bytes16(String text) throws Exception {
        return Arrays.copyOf(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)), 16);
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(bytes16(key), "AES"), new IvParameterSpec(bytes16(iv)));
        return cipher;
    }

    public static String encrypt(String plain, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Throws on invalid Base64 or failed padding, so callers must catch.
     */
    public static String decrypt(String cipherText, String key, String iv) throws Exception {
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(cipherText, Base64.NO_WRAP));
        return new String(out, StandardCharsets.UTF_8);
    }
}
