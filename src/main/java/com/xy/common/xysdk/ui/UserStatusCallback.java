/*
 * Handles the getUserStatus reply for XYIsBindPhoneActivity. A failed reply only shows its
 * message. A successful one is decrypted and copied into the StringUtils statics that other
 * screens read, then the success toast and step 3 are shown.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.model.Response;
import com.xy.common.xysdk.data.XY2AccountManagement;

/**
 * Refreshes the account's phone and password state from getUserStatus after a bind or change,
 * then shows the result step of XYIsBindPhoneActivity.
 */
class UserStatusCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYIsBindPhoneActivity activity;

    UserStatusCallback(XYIsBindPhoneActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        // There is no onError override here, so a failed request gets only the base XYJsonCallback
        // handling and this class takes no step.
        if (!response.body().isSuccess()) {
            ToastHelper.show(activity.context, response.body().msg, 2);
            return;
        }
        EncryptedPayload payload = response.body().result;
        XY2AccountManagement status = new Gson().fromJson(StringUtils.AESdecrypt(payload.b, payload.a), XY2AccountManagement.class);
        // All seven account flags are replaced together, so the statics match one server reply;
        // XYAccountManagementActivity refreshes only three of them.
        StringUtils.bindPhone = status.bindPhone;
        StringUtils.pwdPhone = status.pwdPhone;
        StringUtils.loginPhone = status.loginMobile;
        StringUtils.ismodify = status.ismodify;
        StringUtils.isetpass = status.isetpass;
        StringUtils.isbang = status.isbang;
        StringUtils.islogin = status.islogin;
        activity.showBindSuccessToast();
        activity.goToStep(3);
    }
}
