/*
 * Handles the server reply to the password-edit request that XYSetthePasswordActivity sends. On
 * success it decrypts the result with StringUtils.AESdecrypt and parses it into XY2BindPhone.
 * Depending on its status, it either logs the user in again with the returned access token or
 * first has the activity run a further code check through showCode.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XY2BindPhone;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

/**
 * Keeps the activity so the reply can read its password, codeType and verifyId fields and drive
 * its dialogs, toasts and login methods.
 */
class PwdEditCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {

    final XYSetthePasswordActivity activity;

    PwdEditCallback(XYSetthePasswordActivity activity, TypeToken t, Context context) {
        super(t, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(final Response<XYCommonResp<EncryptedPayload>> response) {
        // Loading is dismissed before any branch, so the spinner closes on both the success and
        // the error path.
        activity.dismissLoading();
        final XYCommonResp<EncryptedPayload> result = response.body();
        if (response.body().isSuccess()) {
            EncryptedPayload payload = result.result;
            String dec = StringUtils.AESdecrypt(payload.b, payload.a);
            final XY2BindPhone bindPhone = new Gson().fromJson(dec, XY2BindPhone.class);
            // Status "0" goes straight to the relogin dialog and refreshes the stored credentials
            // with the new access token. Users of type "0" log in again with the password just
            // entered; all others switch to token login.
            if (TextUtils.equals(bindPhone.status, "0")) {
                activity.showReloginDialog();
                ToastHelper.showTipWithGravity(activity.activityContext, response.body().msg, 3);
                if (TextUtils.equals(XYSdkPresenter.userInfo.type, "0")) {
                    activity.loginWithPassword(XYSdkPresenter.userInfo.account, activity.password, bindPhone.access_token);
                } else {
                    activity.loginWithToken(XYSdkPresenter.userInfo.account, bindPhone.access_token);
                }
            } else {
                // Any other status is passed to showCode as an int, so it must be numeric for
                // Integer.valueOf. When the extra check succeeds, the callback repeats the same
                // relogin steps as status "0". When it fails, only the reply message is shown.
                activity.showCode(Integer.valueOf(bindPhone.status), activity.codeType, activity.verifyId, new XY2CodeCallback() {
                    @Override
                    public void success(String verify_id) {
                        activity.showReloginDialog();
                        ToastHelper.showTipWithGravity(activity.activityContext, response.body().msg, 3);
                        if (TextUtils.equals(XYSdkPresenter.userInfo.type, "0")) {
                            activity.loginWithPassword(XYSdkPresenter.userInfo.account, activity.password, bindPhone.access_token);
                        } else {
                            activity.loginWithToken(XYSdkPresenter.userInfo.account, bindPhone.access_token);
                        }
                    }

                    @Override
                    public void fail() {
                        ToastHelper.showTipWithGravity(activity.activityContext, response.body().msg, 2);
                    }
                });
            }
        } else {
            ToastHelper.showTipWithGravity(activity.activityContext, response.body().msg, 2);
        }
    }
}
