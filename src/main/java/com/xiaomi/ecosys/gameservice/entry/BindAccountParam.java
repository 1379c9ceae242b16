/*
 * Describes an account binding request between a uid and a game-side uid, with bindStatus
 * defaulting to true. A Builder, created only through builder() because its constructor is
 * private, collects the three values, and build() copies them into a new parameter. isValid checks
 * that both ids are present, getParameterErrMsg gives the matching message, and toJson turns the
 * fields into a JSON string. builder, isValid, toJson and build defer to PatchProxy.proxy whenever
 * its result is marked supported.
 */
package com.xiaomi.ecosys.gameservice.entry;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class BindAccountParam implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Defaults to true here and in the Builder, so a request built without calling bindStatus(...)
     * carries true.
     */
    public boolean bindStatus = true;
    public String gameUid;
    public String uid;

    public static Builder builder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 292, new Class[0], Builder.class);
        return proxy.isSupported ? (Builder) proxy.result : new Builder();
    }

    @Override
    public String getParameterErrMsg() {
        return "uid or gameUid is null";
    }

    @Override
    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 290, new Class[0], Boolean.TYPE);
        // Requires uid and gameUid to be both non-null and non-empty, which is the condition the
        // error message above describes.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : (TextUtils.isEmpty(this.uid) || TextUtils.isEmpty(this.gameUid)) ? false : true;
    }

    @Override
    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 291, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // JSONObject.put drops null values, so uid "u1" with no gameUid gives
        // {"bindStatus":true,"uid":"u1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("bindStatus", this.bindStatus);
            jsonObject.put("uid", this.uid);
            jsonObject.put("gameUid", this.gameUid);
            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean bindStatus = true;
        public String gameUid;
        public String uid;

        private Builder() {
        }

        public Builder bindStatus(boolean bindStatus) {
            this.bindStatus = bindStatus;
            return this;
        }

        /**
         * Copies all three builder fields into a fresh object; the Builder keeps its values, so a
         * second build() produces another equal parameter.
         */
        public BindAccountParam build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 293, new Class[0], BindAccountParam.class);
            if (proxy.isSupported) {
                return (BindAccountParam) proxy.result;
            }
            BindAccountParam bindAccountParam = new BindAccountParam();
            bindAccountParam.bindStatus = this.bindStatus;
            bindAccountParam.uid = this.uid;
            bindAccountParam.gameUid = this.gameUid;
            return bindAccountParam;
        }

        public Builder gameUid(String gameUid) {
            this.gameUid = gameUid;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
