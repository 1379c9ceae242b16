/*
 * Handles the server reply to a phone change request sent by XYIsBindPhoneActivity.changeMobile.
 * The encrypted result is decrypted and parsed into XY2BindPhone. Status "0" finishes the change
 * at once; any other status asks for one more code through showCode and finishes only when that
 * succeeds. Finishing stores islogin, rewrites the saved account and sets bindDone on the
 * activity.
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

class ChangeMobileCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    /**
     * Activity that sent the request; this callback reads its mobile, sendType and verifyId fields
     * and writes its bindDone flag.
     */
    XYIsBindPhoneActivity activity;

    public ChangeMobileCallback(XYIsBindPhoneActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        // Loading is dismissed first so it closes on every branch, including a failed reply.
        activity.dismissLoading();
        if (response.body().isSuccess()) {
            EncryptedPayload encryptedPayload = response.body().result;
            // data is decrypted with the key sent beside it in the same payload, and the plaintext
            // is JSON for XY2BindPhone.
            final String bindInfo = StringUtils.AESdecrypt(encryptedPayload.data, encryptedPayload.key);
            final XY2BindPhone bindPhone = new Gson().fromJson(bindInfo, XY2BindPhone.class);
            if (TextUtils.equals(bindPhone.status, "0")) {
                StringUtils.islogin = bindPhone.islogin;
                activity.saveAccount(activity.mobile);
                activity.bindDone = true;
                ToastHelper.show(activity.context, response.body().msg, 3);
            } else {
                // The non-zero status is parsed as an int and passed to showCode with the type and
                // verifyId of the last code request, so the extra step reuses them.
                activity.showCode(Integer.valueOf(bindPhone.status), activity.sendType, activity.verifyId, new XY2CodeCallback() {
                    @Override
                    public void success(String verifyId) {
                        StringUtils.islogin = bindPhone.islogin;
                        activity.saveAccount(activity.mobile);
                        activity.bindDone = true;
                        ToastHelper.show(activity.context, response.body().msg, 3);
                    }

                    @Override
                    public void fail() {
                        ToastHelper.show(activity.context, response.body().msg, 2);
                    }
                });
            }
        } else {
            ToastHelper.show(activity.context, response.body().msg, 2);
        }
    }
}
