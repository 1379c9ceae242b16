/*
 * Validates the typed account, stores it on the activity, shows loading and sends the lookup. The
 * callback receives this listener as its owner and reaches the activity through it.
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
 * Step 2 of password recovery: the typed account is looked up, and ForgetPWAccountMobileCallback moves on to
 * the phone check of step 3.
 */
class ForgetPWAccountStepListener implements View.OnClickListener {
    final XYForgetPWActivity activity;

    ForgetPWAccountStepListener(XYForgetPWActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so an account of only spaces counts as empty and stops here.
        String account = activity.accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            ToastHelper.showTipWithGravity(activity, "请输入账号", 1);
            return;
        }
        // Stored before the request because the callback, codeParams and the return-to-login
        // handler all read activity.account.
        activity.account = account;
        activity.showLoading();
        // The only parameter is the account; the reply goes to ForgetPWAccountMobileCallback.
        Soul.loopGet(StringUtils.AESencryption(activity, new StringBuilder().append("&account=" + account), "https://api.sdk-host.example/sdkv3/account/forgetPwdMobile"))
                .execute(new ForgetPWAccountMobileCallback(this, new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity));
    }
}
