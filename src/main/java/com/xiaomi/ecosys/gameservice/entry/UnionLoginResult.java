/*
 * Holds the outcome of the deprecated union login. It keeps a result code with error text, the
 * account type, uid and service token that together identify the user, and the binding state and
 * game id. The fields are public and are read back through plain getters. toString() lists every
 * field for logging, unless PatchProxy supplies a supported result first.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 多平台统一登录结果类
 */
@Deprecated
public class UnionLoginResult {
    /**
     * Static hook that toString() passes to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** accountType-uid-serviceToken，结合起来作为登录用户的 id */
    public String accountType;
    /** 结果码 */
    public int code;
    /** 错误信息 */
    public String errMsg;
    /** accountType-uid-serviceToken，结合起来作为登录用户的 id */
    public String uid;
    /** accountType-uid-serviceToken，结合起来作为登录用户的 id */
    public String serviceToken;
    /** 是否已绑定 */
    public boolean isBinding;
    /** 绑定类型 */
    public int bindType;
    /** 绑定维度 */
    public int bindDimension;
    /**游戏id*/
    public String gameId;


    public String getAccountType() {
        return accountType;
    }

    public String getUid() {
        return uid;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    /**
     * The getter is named getIsBinding rather than isBinding, and it returns the field exactly as
     * whoever filled this result set it.
     */
    public boolean getIsBinding() {
        return isBinding;
    }

    public int getBindType() {
        return bindType;
    }

    public int getBindDimension() {
        return bindDimension;
    }

    public String getGameId() {
        return gameId;
    }

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 322, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The strings are concatenated directly, so a null field shows as the word null instead of
        // causing an error.
        return "UnionLoginResult{" +
                "code=" + code +
                "errMsg=" + errMsg +
                ", accountType='" + accountType + '\'' +
                ", uid=" + uid +
                ", serviceToken='" + serviceToken + '\'' +
                ", isBinding='" + isBinding + '\'' +
                ", bindType=" + bindType +
                ", bindDimension=" + bindDimension +
                ", gameId='" + gameId + '\'' +
                "}";
    }

}
