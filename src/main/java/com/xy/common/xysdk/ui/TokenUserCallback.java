/*
 * A plain JsonCallback for an XYCommonResp of EncryptedPayload that keeps the center and a
 * context, and sends both outcomes to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class TokenUserCallback extends JsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;

    /**
     * This superclass receives only the token, so the context is available to the handlers only
     * through this field.
     */
    TokenUserCallback(XYLoginCenter center, TypeToken typeToken, Context context) {
        super(typeToken);
        this.center = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 110, 1779428501724L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 111, 1779428501725L});
    }
}
