/*
 * Handles the getRegAccount reply. Both success and error dismiss the loading view first. A failed
 * reply toasts the server message; otherwise the result is decrypted into JSON whose "account" and
 * "password" fill the register fields.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.ys.soul.model.Response;

import org.json.JSONObject;

/**
 * Fills the register step with the account and password that getRegAccount suggests.
 */
class RegAccountCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginThemeActivity activity;

    RegAccountCallback(XYLoginThemeActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        // Dismissing first means the loading view is gone whatever the base error handling then
        // does.
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        XYCommonResp<EncryptedPayload> body = response.body();
        if (!body.isSuccess()) {
            ToastHelper.showToast(activity, body.msg, 2);
            return;
        }
        try {
            // optString returns "" for a missing key, so a reply without one of the keys empties
            // that field.
            JSONObject suggestion = new JSONObject(StringUtils.AESdecrypt(body.result.data, body.result.key));
            activity.etAccount.setText(suggestion.optString("account"));
            activity.etPassword.setText(suggestion.optString("password"));
        } catch (Exception e) {
            // A decryption or JSON failure leaves both fields as they were and only prints the
            // trace.
            e.printStackTrace();
        }
    }
}
