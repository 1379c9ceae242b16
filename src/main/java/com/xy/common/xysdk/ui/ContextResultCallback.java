/*
 * An XYJsonCallback for an XYCommonResp of EncryptedPayload that keeps the center and a context,
 * and sends errors and successes to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class ContextResultCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;

    /**
     * Two contexts arrive. The first goes to the superclass and the field keeps targetContext.
     * Both have the type Context, so passing them in swapped order still compiles.
     */
    ContextResultCallback(XYLoginCenter center, TypeToken typeToken, Context context, Context targetContext) {
        super(typeToken, context);
        this.center = center;
        this.context = targetContext;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 119, 1779428501733L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 120, 1779428501734L});
    }
}
