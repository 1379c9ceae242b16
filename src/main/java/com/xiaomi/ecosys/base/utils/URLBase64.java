/*
 * Encodes bytes as unwrapped URL-safe Base64 with '=' padding replaced by '.', and decodes strings
 * with the URL-safe alphabet.
 */
package com.xiaomi.ecosys.base.utils;

import android.util.Base64;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public final class URLBase64 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String encode(byte[] bytes) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 299, new Class[]{byte[].class}, String.class);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP drops line breaks. For
        // example, one zero byte encodes to AA== and is returned as AA.. here.
        return Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP).replaceAll("=", ".");
    }

    public static byte[] decode(String encoded) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{encoded}, null, changeQuickRedirect, true, 300, new Class[]{String.class}, byte[].class);
        if (patchProxyResult.isSupported) {
            return (byte[]) patchProxyResult.result;
        }
        return Base64.decode(encoded, Base64.URL_SAFE);
    }
}
