/*
 * Handles the Douyin union login reply. On success the encrypted result is decrypted into an
 * XYUserInfo that replaces XYSdkPresenter.userInfo, openId is kept in StringUtils.openId, and the
 * user is saved through XYLoginCenter. An "activity_control" broadcast with close_all 13 is then
 * sent. A transport error or an unsuccessful body finishes the list activity instead.
 */
package com.xy.common.xysdk.ui;

import android.content.Intent;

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
import com.xy.common.xysdk.data.XYUserInfo;

/**
 * Handles the Douyin dylogin reply: the user it returns is logged in, and the Douyin screens
 * close.
 */
class DouYinUnionLoginCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYDouYinListActivity activity;
    final String unionId;
    final String openId;

    DouYinUnionLoginCallback(XYDouYinListActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> typeToken, Context context, String unionId, String openId) {
        super(typeToken, context);
        this.activity = activity;
        this.unionId = unionId;
        this.openId = openId;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        // Finishes after the base class has handled the error.
        activity.finish();
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        XYCommonResp<EncryptedPayload> body = response.body();
        if (!body.isSuccess()) {
            ToastHelper.showTipWithGravity(activity, body.msg, 2);
            activity.finish();
            return;
        }
        // Decrypts result.b with result.a as the key argument; the static user is replaced before
        // saveUserInfo reads it.
        XYSdkPresenter.userInfo = new Gson().fromJson(StringUtils.AESdecrypt(body.result.b, body.result.a), XYUserInfo.class);
        StringUtils.openId = openId;
        XYLoginCenter.instance().saveUserInfo(activity, XYSdkPresenter.userInfo);
        Intent close = new Intent("activity_control");
        close.putExtra("close_all", 13);
        // On success the activity is not finished here; only this broadcast is sent.
        activity.sendBroadcast(close);
    }
}
