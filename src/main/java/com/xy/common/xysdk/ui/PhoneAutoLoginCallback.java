/*
 * Finishes an auto-login for a saved phone account chosen on the account-switch screen, once the
 * server has replied. On a successful reply it decrypts the payload into the static
 * XYSdkPresenter.userInfo and stamps it with the record's account. If the returned status is not
 * "0", it first sends the user through activity.showCode. It then completes the login: when
 * MiniGameLoginHelper.openId is still empty it runs checkMiniGameLogin first, and however that
 * check ends it logs a register or login event, reports the success event and saves the user info.
 * On a failed reply it shows the server message and opens the login screen with the phone number
 * filled in.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xy.common.xysdk.AccountRecord;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2LoginCallBack;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.data.XYUserInfo;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.MiniGameLoginHelper;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Created by XYChangeAccountActivity.autoLoginSelected only for records whose type is not "0";
 * records of type "0" get AccountAutoLoginCallback instead, with the same request.
 */
class PhoneAutoLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {

    /**
     * Screen that started the request; it hides the loading indicator, hosts the code dialog and
     * new activities, and is the context passed to every helper.
     */
    final XYChangeAccountActivity activity;
    /**
     * Saved record that was selected; its account string becomes userInfo.account on success and
     * the prefilled phone number on failure.
     */
    final AccountRecord account;

    PhoneAutoLoginCallback(XYChangeAccountActivity activity, TypeToken typeToken,
                           Context context, AccountRecord record) {
        // The type token and context go unchanged to XYJsonCallback, which produces the typed
        // Response handed to onSuccess and onError.
        super(typeToken, context);
        this.activity = activity;
        this.account = record;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        // Runs the parent's error handling first, then hides the loading indicator that
        // autoLoginSelected showed before sending the request.
        super.onError(response);
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        // The indicator is hidden before any branch, so it goes away whether the reply reports
        // success or failure.
        activity.dismissLoading();
        XYCommonResp<EncryptedPayload> resultObj = response.body();
        if (response.body().isSuccess()) {
            // 手机账号登录
            EncryptedPayload ep = resultObj.result;
            // The payload carries the ciphertext together with its key; the decrypted JSON becomes
            // the shared userInfo, which every later step and nested callback reads directly
            // rather than through a local copy.
            String data = StringUtils.AESdecrypt(ep.data, ep.key);
            XYSdkPresenter.userInfo = new Gson().fromJson(data, XYUserInfo.class);
            // These fields are set locally after parsing, so they override anything the server
            // sent for account, type and isreg.
            XYSdkPresenter.userInfo.account = account.getAccount();
            StringUtils.addMobile(activity, account.getAccount());
            XYSdkPresenter.userInfo.type = "1";
            XYSdkPresenter.userInfo.isreg = "0";
            // Starts the open-id lookup for this user id; the openId checks below decide whether
            // checkMiniGameLogin still has to run.
            MiniGameLoginHelper.loadOpenId(activity, XYSdkPresenter.userInfo.id);
            // Any status other than "0" needs an extra step first: a status of "2" becomes
            // showCode(2, "0", 0, verifyId, ...), and the status text must parse as an int or
            // parseInt throws here.
            if (!TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
                activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status),
                        "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
                            @Override
                            public void success(String uid) {
                                // Only after showCode reports success does the login finish, and
                                // it finishes exactly as in the status "0" branch below.
                                if (TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                                    MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id,
                                            XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, false, new XYCallback() {
                                                // onSuccess and onFail of the mini-game check do the
                                                // same thing, so a failed check never stops the
                                                // login from completing.
                                                @Override
                                                public void onSuccess(String response) {
                                                    // isRegistered chooses between the register event
                                                    // and the plain login event for this user.
                                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                                                    } else {
                                                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                                    }
                                                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                                    // The success event is reported first, then the user
                                                    // info is saved through XYLoginCenter.
                                                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                                }

                                                @Override
                                                public void onFail(int code, String msg) {
                                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                                                    } else {
                                                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                                    }
                                                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                                }
                                            });
                                } else {
                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                                    } else {
                                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                    }
                                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                }
                            }

                            @Override
                            public void fail() {

                            }
                        });
            } else {
                // A status of "0" needs no code step and goes straight to the open-id check and
                // completion.
                if (TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
                    MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id,
                            XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, false, new XYCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                                    } else {
                                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                    }
                                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                }

                                @Override
                                public void onFail(int code, String msg) {
                                    if (XYSdkPresenter.userInfo.isRegistered()) {
                                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                                    } else {
                                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                                    }
                                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                                }
                            });
                } else {
                    if (XYSdkPresenter.userInfo.isRegistered()) {
                        XYLoginCenter.instance().appLogRegister(activity, XYSdkPresenter.userInfo, "register");
                    } else {
                        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
                    }
                    StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
                    XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
                }
            }
        } else {
            // A reply that is not successful shows the server's msg and then opens the login
            // screen instead.
            ToastHelper.showTipWithGravity(activity, response.body().msg, 2);
            // 登录失败，跳转到登录界面并带上该手机号
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class)
                    .putExtra("isNeedBack", true)
                    .putExtra("code", 1)
                    .putExtra("isset", true)
                    .putExtra("showPhone", account.getAccount()));
        }
    }
}
