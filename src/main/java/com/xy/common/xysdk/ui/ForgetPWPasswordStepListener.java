/*
 * Validates the new password, URL-encodes it and sends it with the step-3 code parameters to the
 * reset endpoint. ForgetPWPasswordResetCallback handles the reply.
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

import java.net.URLEncoder;

/**
 * Step 4 of password recovery: the new password is set with the checked code, and
 * ForgetPWPasswordResetCallback shows the success step 5.
 */
class ForgetPWPasswordStepListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    ForgetPWPasswordStepListener(XYForgetPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Not trimmed, so spaces count toward the length and are sent.
        String password = activity.passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            ToastHelper.showTipWithGravity(activity, "密码不可为空", 1);
            return;
        }
        // Length must be 6 to 20 inclusive: 5 characters are rejected, and 20 are accepted.
        if (password.length() < 6 || password.length() > 20) {
            ToastHelper.showTipWithGravity(activity, "密码格式错误\n6~20位字母数字符号", 2);
            return;
        }
        String encoded;
        try {
            // Encoding keeps characters such as & and = from splitting the parameter string; for
            // example "a&b=1" becomes "a%26b%3D1".
            encoded = URLEncoder.encode(password, "UTF-8");
        } catch (Exception e) {
            // UTF-8 is a standard charset, so this fallback to an empty value is not reached in
            // practice.
            encoded = "";
        }
        activity.showLoading();
        // Reuses the code still held by codeView, so the step-3 view must keep its digits until
        // this step.
        StringBuilder params = ForgetPWCodeStepListener.codeParams(activity, activity.codeView.getCodeText())
                .append("&password=" + encoded);
        Soul.loopGet(StringUtils.AESencryption(activity, params, "https://api.sdk-host.example/sdkv3/account/forgetPwdReset"))
                .execute(new ForgetPWPasswordResetCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity));
    }
}
