/*
 * Handles the server reply to the identity-verification request sent from XYRealNameActivity. On
 * success it decrypts the returned XYRealNameInfo into the activity's statusInfo and copies its
 * status and limit fields into shared state. It then calls onRealNameVerified, which sends the
 * follow-up status request handled by RealNameStatusCallback. On failure it only shows the server
 * message, so the user can correct the input and submit again.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.text.TextUtils;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.XYRealNameInfo;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.ToastHelper;
import com.xy.common.xysdk.util.DouYinMiniGameUtil;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class RealNameVerifyCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYRealNameActivity activity;

    RealNameVerifyCallback(XYRealNameActivity activity, TypeToken<XYCommonResp<EncryptedPayload>> type, Context context) {
        super(type, context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> result) {

        XYCommonResp<EncryptedPayload> commonResp = result.body();
        if (commonResp.isSuccess()) {
            if (StringUtils.isOpenisclick) {
                StringUtils.isOpenisclick = false;
            }
            // The server message is shown as given, with gravity 3 on success and 2 on failure
            // below.
            ToastHelper.showTipWithGravity(activity, result.body().msg, 3);
            EncryptedPayload response = commonResp.result;
            String info = StringUtils.AESdecrypt(response.data, response.key);
            Logger2.debug("====info" + info);
            Gson gson = new Gson();
            // Must be assigned before onRealNameVerified below, because RealNameStatusCallback
            // reads statusInfo when the status reply arrives.
            activity.statusInfo = gson.fromJson(info, XYRealNameInfo.class);
            XYSdkPresenter.userInfo.status = activity.statusInfo.status;
            // Only a regType of exactly "reg" marks the user as newly registered; other values
            // leave isreg untouched.
            if (!TextUtils.isEmpty(activity.statusInfo.regType) &&
                    TextUtils.equals("reg", activity.statusInfo.regType)) {
                XYSdkPresenter.userInfo.isreg = "1";
            }
            DouYinMiniGameUtil.refresh(activity);
            // The close-button handler of XYRealNameActivity tests these two copies, not
            // statusInfo, to pick its branch.
            StringUtils.unsmz_limit_login = activity.statusInfo.unsmzLimit;
            StringUtils.antiAddictionLoginType = activity.statusInfo.antiAddictionLoginType;
            activity.onRealNameVerified();
            // In minor-ID trial mode the screen closes right away, while the status request just
            // sent by onRealNameVerified is still pending; otherwise only the trial toast is
            // removed.
            if (StringUtils.isAminorID) {
                StringUtils.isAminorID = false;
                XYLoginCenter.instance().deltouristsToast();
                activity.finish();
            } else {
                XYLoginCenter.instance().deltouristsToast();
            }
        } else {
            ToastHelper.showTipWithGravity(activity, result.body().msg, 2);
        }
    }

}
