/*
 * Base for request classes. It provides a shared log tag, the static sdkKey that subclasses use
 * for AES, and encrypt, which signs bytes with HMAC-SHA1 through HmacSha1Signer.
 */
package com.xiaomi.ecosys.gameservice;

import com.xiaomi.ecosys.base.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class BaseRequest {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final String tag = Logger.DEF_TAG + ".ReqBase";
	public static String sdkKey = "PLACEHOLDER_KEY_";

	public String encrypt(byte[] buffer, String appKey) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{buffer, appKey}, this, changeQuickRedirect, false, 327, new Class[]{byte[].class, String.class}, String.class);
        if (!result.isSupported) {
            try {
                // A null appKey is signed as an empty key rather than rejected.
                if (appKey == null) {
                    appKey = "";
                }
                return HmacSha1Signer.hmacSha1(buffer, appKey);
            } catch (Exception e) {
                // Any exception from the signer becomes a null signature.
                return null;
            }
        } else {
            return (String) result.result;
        }
    }
}
