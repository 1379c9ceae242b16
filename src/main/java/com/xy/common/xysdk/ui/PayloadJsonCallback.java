/*
 * An XYJsonCallback for an XYCommonResp of EncryptedPayload that keeps the center, a second
 * context and a tag, and sends both outcomes to Utils.rL.
 */
package com.xy.common.xysdk.ui;

import android.content.Context;

import com.ky.sdkwrapper.Utils;
import com.xy.common.xysdk.data.XYCommonResp;
import com.xy.common.xysdk.EncryptedPayload;
import com.xy.common.xysdk.network.XYJsonCallback;
import com.google.gson.reflect.TypeToken;
import com.ys.soul.model.Response;

public class PayloadJsonCallback extends XYJsonCallback<XYCommonResp<EncryptedPayload>> {
    final XYLoginCenter center;
    final Context context;
    final String tag;

    /**
     * The first context goes to the superclass and the field keeps targetContext. Both contexts
     * share one type, as do the String tag and the context order, so a swapped pair of contexts
     * still compiles.
     */
    PayloadJsonCallback(XYLoginCenter center, TypeToken typeToken, Context context, Context targetContext, String tag) {
        super(typeToken, context);
        this.center = center;
        this.context = targetContext;
        this.tag = tag;
    }

    @Override
    public void onError(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 74, 1779428501688L});
    }

    @Override
    public void onSuccess(Response<XYCommonResp<EncryptedPayload>> response) {
        Utils.rL(new Object[]{this, response, 75, 1779428501689L});
    }
}
