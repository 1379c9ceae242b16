/*
 * Represents a result message as a Gson-mapped object with a code, message, data payload and
 * identity fields. toObj parses JSON into it and toJson writes it back, both through Gson, while
 * toString gives a readable summary. The static parser and these conversions defer to
 * PatchProxy.proxy when its result is supported.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.google.gson.Gson;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

public class IPCResult {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays -1 when the parsed JSON lacks a code, because Gson builds the object through its
     * no-argument constructor and so keeps field initializers.
     */
    public int code = -1;
    public String data;
    public String fuid;
    public String mid;
    public String msg;
    public String session;

    public static IPCResult toObj(String json) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, null, changeQuickRedirect, true, 295, new Class[]{String.class}, IPCResult.class);
        if (proxy.isSupported) {
            return (IPCResult) proxy.result;
        }
        // Malformed input is caught and returns null; Gson also returns null for null or empty
        // input, so callers must null-check the result.
        try {
            return new Gson().fromJson(json, IPCResult.class);
        } catch (Exception e) {
            return null;
        }
    }

    public int getCode() {
        return this.code;
    }

    public String getData() {
        return this.data;
    }

    public String getFuid() {
        return this.fuid;
    }

    public String getMid() {
        return this.mid;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getSession() {
        return this.session;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 294, new Class[0], String.class);
        // Gson skips the static changeQuickRedirect and, by default, null fields, so unset strings
        // do not appear in the output.
        return proxy.isSupported ? (String) proxy.result : new Gson().toJson(this);
    }

    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 296, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "IPCResult{code=" + this.code + ", msg='" + this.msg + "', data='" + this.data + "', fuid='" + this.fuid + "', session='" + this.session + "'}";
    }
}
