/*
 * Binds the typed phone to the current user with the code sent to it. Id, token and account are
 * read from XYSdkPresenter.userInfo, and the parameters are encrypted by StringUtils.AESencryption
 * and sent with Soul.loopGet. On success the number is copied into userInfo, the success label is
 * shown and step 5 is displayed. The server message is toasted in both cases.
 */
package com.xy.common.xysdk.ui;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.Soul;
import com.ys.soul.model.Response;

/**
 * "完成" on step 8: binds the typed phone to the new account with the code sent to it, then
 * returns to the account step 5 with the bind confirmed.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final XYLoginThemeActivity activity;

    BindPhoneClickListener(XYLoginThemeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // An empty code stops here, before the timer is cancelled or any request is sent.
        String code = activity.codeInput.getCodeText();
        if (TextUtils.isEmpty(code)) {
            ToastHelper.showToast(activity, "请输入短信验证码", 2);
            return;
        }
        // The screenshot timer is cancelled as soon as a code is present, even if the request
        // later fails.
        activity.screenshotTimer.cancel();
        final String phone = activity.etPhone.getText().toString().trim();
        // Must be non-null at click time, since its id, token and account are read while the
        // parameters are built.
        XYUserInfo userInfo = XYSdkPresenter.userInfo;
        activity.showLoading();
        // verifyId comes from phoneToken, and type is fixed at 2; the phone and code are the
        // values taken at click time.
        StringBuilder params = new StringBuilder("verifyId=" + activity.phoneToken)
                .append("&code=" + code)
                .append("&uid=" + userInfo.id)
                .append("&token=" + userInfo.token)
                .append("&type=2")
                .append("&mobile=" + phone)
                .append("&account=" + userInfo.account);
        Soul.loopGet(StringUtils.AESencryption(activity, params, "https://api.sdk-host.example/sdkv3/profile/bindMobileV2"))
                .execute(new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, activity) {
                    @Override
                    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
                        activity.dismissLoading();
                        super.onError(response);
                    }

                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        activity.dismissLoading();
                        if (response.body().isSuccess()) {
                            // Uses the phone captured at click time, so later edits to the field
                            // do not change what is stored.
                            XYSdkPresenter.userInfo.mobile = phone;
                            activity.tvBindSucc.setVisibility(View.VISIBLE);
                            activity.showLoginStep(5);
                        }
                        // Runs for both outcomes: kind 3 when the bind succeeded, kind 2
                        // otherwise.
                        ToastHelper.showToast(activity, response.body().msg, response.body().isSuccess() ? 3 : 2);
                    }
                });
    }
}
