/*
 * Builds the parameter for version 2 of union login, whose only option is whether the user may
 * switch accounts. builder() returns a Builder that defaults to false, changeAccount(...) sets the
 * option, and build() copies it into a new param. toJson() adds a fixed unionLoginVersion of "2"
 * next to changeAccount. isValid() accepts every instance, so getParameterErrMsg() returns null.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏联运登录VersionV2参数
 */

public class UnionLoginV2Param implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 切换账号，true-用户可以在登录面板中切换不同的账号，false-使用上一次登录的用户名登录 */
    public boolean changeAccount = false;

    public static UnionLoginV2Param.Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 324, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new UnionLoginV2Param.Builder();
    }

    @Override
    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 323, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("changeAccount", changeAccount);
            // The version is put as a string, not a number, so the JSON holds
            // "unionLoginVersion":"2".
            param.put("unionLoginVersion", "2");
            return param.toString();
        } catch (JSONException e) {
            // On a JSONException the method returns null instead of JSON text.
            return null;
        }
    }

    @Override
    public boolean isValid() {
        // Every instance is valid, because the single boolean option cannot hold a bad value.
        return true;
    }

    @Override
    public String getParameterErrMsg() {
        // There is no error message, because no instance fails isValid().
        return null;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean changeAccount = false;

        private Builder() {
        }

        /**
         * 切换账号，true-用户可以在登录面板中切换不同的账号，false-使用上一次登录的用户名登录。
         *
         * @param changeAccount
         */
        public UnionLoginV2Param.Builder changeAccount(boolean changeAccount) {
            this.changeAccount = changeAccount;
            return this;
        }

        public UnionLoginV2Param build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 325,
                    new Class[0], UnionLoginV2Param.class);
            if (result.isSupported) {
                return (UnionLoginV2Param) result.result;
            }
            UnionLoginV2Param unionLoginParam = new UnionLoginV2Param();
            unionLoginParam.changeAccount = this.changeAccount;
            return unionLoginParam;
        }
    }
}
