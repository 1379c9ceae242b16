/*
 * Holds the result of a version 2 union login: the result code, the error text, and the account
 * type, uid and service token that together identify the user. It is a plain data holder with
 * getters. toString() formats the fields for logs, unless PatchProxy returns a supported result
 * first.
 */
package com.xiaomi.ecosys.gameservice.entry;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;

/**
 * 游戏联运登录VersionV2结果
 */

public class UnionLoginV2Result {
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

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 326, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Only the five V2 fields are listed, because this type has no binding data or game id.
        return "UnionLoginResult{" +
                "code=" + code +
                "errMsg=" + errMsg +
                ", accountType='" + accountType + '\'' +
                ", uid=" + uid +
                ", serviceToken='" + serviceToken + '\'' +
                "}";
    }
}
