/*
 * An XYJsonCallback for an XYCommonResp of EncryptedPayload that keeps the center and a context,
 * and sends both outcomes to Utils.rL. LoginRunnable keeps a reference back to it.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class LoginJsonCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;

    /**
     * The first context goes to the superclass and the field keeps targetContext. Both have the
     * type Context, so a swapped pair still compiles.
     */
    LoginJsonCallback(XYLoginCenter center, TypeToken typeToken, Context context, Context targetContext) {
        super(typeToken, context);
        this.center = center;
        this.context = targetContext;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 95, 1779428501709L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 96, 1779428501710L});
    }
}
