/*
 * Holds the outcome of a real-name authentication: an auth code with its expiry time, or an error
 * code and message. isValid and toString consult PatchProxy first and otherwise compute their own
 * answers from these four fields.
 */
package com.xiaomi.ecosys.gameservice.entry;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class AuthRealNameResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String authCode;
    public int errCode;
    public String errMsg;
    public String expireTime;

    public String getAuthCode() {
        return this.authCode;
    }

    public int getErrCode() {
        return this.errCode;
    }

    public String getErrMsg() {
        return this.errMsg;
    }

    public String getExpireTime() {
        return this.expireTime;
    }

    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 289, new Class[0], Boolean.TYPE);
        // Success requires both authCode and expireTime to be non-empty; errCode and errMsg are
        // not consulted, so a result with errCode set still passes if both strings are present.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (TextUtils.isEmpty(this.authCode) || TextUtils.isEmpty(this.expireTime)) ? false : true;
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 288, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "AuthRealNameResult{errCode=" + this.errCode + "errMsg=" + this.errMsg + "authCode=" + this.authCode + "expireTime=" + this.expireTime + "}";
    }
}
