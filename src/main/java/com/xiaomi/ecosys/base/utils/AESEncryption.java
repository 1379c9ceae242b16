/*
 * Wraps javax.crypto for one-shot AES encryption and decryption. Both entry points return null for
 * null input and share run, which builds a fresh Cipher on every call.
 */
package com.xiaomi.ecosys.base.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB with PKCS5 padding, as the SDK's servers expect. A failure returns null.
 */
public class AESEncryption {
    private static byte[] run(int mode, byte[] data, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes; any other length makes init throw, and run then
            // returns null.
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] encryptAesEcb(String data, byte[] key) {
        return data == null ? null : run(Cipher.ENCRYPT_MODE, data.getBytes(java.nio.charset.StandardCharsets.UTF_8), key);
    }

    public static byte[] decryptAesEcb(byte[] data, byte[] key) {
        return data == null ? null : run(Cipher.DECRYPT_MODE, data, key);
    }
}
