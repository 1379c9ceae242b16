/*
 * Decrypts the getDyAppid reply and writes its dyappid into the static XYSdkPresenter.DY_APPID.
 * The value is shared through that field rather than handed back to the activity.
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
 * Stores the Douyin app id from getDyAppid for the Douyin login screen.
 */
class AppIdCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYDouYinLoginActivity activity;

    AppIdCallback(XYDouYinLoginActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context) {
        super(typeToken, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        XYCommonResp<EncryptedPayload> body = response.body();
        // An error reply only shows its msg; DY_APPID keeps its previous value.
        if (!body.isSuccess()) {
            ToastHelper.showTipWithGravity(activity, body.msg, 2);
            return;
        }
        try {
            // Unlike the data/key payloads elsewhere, this one uses fields b and a. optString
            // gives "" when dyappid is missing, which overwrites any stored id. Bad JSON is caught
            // and printed, and the old value is kept.
            XYSdkPresenter.DY_APPID = new JSONObject(StringUtils.AESdecrypt(body.result.b, body.result.a)).optString("dyappid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
