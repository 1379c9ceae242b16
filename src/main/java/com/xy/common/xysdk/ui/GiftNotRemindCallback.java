/*
 * Handles the reply to VipServiceCenter.disableGiftRemind. A successful status decrypts the
 * payload only to log it, then reports success to the caller's XYCallback with an empty string. A
 * failed status or transport error is only logged and the callback is not invoked, so a caller
 * waiting on it hears nothing in those cases.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;
import android.util.Log;

import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.Interface.XYCallback;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.xy.common.xysdk.util.Logger2;
import com.xy.common.xysdk.util.StringUtils;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

class GiftNotRemindCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    /**
     * Must be non-null whenever the reply succeeds, since onSuccess calls it without a check.
     */
    final XYCallback callback;

    GiftNotRemindCallback(VipServiceCenter vipServiceCenter, TypeToken typeToken, Context context, XYCallback callback) {
        super(typeToken, context);
        this.callback = callback;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> rsp) {
        XYCommonResp<EncryptedPayload> rs = rsp.body();
        if (rsp.body().isSuccess()) {
            EncryptedPayload encData = rs.result;
            String backencrypted = encData.data;
            backencrypted = StringUtils.AESdecrypt(backencrypted, encData.key);
            callback.onSuccess("");
            Logger2.debug("getGiftNotRemind:" + backencrypted);
        } else {
            Log.e("xysdk", "get getGiftNotRemind is fail ");
        }
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        super.onError(response);
        Log.e("xysdk", "get getGiftNotRemind is onError ");
    }
}
