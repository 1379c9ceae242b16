/*
 * Computes an HMAC-SHA1 of a byte array, keyed by a string's UTF-8 bytes, and returns it
 * Base64-encoded.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.utils.Base64;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class HmacSha1Signer {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any exception inside the try, including a null key failing in getBytes, makes the result
     * null. A redirect that reports support supplies the result instead.
     */
    public static String hmacSha1(byte[] data, String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{data, key}, null, changeQuickRedirect, true, 395, new Class[]{byte[].class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(data);
            return Base64.encode(rawHmac);
        } catch (Exception e) {
            return null;
        }
    }
}
