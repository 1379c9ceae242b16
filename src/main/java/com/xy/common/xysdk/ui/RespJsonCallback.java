/*
 * An XYJsonCallback for an XYCommonResp of EncryptedPayload. Its token and context go to the
 * superclass, and only success is overridden.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class RespJsonCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    RespJsonCallback(XYLoginCenter center, TypeToken typeToken, Context context) {
        super(typeToken, context);
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 102, 1779428501716L});
    }
}
