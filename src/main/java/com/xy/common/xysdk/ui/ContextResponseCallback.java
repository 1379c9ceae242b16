/*
 * A plain JsonCallback for an XYCommonResp of EncryptedPayload that keeps the center and the
 * context itself, and sends both outcomes to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class ContextResponseCallback extends JsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;

    /**
     * This superclass takes only the token, unlike the XYJsonCallback classes, so the context
     * exists here only in this field.
     */
    ContextResponseCallback(XYLoginCenter center, TypeToken typeToken, Context context) {
        super(typeToken);
        this.center = center;
        this.context = context;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 69, 1779428501683L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 70, 1779428501684L});
    }
}
