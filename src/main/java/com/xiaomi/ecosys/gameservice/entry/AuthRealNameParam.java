/*
 * Carries the game id for a real-name authentication request. Callers get a Builder through
 * builder(), set gameId and call build(), which copies the value into a new parameter object.
 * isValid then checks the id and toJson serializes it. Each of builder, isValid, toJson and build
 * first calls PatchProxy.proxy and, when the returned result is marked supported, returns that
 * result instead of running its own body.
 */
package com.xiaomi.ecosys.gameservice.entry;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRealNameParam implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String gameId;

    public static Builder builder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 286, new Class[0], Builder.class);
        return proxy.isSupported ? (Builder) proxy.result : new Builder();
    }

    @Override
    public String getParameterErrMsg() {
        return null;
    }

    @Override
    public boolean isValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0], Boolean.TYPE);
        // Valid only when gameId is neither null nor empty, as TextUtils.isEmpty treats both the
        // same.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : !TextUtils.isEmpty(gameId);
    }

    @Override
    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 285, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // JSONObject.put with a null value drops the key, so a null gameId serializes as {} while
        // "g1" gives {"gameId":"g1"}.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", gameId);
            return jsonObject.toString();
        } catch (JSONException e) {
            // A serialization error yields null, so callers of toJson must handle a null string.
            return null;
        }
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String gameId;

        private Builder() {
        }

        public AuthRealNameParam build() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 287, new Class[0], AuthRealNameParam.class);
            if (proxy.isSupported) {
                return (AuthRealNameParam) proxy.result;
            }
            AuthRealNameParam authRealNameParam = new AuthRealNameParam();
            authRealNameParam.gameId = this.gameId;
            return authRealNameParam;
        }

        public Builder gameId(String gameId) {
            this.gameId = gameId;
            return this;
        }
    }
}
