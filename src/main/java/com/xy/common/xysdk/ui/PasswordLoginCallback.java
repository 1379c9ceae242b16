/*
 * Handles the reply to a password login. A successful reply is decrypted into
 * XYSdkPresenter.userInfo and stamped with the submitted account and password, type "0" and isreg
 * "0". Status "0" logs the login and saves the user at once. Any other status goes through
 * showCode, whose success logs a register or login event before saving. A failed reply toasts,
 * with the same "222" risk-control substitution as the account flow but checking risk option "2".
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class PasswordLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginThemeActivity activity;
    /**
     * Unlike AccountLoginCallback, these credentials are captured when the request is built, not
     * read from the input fields at reply time.
     */
    final String account;
    final String password;

    PasswordLoginCallback(XYLoginThemeActivity activity, TypeToken typeToken, Context context, String account, String password) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
        this.password = password;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        String res;
        this.activity.dismissLoading();
        XYCommonResp<EncryptedPayload> result = response.body();
        if (response.body().isSuccess()) {
            EncryptedPayload payload = result.result;
            XYSdkPresenter.userInfo = new Gson().fromJson(StringUtils.AESdecrypt(payload.b, payload.a), XYUserInfo.class);
            XYSdkPresenter.userInfo.account = this.account;
            XYSdkPresenter.userInfo.password = this.password;
            XYSdkPresenter.userInfo.type = "0";
            XYSdkPresenter.userInfo.isreg = "0";
            if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                XYLoginCenter.instance().appLogLogin(this.activity, XYSdkPresenter.userInfo);
                XYLoginCenter.instance().saveUserInfo(this.activity, XYSdkPresenter.userInfo);
                return;
            }
            // A non-"0" status that is not numeric makes Integer.parseInt throw
            // NumberFormatException.
            this.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                @Override
                public void fail() {
                }

                @Override
                public void success(String code) {
                    // isRegistered on the current userInfo picks which event is logged;
                    // saveUserInfo runs in both cases.
                    if (XYSdkPresenter.userInfo.isRegistered()) {
                        XYLoginCenter.instance().appLogRegister(PasswordLoginCallback.this.activity, XYSdkPresenter.userInfo, "register");
                    } else {
                        XYLoginCenter.instance().appLogLogin(PasswordLoginCallback.this.activity, XYSdkPresenter.userInfo);
                    }
                    XYLoginCenter.instance().saveUserInfo(PasswordLoginCallback.this.activity, XYSdkPresenter.userInfo);
                }
            });
            return;
        }
        // The same condition as the account flow, except that the risk option checked is "2".
        if (TextUtils.equals("222", response.body().errNo) && XYSdkPresenter.getSettings(this.activity) != null && (TextUtils.equals("0", XYSdkPresenter.getSettings(this.activity).risk_control_status) || !this.activity.isRiskSelected("2"))) {
            StringUtils.openisclick(this.activity, "1", this.account, "ShuMeiError", "1");
            res = "请重新打开游戏再试";
        } else {
            res = response.body().msg;
        }
        ToastHelper.showTipWithGravity(this.activity, res, 2);
    }
}
