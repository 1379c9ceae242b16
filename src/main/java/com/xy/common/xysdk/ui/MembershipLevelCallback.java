/*
 * Handles the reply to VipServiceCenter.loadMembershipLevel and drives the next step of the login
 * chain. On success, the decrypted level is written both to VipServiceCenter.membershipLevel,
 * which loadLoginGift reads, and to XYSdkPresenter.userInfo.membershipLevel, which loadServiceInfo
 * reads, before the optional callback is told of success. Whenever retryOnFail is set,
 * loadServiceInfo follows regardless of success, failed status or error, and receives keepDialog
 * as its isLoadLoginGift flag.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.XY2AccountManagement;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class MembershipLevelCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final VipServiceCenter outer;
    final XYCallback callback;
    /**
     * Receives loadMembershipLevel's isLoadServerList argument.
     */
    final boolean retryOnFail;
    final Context context;
    /**
     * Receives showDialog; true makes CServiceInfoCallback go on to the cached-time check or to
     * loadLoginGift.
     */
    final boolean keepDialog;

    MembershipLevelCallback(VipServiceCenter vipServiceCenter, TypeToken typeToken, Context context, XYCallback callback, boolean retryOnFail, Context targetContext, boolean keepDialog) {
        super(typeToken, context);
        outer = vipServiceCenter;
        this.callback = callback;
        this.retryOnFail = retryOnFail;
        this.context = targetContext;
        this.keepDialog = keepDialog;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
        XYCommonResp<EncryptedPayload> rs = rsp.body();
        if (rsp.body().isSuccess()) {
            EncryptedPayload encData = rs.result;
            String backencrypted = encData.data;
            backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
            XY2AccountManagement rspData = new Gson().fromJson(backencrypted, XY2AccountManagement.class);
            outer.membershipLevel = rspData.membershipLevel;
            Log.e("xysdk", "get membershipLevel is success membershipLevel: " + outer.membershipLevel);
            XYSdkPresenter.userInfo.membershipLevel = outer.membershipLevel;
            // The same callback travels on through loadServiceInfo to LoginGiftCallback, where a
            // non-null one stops the first gift from being shown automatically.
            if (callback != null) {
                callback.onSuccess("");
            }
            if (retryOnFail) {
                outer.loadServiceInfo(context, callback, keepDialog);
            }
        } else {
            Log.e("xysdk", "get membershipLevel is fail :" + rs.msg);
            // 大厅入口接口
            if (retryOnFail) {
                outer.loadServiceInfo(context, callback, keepDialog);
            }
        }
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        if (retryOnFail) {
            outer.loadServiceInfo(context, callback, keepDialog);
        }
        Log.e("xysdk", "get membershipLevel is onError ");
    }
}
