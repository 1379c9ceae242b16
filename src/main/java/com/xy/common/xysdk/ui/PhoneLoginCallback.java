/*
 * Handles the reply to a phone-number code login. On failure it clears StringUtils.openId and
 * toasts, with the "222" risk-control substitution keyed on risk option "3". On success it
 * decrypts the payload into XYSdkPresenter.userInfo with type "1" and records the number with
 * addMobile. LoginInterceptor may then end the flow by going back. Otherwise status "0" loads the
 * full user info at once, and any other status passes showCode first. A successful load logs
 * register or login, reports a phone-login event with the user id and saves the user; a failed
 * load or verification calls handleBack.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.LoginInterceptor;
import com.xy.common.xysdk.util.StringUtils;
import com.xy.common.xysdk.util.UserInfoLoader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class PhoneLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginThemeActivity activity;
    /**
     * The number entered by the user; it is stored on userInfo, added through addMobile and passed
     * to UserInfoLoader.
     */
    final String account;

    PhoneLoginCallback(XYLoginThemeActivity activity, TypeToken typeToken, Context context, String account) {
        super(typeToken, context);
        this.activity = activity;
        this.account = account;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        String res;
        // The keyboard is hidden and loading dismissed before branching, so both outcomes leave
        // the screen in the same state.
        this.activity.hideSoftKeyboard(this.activity.codeInput.getWindowToken());
        this.activity.dismissLoading();
        XYCommonResp<EncryptedPayload> result = response.body();
        if (!response.body().isSuccess()) {
            // openId is shared static state; this path and the verification fail callback reset
            // it.
            StringUtils.openId = "";
            if (TextUtils.equals("222", response.body().errNo) && XYSdkPresenter.getSettings(this.activity) != null && (TextUtils.equals("0", XYSdkPresenter.getSettings(this.activity).risk_control_status) || !this.activity.isRiskSelected("3"))) {
                StringUtils.openisclick(this.activity, "1", this.account, "ShuMeiError", "1");
                res = "请重新打开游戏再试";
            } else {
                res = response.body().msg;
            }
            ToastHelper.showTipWithGravity(this.activity, res, 2);
            return;
        }
        EncryptedPayload payload = result.result;
        XYSdkPresenter.userInfo = new Gson().fromJson(StringUtils.AESdecrypt(payload.b, payload.a), XYUserInfo.class);
        XYSdkPresenter.userInfo.account = this.account;
        // The number is recorded before the intercept check, so it is kept even when the
        // interceptor ends the flow.
        StringUtils.addMobile(this.activity, XYSdkPresenter.userInfo.account);
        XYSdkPresenter.userInfo.type = "1";
        // When the interceptor returns true, userInfo stays populated but nothing is logged or
        // saved here.
        if (LoginInterceptor.intercept(this.activity, false)) {
            this.activity.handleBack();
            return;
        }
        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
            // The user id and token from the decrypted payload are what the load uses.
            UserInfoLoader.load(this.activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, this.account, false, new XYCallback() {
                @Override
                public void onFail(int errorCode, String errorMsg) {
                    Toast.makeText(PhoneLoginCallback.this.activity, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
                    PhoneLoginCallback.this.activity.handleBack();
                }

                @Override
                public void onSuccess(String msg) {
                    if (XYSdkPresenter.userInfo.isRegistered()) {
                        XYLoginCenter.instance().appLogRegister(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo, "register");
                    } else {
                        XYLoginCenter.instance().appLogLogin(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo);
                    }
                    // The success report uses the user id, while the risk-control failure report
                    // above uses the phone number.
                    StringUtils.openisclick(PhoneLoginCallback.this.activity, "1", XYSdkPresenter.userInfo.id, "PhoneLoginSuc", "1");
                    XYLoginCenter.instance().saveUserInfo(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo);
                }
            });
            return;
        }
        // A non-"0" status that is not numeric makes Integer.parseInt throw NumberFormatException.
        this.activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
            @Override
            public void fail() {
                StringUtils.openId = "";
                PhoneLoginCallback.this.activity.handleBack();
            }

            @Override
            public void success(String code) {
                // The same load, log, report and save sequence as the status "0" branch, run only
                // after verification succeeds; a change to one copy needs the same change in the
                // other.
                UserInfoLoader.load(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, PhoneLoginCallback.this.account, false, new XYCallback() {
                    @Override
                    public void onFail(int errorCode, String errorMsg) {
                        Toast.makeText(PhoneLoginCallback.this.activity, "获取用户信息失败，请重新登录", Toast.LENGTH_SHORT).show();
                        PhoneLoginCallback.this.activity.handleBack();
                    }

                    @Override
                    public void onSuccess(String msg) {
                        if (XYSdkPresenter.userInfo.isRegistered()) {
                            XYLoginCenter.instance().appLogRegister(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo, "register");
                        } else {
                            XYLoginCenter.instance().appLogLogin(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo);
                        }
                        StringUtils.openisclick(PhoneLoginCallback.this.activity, "1", XYSdkPresenter.userInfo.id, "PhoneLoginSuc", "1");
                        XYLoginCenter.instance().saveUserInfo(PhoneLoginCallback.this.activity, XYSdkPresenter.userInfo);
                    }
                });
            }
        });
    }
}
