/*
 * Handles the reply to the old-password check for XYSetthePasswordActivity. Loading is dismissed
 * on success and error alike. A failed reply shows its message and stays put; a successful one
 * stores the decrypted verifyId on the activity before showing step 1.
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

import org.json.JSONObject;

/**
 * The old password was checked: the reply's verifyId authorises the new password, whose step is
 * shown next.
 */
class VerifyPwdCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYSetthePasswordActivity activity;

    VerifyPwdCallback(XYSetthePasswordActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        super.onError(response);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        activity.dismissLoading();
        XYCommonResp<EncryptedPayload> body = response.body();
        if (!body.isSuccess()) {
            ToastHelper.showTipWithGravity(activity, body.msg, 2);
            return;
        }
        try {
            // The verifyId is read with optString, so a reply without it stores "".
            activity.verifyId = new JSONObject(StringUtils.AESdecrypt(body.result.data, body.result.key)).optString("verifyId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs after the try, so step 1 is shown even when decryption or parsing throws, with
        // verifyId left at its earlier value.
        activity.showStep(1);
    }
}
