/*
 * Checks the code typed on step 3. codeParams is shared with the auto-finish listener and the
 * password step, so all three send the same account, mobile, code and verifyId set.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;

/**
 * Step 3 of password recovery: the code sent to the bound phone is checked, and
 * ForgetPWCodeCheckCallback moves on to the new password of step 4.
 */
class ForgetPWCodeStepListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    ForgetPWCodeStepListener(XYForgetPWActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads account, phone and sessionKey from the activity, so step 2 and the code-send callback
     * must have set them; a null field is appended as the text "null". For example account "abc"
     * and code "123456" give "&account=abc&mobile=<phone>&code=123456&verifyId=<sessionKey>".
     */
    static StringBuilder codeParams(XYForgetPWActivity activity, String code) {
        return new StringBuilder()
                .append("&account=" + activity.account)
                .append("&mobile=" + activity.phone)
                .append("&code=" + code)
                .append("&verifyId=" + activity.sessionKey);
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeView.getCodeText();
        // Fewer than six characters are rejected, and longer input passes; getCodeText must not
        // return null.
        if (code.length() < 6) {
            ToastHelper.showTipWithGravity(activity, "请输入验证码", 1);
            return;
        }
        activity.showLoading();
        Soul.loopGet(StringUtils.AESencryption(activity, codeParams(activity, code), "https://api.sdk-host.example/sdkv3/account/forgetPwdCheckCode"))
                .execute(new ForgetPWCodeCheckCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity));
    }
}
