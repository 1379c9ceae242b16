/*
 * Handles the server's reply to a first phone bind. A failed body only shows its message. A
 * successful body is decrypted into an XY2BindPhone, and its status decides whether the account is
 * saved at once or only after the activity's showCode check passes. Loading is dismissed first on
 * both the error and the success path.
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
import com.xy.common.xysdk.Interface.XY2CodeCallback;
import com.xy.common.xysdk.data.XY2BindPhone;

/**
 * Handles the first bind of a phone (bindMobileV2) for XYIsBindPhoneActivity, as
 * ChangeMobileCallback does for a change, with first-bind wording.
 */
class BindMobileCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    /**
     * Source of the dialog helpers and of mobile, sendType and verifyId, which are read when the
     * reply arrives rather than when the request was sent.
     */
    final XYIsBindPhoneActivity activity;

    BindMobileCallback(XYIsBindPhoneActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        // The spinner is closed before the base class handles the error.
        activity.dismissLoading();
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        // An unsuccessful body shows its message as kind 2 and stops, so nothing is decrypted and
        // no account is saved.
        if (!response.body().isSuccess()) {
            ToastHelper.show(activity.context, response.body().msg, 2);
            return;
        }
        EncryptedPayload payload = response.body().result;
        // payload.data is decrypted with payload.key, and the resulting JSON is parsed into the
        // bind status.
        final XY2BindPhone bindPhone = new Gson().fromJson(StringUtils.AESdecrypt(payload.data, payload.key), XY2BindPhone.class);
        // Status "0" needs no further check, so islogin is copied before saveAccount stores the
        // typed mobile.
        if (TextUtils.equals(bindPhone.status, "0")) {
            StringUtils.islogin = bindPhone.islogin;
            activity.saveAccount(activity.mobile);
        } else {
            // Any other status must be a decimal integer, because Integer.valueOf throws
            // NumberFormatException otherwise; for example "2" passes 2 to showCode.
            activity.showCode(Integer.valueOf(bindPhone.status), activity.sendType, activity.verifyId, new XY2CodeCallback() {
                @Override
                public void success(String verifyId) {
                    StringUtils.islogin = bindPhone.islogin;
                    activity.saveAccount(activity.mobile);
                }

                @Override
                public void fail() {
                    // A failed check shows the message from the bind reply and leaves the account
                    // unsaved.
                    ToastHelper.show(activity.context, response.body().msg, 2);
                }
            });
        }
    }
}
