/*
 * Holds the options for the deprecated union login, whether the user may switch accounts and how
 * the login panel is shown, and turns them into JSON. A Builder from builder() starts with
 * changeAccount false and the panel type BUTTON, the same as the field defaults, and build()
 * copies both values into a new param. isValid() accepts only the BUTTON panel type, and
 * getParameterErrMsg() describes the rejection. toJson() writes both options. The patchable
 * methods return PatchProxy's result when it is marked supported and skip their own body.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏联运登录参数类
 */
@Deprecated
public class UnionLoginParam implements IGameServiceParameter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** 切换账号，true-用户可以在登录面板中切换不同的账号，false-使用上一次登录的用户名登录 */
    public boolean changeAccount;
    /** 控制登陆面板显示方式 */
    public LoginPanelType loginPanelType = LoginPanelType.BUTTON;

    @Override
    public String getParameterErrMsg() {
        return "loginPanelType not support ICON";
    }

    /**
     * Unlike toJson(), this check has no PatchProxy hook, so it always runs as written.
     */
    @Override
    public boolean isValid() {
        //暂时不支持ICON类型
        if (loginPanelType != LoginPanelType.BUTTON) {
            return false;
        }
        return true;
    }

    @Override
    public String toJson() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 319, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        JSONObject param = new JSONObject();
        try {
            param.put("changeAccount", changeAccount);
            // The enum is put as a plain object, so org.json writes it as the quoted text of its
            // toString() rather than as a nested object.
            param.put("loginPanelType", loginPanelType);
            return param.toString();
        } catch (JSONException e) {
            // On a JSONException the method returns null in place of the JSON text.
            return null;
        }
    }

    public static Builder builder() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 320, new Class[0],
                Builder.class);
        if (result.isSupported) {
            return (Builder) result.result;
        }
        return new Builder();
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean changeAccount;
        /**
         * This default matches the outer class, so a Builder used without loginPanelType(...)
         * builds a param that passes isValid().
         */
        public LoginPanelType loginPanelType = LoginPanelType.BUTTON;

        private Builder() {
        }

        /**
         * 切换账号，true-用户可以在登录面板中切换不同的账号，false-使用上一次登录的用户名登录
         *
         * @param changeAccount
         */
        public Builder changeAccount(boolean changeAccount) {
            this.changeAccount = changeAccount;
            return this;
        }

        /**
         * 控制登陆面板显示方式
         *
         * @param loginPanelType
         */
        public Builder loginPanelType(LoginPanelType loginPanelType) {
            this.loginPanelType = loginPanelType;
            return this;
        }

        public UnionLoginParam build() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 321,
                    new Class[0], UnionLoginParam.class);
            if (result.isSupported) {
                return (UnionLoginParam) result.result;
            }
            UnionLoginParam unionLoginParam = new UnionLoginParam();
            unionLoginParam.changeAccount = this.changeAccount;
            // Copied as-is, so if loginPanelType(...) was given null the built param holds null
            // and isValid() returns false.
            unionLoginParam.loginPanelType = this.loginPanelType;
            return unionLoginParam;
        }
    }
}
