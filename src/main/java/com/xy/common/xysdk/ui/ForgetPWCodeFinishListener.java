/*
 * When XY_CodeView reports the code complete, the same check request as the step's button is sent,
 * with parameters built by ForgetPWCodeStepListener.codeParams. The reply is handled by
 * ForgetPWCodeFinishCheckCallback. No length check is made here, unlike the button.
 */
package com.xy.common.xysdk.ui;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.widget.XY_CodeView;
import com.ys.soul.Soul;

/**
 * Typing the last digit of the code on step 3 checks it at once, as the step's button does.
 */
class ForgetPWCodeFinishListener implements XY_CodeView.OnCodeFinishListener {
    final XYForgetPWActivity activity;

    ForgetPWCodeFinishListener(XYForgetPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFinish(String code) {
        // Loading is dismissed by the callback's onSuccess.
        activity.showLoading();
        Soul.loopGet(StringUtils.AESencryption(activity, ForgetPWCodeStepListener.codeParams(activity, code), "https://api.sdk-host.example/sdkv3/account/forgetPwdCheckCode"))
                .execute(new ForgetPWCodeFinishCheckCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity));
    }
}
