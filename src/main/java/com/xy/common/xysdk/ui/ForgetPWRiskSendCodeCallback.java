/*
 * Only reports the outcome of the risk-control code send as a toast, and changes no recovery
 * state.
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

/**
 * Reply to the code that risk control sends to the bound phone during password recovery.
 */
class ForgetPWRiskSendCodeCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    /**
     * Used only to reach the activity that shows the toast.
     */
    final ForgetPWRiskControlListener listener;

    ForgetPWRiskSendCodeCallback(ForgetPWRiskControlListener listener, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        // A success with an empty message falls back to "验证码已发送". A success with a message shows
        // that message, and a failure shows the server message even if it is empty.
        String msg = response.body().isSuccess() && TextUtils.isEmpty(response.body().msg) ? "验证码已发送" : response.body().msg;
        // Kind 3 is used for success and kind 2 otherwise.
        ToastHelper.showTipWithGravity(listener.activity, msg, response.body().isSuccess() ? 3 : 2);
    }
}
