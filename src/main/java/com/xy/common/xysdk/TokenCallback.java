/*
 * Carries the account, mobile, type and platform name that were captured at construction until the
 * anti-cheat token arrives. A non-OK result goes straight to risk.listener.onFail with the
 * library's own code. An OK result becomes an encrypted GET through Soul, and its reply is parsed
 * as XYCommonResp<GameInfo>.
 */
package com.xy.common.xysdk;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.netease.htprotect.callback.GetTokenCallback;
import com.netease.htprotect.result.AntiCheatResult;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * Receives the anti-cheat token for a login, register or union login and sends it to the server's
 * risk check, whose verdict RiskCheckCallback hands to the risk listener.
 */
class TokenCallback implements GetTokenCallback {
    final RiskControl risk;
    final String account;
    final String name;
    final int type;
    final String mobile;
    final Context context;

    TokenCallback(RiskControl risk, String account, String name, int type, String mobile, Context context) {
        this.risk = risk;
        this.account = account;
        this.name = name;
        this.type = type;
        this.mobile = mobile;
        this.context = context;
    }

    @Override
    public void onResult(AntiCheatResult result) {
        // No request is made on failure. If risk.listener is null, the failure is dropped without
        // any notice.
        if (result.code != AntiCheatResult.OK) {
            if (risk.listener != null) {
                risk.listener.onFail(result.code, "安全校验失败，请重新再试");
            }
            return;
        }
        // String concatenation turns a null field into the literal text "null" inside its
        // "&key=value" pair.
        StringBuilder params = new StringBuilder()
                .append("&token=" + result.token)
                .append("&account=" + account)
                .append("&mobile=" + mobile)
                .append("&type=" + type)
                .append("&plat=" + name);
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://sdk.example/sdkv3/sdkrisk/ydCheck"))
                .execute(new RiskCheckCallback(this, new TypeToken<XYCommonResp<GameInfo>>() {
                }, context));
    }
}
