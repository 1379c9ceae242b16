/*
 * A plain JsonCallback for an XYCommonResp of EncryptedPayload that keeps only a context. Its
 * success handler passes itself and the response to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.callback.JsonCallback;
import com.ys.soul.model.Response;

public class TokenContextCallback extends JsonCallback<XYCommonResp<EncryptedPayload>> {
    final Context context;

    /**
     * This superclass takes only the token, so the field is the one place where the context is
     * kept.
     */
    TokenContextCallback(XYLoginCenter center, TypeToken typeToken, Context context) {
        super(typeToken);
        this.context = context;
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 77, 1779428501691L});
    }
}
