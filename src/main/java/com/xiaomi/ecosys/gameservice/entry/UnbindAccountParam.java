/*
 * Holds the two ids needed to unbind an account and turns them into a JSON string. Callers get a
 * Builder from builder(), set uid and gameUid, and call build(), which copies both ids into a new
 * param. isValid() reports whether both ids are non-empty, and getParameterErrMsg() gives the
 * fixed message for the failing case. toJson() writes both ids as string fields. Each patchable
 * method first asks PatchProxy and, when the result is marked supported, returns that result
 * instead of running its own body.
 */
package com.xiaomi.ecosys.gameservice.entry;

import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解绑账号参数类
 */

public class UnbindAccountParam implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 用户id */
    public String uid;
    /** 三方游戏用户id */
    public String gameUid;

    @Override
    public String getParameterErrMsg() {
        return "uid or gameUid is null";
    }

    @Override
    public boolean isValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 315, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // TextUtils.isEmpty treats null and "" alike, so uid "42" with a gameUid of null or "" is
        // invalid; only two non-empty ids pass.
        return !(TextUtils.isEmpty(uid) || TextUtils.isEmpty(gameUid));
    }

    @Override
    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 316, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("uid", uid);
            param.put("gameUid", gameUid);
            return param.toString();
        } catch (JSONException e) {
            // On a JSONException the method returns null, so callers get no JSON text in that
            // case.
            return null;
        }
    }

    public static Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 317, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String uid;
        public String gameUid;
        public boolean bindStatus = true;

        private Builder() {
        }

        /**
         * 调用方三方账号的用户id
         *
         * @param gameUid
         * @return
         */
        public Builder gameUid(String gameUid) {
            this.gameUid = gameUid;
            return this;
        }

        /**
         * uid，即内部账户id
         *
         * @return
         * @see #gameUid(String)
         */
        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        public UnbindAccountParam build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 318,
                    new Class[0], UnbindAccountParam.class);
            if (result.isSupported) {
                return (UnbindAccountParam) result.result;
            }
            // Only uid and gameUid are copied, and each build() returns a fresh object, so one
            // Builder can produce several independent params.
            UnbindAccountParam unbindAccountParam = new UnbindAccountParam();
            unbindAccountParam.uid = this.uid;
            unbindAccountParam.gameUid = this.gameUid;
            return unbindAccountParam;
        }
    }
}
