package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.xy.common.xysdk.ToastHelper;

/**
 * "完成" on step 10: the code sent by risk control is typed, and the login that risk control held
 * back is sent again with it.
 */
class CaptchaCodeClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    CaptchaCodeClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String code = activity.codeInput.getCodeText();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast(activity, "请输入短信验证码", 2);
            return;
        }
        activity.codeInput.finishInput();
        activity.dispatchLogin(activity.lastAccount, activity.lastPassword, activity.lastLoginType);
    }
}
