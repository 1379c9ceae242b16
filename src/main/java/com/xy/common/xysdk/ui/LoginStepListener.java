/*
 * Reacts to the risk-control check that runs before a login. A pass replays the saved account,
 * password and login type through dispatchLogin, and a failure toasts the message. A
 * mobile-verification request acts on showMobileSet. For 0 it sends an SMS code to the activity's
 * phoneNumber and restarts smsTimer. For 1 it opens login step 9. For 2 it sends a code without
 * passing a number and focuses the phone field.
 */
package com.xy.common.xysdk.ui;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.RiskControl;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class LoginStepListener implements RiskControl.RiskCallback {
    /**
     * These fields hold the arguments of the login that triggered the check, so onSuccess can
     * replay it unchanged.
     */
    final XYLoginThemeActivity activity;
    final String account;
    final int loginType;
    final String password;

    LoginStepListener(XYLoginThemeActivity activity, String account, String password, int loginType) {
        this.activity = activity;
        this.account = account;
        this.password = password;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess(String id) {
        this.activity.dispatchLogin(this.account, this.password, this.loginType);
    }

    @Override
    public void onFail(int code, String msg) {
        ToastHelper.showTipWithGravity(this.activity, msg, 2);
    }

    @Override
    public void onMobileVerify(int showMobileSet) {
        // Set for every value of showMobileSet, including the values the switch ignores.
        this.activity.keepInputText = true;
        switch (showMobileSet) {
            case 0:
                RiskControl.getInstance().sendMobileCode(this.activity, this.activity.phoneNumber, new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this.activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        String res;
                        LoginStepListener.this.activity.hideSoftKeyboard(LoginStepListener.this.activity.codeInput.getWindowToken());
                        if (response.body().isSuccess()) {
                            // Cancelling before starting restarts the countdown from its full
                            // length even when a previous one is still running.
                            LoginStepListener.this.activity.smsTimer.cancel();
                            LoginStepListener.this.activity.smsTimer.start();
                            res = "已向\"" + LoginStepListener.this.activity.phoneNumber + "\"发送验证码";
                        } else {
                            res = response.body().msg;
                        }
                        ToastHelper.showTipWithGravity(LoginStepListener.this.activity, res, 2);
                    }
                });
                return;
            case 1:
                this.activity.showLoginStep(9);
                return;
            case 2:
                // This overload takes no number, and the toast names userInfo.sim_number, so
                // XYSdkPresenter.userInfo must be non-null when this reply arrives.
                RiskControl.getInstance().sendMobileCode(this.activity, new XYJsonCallback<XYCommonResp<EncryptedPayload>>(new TypeToken<XYCommonResp<EncryptedPayload>>() {
                }, this.activity) {
                    @Override
                    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
                        String res;
                        LoginStepListener.this.activity.hideSoftKeyboard(LoginStepListener.this.activity.codeInput.getWindowToken());
                        if (response.body().isSuccess()) {
                            LoginStepListener.this.activity.etPhone.requestFocus();
                            res = "已向\"" + XYSdkPresenter.userInfo.sim_number + "\"发送验证码";
                        } else {
                            res = response.body().msg;
                        }
                        ToastHelper.showTipWithGravity(LoginStepListener.this.activity, res, 2);
                    }
                });
                return;
            // Values other than 0, 1 and 2 do nothing beyond setting keepInputText.
            default:
                return;
        }
    }
}
