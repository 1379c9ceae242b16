/*
 * Handles the slide captcha's outcomes for a RiskControl request. A validate token is sent,
 * encrypted, to the server, and the reply is handed to CaptchaVerifyCallback. Errors and user
 * closes go straight to the risk listener as failures.
 */
package com.xy.common.xysdk;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * The slide captcha's result goes to the server, whose verdict CaptchaVerifyCallback hands to the
 * risk listener; an error or a close by the user fails the check.
 */
class CaptchaListenerImpl implements CaptchaListener {
    final RiskControl risk;

    CaptchaListenerImpl(RiskControl risk) {
        this.risk = risk;
    }

    @Override
    public void onValidate(String result, String validate, String msg) {
        // With an empty token, the method returns before any request is made, and the risk
        // listener is not called at all.
        if (TextUtils.isEmpty(validate)) {
            return;
        }
        // Values are appended raw, without URL encoding. A null account or mobile is appended as
        // the text "null".
        StringBuilder params = new StringBuilder()
                .append("&validate=" + validate)
                .append("&account=" + risk.account)
                .append("&mobile=" + risk.mobile)
                .append("&type=" + risk.businessType)
                .append("&plat=" + StringUtils.risk_control_plat);
        // Falls back to the game activity when RiskControl carries no context.
        Context context = risk.context != null ? risk.context : StringUtils.gameActivity;
        // The anonymous TypeToken subclass keeps the generic type XYCommonResp<GameInfo> at run
        // time, so the reply can be parsed into it.
        Soul.loopGet(StringUtils.AESencryption(context, params, "https://sdk.example/sdkv3/sdkrisk/ydVerify"))
                .execute(new CaptchaVerifyCallback(this, new TypeToken<XYCommonResp<GameInfo>>() {
                }, context));
    }

    @Override
    public void onError(int code, String msg) {
        // The captcha's own code and message are passed through unchanged.
        if (risk.listener != null) {
            risk.listener.onFail(code, msg);
        }
    }

    @Override
    public void onClose(Captcha.CloseType closeType) {
        // Only a close by the user fails the check, with code -1. Any other close type reports
        // nothing.
        if (closeType == Captcha.CloseType.USER_CLOSE && risk.listener != null) {
            risk.listener.onFail(-1, "验证已取消");
        }
    }

    @Override
    public void onCaptchaShow() {
    }
}
