/*
 * Completes an auto login started from XYChangeAccountActivity. onSuccess decrypts the reply into
 * XYSdkPresenter.userInfo, overwrites the credential fields from the stored record and loads the
 * mini-game openId. Next, either directly or after the showCode dialog succeeds,
 * checkMiniGameThenLogin runs and always ends in login, which logs, reports and saves the user.
 * Both callbacks dismiss the activity's loading dialog.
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
 * Handles the auto-login reply for records whose type is "0" (account and password), as
 * PhoneAutoLoginCallback does for phone records: the user keeps the record's account, password
 * and type. A refusal opens the account login with the account filled in.
 */
class AccountAutoLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYChangeAccountActivity activity;
    final AccountRecord record;

    AccountAutoLoginCallback(XYChangeAccountActivity activity, TypeToken typeToken, Context context, AccountRecord record) {
        super(typeToken, context);
        this.activity = activity;
        this.record = record;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        activity.dismissLoading();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        XYCommonResp<EncryptedPayload> body = response.body();
        // userInfo is not replaced on this path.
        if (!body.isSuccess()) {
            ToastHelper.showTipWithGravity(activity, body.msg, 2);
            activity.startActivity(new Intent(activity, XYLoginThemeActivity.class)
                    .putExtra("isNeedBack", true)
                    .putExtra("code", 2)
                    .putExtra("isset", true)
                    .putExtra("showAccout", record.getAccount()));
            return;
        }
        // The payload's data is AES-decrypted with its key and parsed by Gson. The new XYUserInfo
        // replaces the shared userInfo before the fields below are patched.
        XYSdkPresenter.userInfo = new Gson().fromJson(StringUtils.AESdecrypt(body.result.data, body.result.key), XYUserInfo.class);
        // The reply's account and password give way to the record's. type and isreg are forced to
        // "0", so isRegistered() returns false for this login.
        XYSdkPresenter.userInfo.account = record.getAccount();
        XYSdkPresenter.userInfo.password = record.getPassword();
        XYSdkPresenter.userInfo.type = "0";
        XYSdkPresenter.userInfo.isreg = "0";
        // Called with the new user id before either branch, so the direct path and the verified
        // path both follow it.
        MiniGameLoginHelper.loadOpenId(activity, XYSdkPresenter.userInfo.id);
        // A status of "0" means no extra verification. Any other value is parsed as an int for
        // showCode; "2", for example, becomes 2. A non-numeric value would throw
        // NumberFormatException.
        if (TextUtils.equals(XYSdkPresenter.userInfo.status, "0")) {
            checkMiniGameThenLogin();
            return;
        }
        activity.showCode(Integer.parseInt(XYSdkPresenter.userInfo.status), "0", 0, XYSdkPresenter.userInfo.verifyId, new XY2LoginCallBack() {
            @Override
            public void success(String code) {
                checkMiniGameThenLogin();
            }

            // A cancelled or failed verification ends the flow here: userInfo stays set, but
            // nothing is logged or saved.
            @Override
            public void fail() {
            }
        });
    }

    /** With no openId the mini-game check runs first; the login completes whatever it finds. */
    private void checkMiniGameThenLogin() {
        // If MiniGameLoginHelper already holds an openId, login goes ahead at once.
        if (!TextUtils.isEmpty(MiniGameLoginHelper.openId)) {
            login();
            return;
        }
        MiniGameLoginHelper.checkMiniGameLogin(activity, XYSdkPresenter.userInfo.id, XYSdkPresenter.userInfo.token, XYSdkPresenter.userInfo.account, false, new XYCallback() {
            @Override
            public void onSuccess(String response) {
                login();
            }

            // Failure leads to login as well, so the mini-game lookup never stops the login.
            @Override
            public void onFail(int code, String msg) {
                login();
            }
        });
    }

    /**
     * The order is: log the login, report the SwiftLoginSuc event, then save the user. All three
     * read the shared userInfo.
     */
    private void login() {
        XYLoginCenter.instance().appLogLogin(activity, XYSdkPresenter.userInfo);
        StringUtils.openisclick(activity, "1", XYSdkPresenter.userInfo.id, "SwiftLoginSuc", "1");
        XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
    }
}
